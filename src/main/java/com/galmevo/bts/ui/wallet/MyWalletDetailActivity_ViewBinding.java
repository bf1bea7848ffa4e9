/*
 * Binds a MyWalletDetailActivity's nav layout, empty view and refresh layout into its fields. It
 * sends taps on deposit, withdrawal, back and iv_mark to the activity's onClick. None of the four
 * tap targets is a field on the activity, so this binding keeps them itself. unbind clears the
 * three fields, removes the four listeners and drops the target, and it throws on a repeat call.
 */
package com.galmevo.bts.ui.wallet;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import com.galmevo.bts.R;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.widget.EmptyView;

public class MyWalletDetailActivity_ViewBinding<T extends MyWalletDetailActivity> implements Unbinder {
  protected T target;

  private View tvDepositView;
  private View tvWithdrawalView;
  private View backView;
  private View ivMarkView;

  @UiThread
  public MyWalletDetailActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // nav_layout is fetched as a plain View, so only its presence is checked, not its class.
    target.nav_layout = Utils.findRequiredView(source, R.id.nav_layout, "field 'nav_layout'");
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshLayout'", BHRefreshLayout.class);
    // Deposit and withdrawal are tap-only: onClick receives them, but the activity keeps no
    // reference to them.
    view = Utils.findRequiredView(source, R.id.tv_deposit, "method 'onClick'");
    tvDepositView = view;
    // Debounced, so a quick double tap on deposit reaches onClick once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_withdrawal, "method 'onClick'");
    tvWithdrawalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_mark, "method 'onClick'");
    ivMarkView = view;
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
    // Guards against a repeat call, which would otherwise throw a NullPointerException on the
    // cleared tvDepositView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.nav_layout = null;
    target.empty_view = null;
    target.refreshLayout = null;
    // Each listener captures target; removing them keeps the views from calling into the activity
    // after unbind.
    tvDepositView.setOnClickListener(null);
    tvDepositView = null;
    tvWithdrawalView.setOnClickListener(null);
    tvWithdrawalView = null;
    backView.setOnClickListener(null);
    backView = null;
    ivMarkView.setOnClickListener(null);
    ivMarkView = null;

    this.target = null;
  }
}
