/*
 * Connects FixtureHolder's view fields to views in its layout, using ButterKnife. The constructor
 * looks up each id in the source view and assigns it to the matching field on the target. unbind
 * sets every field back to null and drops the target, so each binding can be cleared once only.
 */
package com.galmevo.bts.ui.home.adapter;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevo.bts.R;
import com.galmevo.bts.widget.WebImageView;

public class FixtureHolder_ViewBinding<T extends FixtureHolder> implements Unbinder {
  protected T target;

  @UiThread
  public FixtureHolder_ViewBinding(T target, View source) {
    this.target = target;

    // findRequiredViewAsType fails when the id is missing or the view has the wrong type, so all
    // nine fields are set once the constructor returns.
    target.tv_round = Utils.findRequiredViewAsType(source, R.id.tv_round, "field 'tv_round'", TextView.class);
    target.tv_left_name = Utils.findRequiredViewAsType(source, R.id.tv_left_name, "field 'tv_left_name'", TextView.class);
    target.wiv_left = Utils.findRequiredViewAsType(source, R.id.wiv_left, "field 'wiv_left'", WebImageView.class);
    target.tv_score = Utils.findRequiredViewAsType(source, R.id.tv_score, "field 'tv_score'", TextView.class);
    target.wiv_right = Utils.findRequiredViewAsType(source, R.id.wiv_right, "field 'wiv_right'", WebImageView.class);
    target.tv_right_name = Utils.findRequiredViewAsType(source, R.id.tv_right_name, "field 'tv_right_name'", TextView.class);
    target.tv_status_info = Utils.findRequiredViewAsType(source, R.id.tv_status_info, "field 'tv_status_info'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.iv_bet = Utils.findRequiredViewAsType(source, R.id.iv_bet, "field 'iv_bet'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second call finds target already null and throws, so callers must unbind exactly once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_round = null;
    target.tv_left_name = null;
    target.wiv_left = null;
    target.tv_score = null;
    target.wiv_right = null;
    target.tv_right_name = null;
    target.tv_status_info = null;
    target.tv_time = null;
    target.iv_bet = null;

    // Dropping the target reference marks this binding as cleared for the null check above.
    this.target = null;
  }
}
