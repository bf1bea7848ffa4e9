/*
 * Connects the exchange screen's layout to its activity with ButterKnife. The constructor looks up
 * each required view in the source view and stores it in the matching field of the target. Four
 * views (tv_withdraw_all, ll_apply, fl_del_count and back) get debounced click listeners, and each
 * listener forwards to the one target.onClick. unbind is meant to be called once after
 * construction: it nulls the target's view fields, detaches the four listeners through the
 * references kept in this class, and then drops the target, so a second call throws.
 */
package com.galmevo.bts.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevo.bts.R;

/**
 * T is bounded by PVTPExchangeActivity so the binding can write that activity's view fields and
 * call its onClick, and an instance of a subclass can be bound as well.
 */
public class PVTPExchangeActivity_ViewBinding<T extends PVTPExchangeActivity> implements Unbinder {
  protected T target;

  /**
   * Each of these four fields keeps a view that was given a click listener, so unbind can clear
   * that listener without looking the view up again.
   */
  private View view2131297048;

  private View view2131296602;

  private View view2131296446;

  private View view2131296306;

  @UiThread
  public PVTPExchangeActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent from source or the view is not of the
    // given class; the quoted text names the field in that error message.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.et_count = Utils.findRequiredViewAsType(source, R.id.et_count, "field 'et_count'", EditText.class);
    target.tv_unit = Utils.findRequiredViewAsType(source, R.id.tv_unit, "field 'tv_unit'", TextView.class);
    target.tv_use_count = Utils.findRequiredViewAsType(source, R.id.tv_use_count, "field 'tv_use_count'", TextView.class);
    // The lookup and the cast are separate steps here because the same view is needed both for the
    // field and for the click listener.
    view = Utils.findRequiredView(source, R.id.tv_withdraw_all, "field 'tv_withdraw_all' and method 'onClick'");
    target.tv_withdraw_all = Utils.castView(view, R.id.tv_withdraw_all, "field 'tv_withdraw_all'", TextView.class);
    view2131297048 = view;
    // A DebouncingOnClickListener ignores clicks on any debounced view until the main thread
    // re-enables clicks after this one, so a rapid double tap reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_withdraw_too_much = Utils.findRequiredViewAsType(source, R.id.tv_withdraw_too_much, "field 'tv_withdraw_too_much'", TextView.class);
    target.tv_charge = Utils.findRequiredViewAsType(source, R.id.tv_charge, "field 'tv_charge'", TextView.class);
    target.tv_cost_count = Utils.findRequiredViewAsType(source, R.id.tv_cost_count, "field 'tv_cost_count'", TextView.class);
    target.tv_transfer_count = Utils.findRequiredViewAsType(source, R.id.tv_transfer_count, "field 'tv_transfer_count'", TextView.class);
    // ll_apply is stored as a plain View, so no cast is made.
    view = Utils.findRequiredView(source, R.id.ll_apply, "field 'll_apply' and method 'onClick'");
    target.ll_apply = view;
    view2131296602 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_apply = Utils.findRequiredViewAsType(source, R.id.tv_apply, "field 'tv_apply'", TextView.class);
    target.tv_coin_to_coin = Utils.findRequiredViewAsType(source, R.id.tv_coin_to_coin, "field 'tv_coin_to_coin'", TextView.class);
    target.tv_tip1 = Utils.findRequiredViewAsType(source, R.id.tv_tip1, "field 'tv_tip1'", TextView.class);
    target.tv_tip2 = Utils.findRequiredViewAsType(source, R.id.tv_tip2, "field 'tv_tip2'", TextView.class);
    target.tv_tip3 = Utils.findRequiredViewAsType(source, R.id.tv_tip3, "field 'tv_tip3'", TextView.class);
    target.scroll_view = Utils.findRequiredViewAsType(source, R.id.scroll_view, "field 'scroll_view'", ScrollView.class);
    view = Utils.findRequiredView(source, R.id.fl_del_count, "field 'fl_del_count' and method 'onClick'");
    target.fl_del_count = view;
    view2131296446 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.ll_simple_hint = Utils.findRequiredView(source, R.id.ll_simple_hint, "field 'll_simple_hint'");
    // back is only given a listener and has no field on the target, so unbind reaches it only
    // through view2131296306.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    view2131296306 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind fails here instead of dereferencing the view fields that were already set to
    // null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.et_count = null;
    target.tv_unit = null;
    target.tv_use_count = null;
    target.tv_withdraw_all = null;
    target.tv_withdraw_too_much = null;
    target.tv_charge = null;
    target.tv_cost_count = null;
    target.tv_transfer_count = null;
    target.ll_apply = null;
    target.tv_apply = null;
    target.tv_coin_to_coin = null;
    target.tv_tip1 = null;
    target.tv_tip2 = null;
    target.tv_tip3 = null;
    target.scroll_view = null;
    target.fl_del_count = null;
    target.ll_simple_hint = null;

    // Removing the listeners stops the anonymous listeners, which hold target, from keeping the
    // activity reachable through the views.
    view2131297048.setOnClickListener(null);
    view2131297048 = null;
    view2131296602.setOnClickListener(null);
    view2131296602 = null;
    view2131296446.setOnClickListener(null);
    view2131296446 = null;
    view2131296306.setOnClickListener(null);
    view2131296306 = null;

    // Clearing target marks this binding as used, which the null check at the start of unbind
    // relies on.
    this.target = null;
  }
}
