/*
 * Connects the popup's arrow and hint fields to views found in its inflated content. unbind nulls
 * both fields and the target reference, and it throws if called again.
 */
package com.galmevo.bts.widget;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevo.bts.R;

public class PostCreateTipPopupWindow_ViewBinding<T extends PostCreateTipPopupWindow> implements Unbinder {
  protected T target;

  @UiThread
  public PostCreateTipPopupWindow_ViewBinding(T target, View source) {
    this.target = target;

    // A missing id or a view of the wrong type raises an error naming the quoted field instead of
    // leaving the field null.
    target.iv_arrow = Utils.findRequiredViewAsType(source, R.id.iv_arrow, "field 'iv_arrow'", ImageView.class);
    target.tip_hint = Utils.findRequiredViewAsType(source, R.id.tip_hint, "field 'tip_hint'", TextView.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A repeated unbind finds the target already cleared and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.iv_arrow = null;
    target.tip_hint = null;

    this.target = null;
  }
}
