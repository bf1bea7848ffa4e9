/*
 * Connects FixtureProgressView's annotated fields to the views in an inflated hierarchy. The
 * constructor finds each id in the source view and assigns it to the target. unbind clears those
 * fields and the target reference, and it may be called only once.
 */
package com.galmevo.bts.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevo.bts.R;

public class FixtureProgressView_ViewBinding<T extends FixtureProgressView> implements Unbinder {
  protected T target;

  @UiThread
  public FixtureProgressView_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is a required one: if an id is not found in source, Utils reports it using the
    // quoted field name instead of leaving the field null.
    target.view_left = Utils.findRequiredView(source, R.id.view_left, "field 'view_left'");
    // The AsType variant also casts the found view to ImageView.
    target.iv_left = Utils.findRequiredViewAsType(source, R.id.iv_left, "field 'iv_left'", ImageView.class);
    target.view_mid = Utils.findRequiredView(source, R.id.view_mid, "field 'view_mid'");
    target.view_right = Utils.findRequiredView(source, R.id.view_right, "field 'view_right'");
    target.iv_mid_left = Utils.findRequiredViewAsType(source, R.id.iv_mid_left, "field 'iv_mid_left'", ImageView.class);
    target.iv_mid_right = Utils.findRequiredViewAsType(source, R.id.iv_mid_right, "field 'iv_mid_right'", ImageView.class);
    target.iv_right = Utils.findRequiredViewAsType(source, R.id.iv_right, "field 'iv_right'", ImageView.class);
    target.ll_progress = Utils.findRequiredView(source, R.id.ll_progress, "field 'll_progress'");
    target.view_empty = Utils.findRequiredView(source, R.id.view_empty, "field 'view_empty'");
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws instead of clearing twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.view_left = null;
    target.iv_left = null;
    target.view_mid = null;
    target.view_right = null;
    target.iv_mid_left = null;
    target.iv_mid_right = null;
    target.iv_right = null;
    target.ll_progress = null;
    target.view_empty = null;

    // Dropping the target reference is what lets the check above detect a repeated unbind.
    this.target = null;
  }
}
