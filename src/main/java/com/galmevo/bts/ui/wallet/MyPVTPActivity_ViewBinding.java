/*
 * Binds a MyPVTPActivity's refresh layout and empty view into its fields. It sends taps on back,
 * iv_mark, ll_exchange and ll_redemption to the activity's onClick, and the activity holds none of
 * these four in a field. unbind clears both fields, removes the four listeners and drops the
 * target, and it throws if called again.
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

public class MyPVTPActivity_ViewBinding<T extends MyPVTPActivity> implements Unbinder {
  protected T target;

  /**
   * These four references exist only so unbind can remove the listeners; the activity never
   * receives these views as fields.
   */
  private View backView;
  private View ivMarkView;
  private View llExchangeView;
  private View llRedemptionView;

  @UiThread
  public MyPVTPActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshLayout'", BHRefreshLayout.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyView.class);
    // The lookup throws if the layout lacks the id, but unlike the fields above no class is
    // checked, since only setOnClickListener is needed.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    // Debounced by Butterknife; the listener also captures target, so the activity stays reachable
    // from this view until unbind clears it.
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
    view = Utils.findRequiredView(source, R.id.ll_exchange, "method 'onClick'");
    llExchangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_redemption, "method 'onClick'");
    llRedemptionView = view;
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
    // A second unbind throws here, before the null references below could cause a
    // NullPointerException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.empty_view = null;
    // Listeners go before references, so after unbind no view keeps a path back to the activity
    // through this binding.
    backView.setOnClickListener(null);
    backView = null;
    ivMarkView.setOnClickListener(null);
    ivMarkView = null;
    llExchangeView.setOnClickListener(null);
    llExchangeView = null;
    llRedemptionView.setOnClickListener(null);
    llRedemptionView = null;

    this.target = null;
  }
}
