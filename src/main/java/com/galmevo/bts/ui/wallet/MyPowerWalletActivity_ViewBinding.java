/*
 * Binds MyPowerWalletActivity's refresh layout, empty view, nav layout and banner fields to the
 * views under source. Taps on the banner and the back button are forwarded to the activity's
 * onClick. unbind nulls those fields and detaches both listeners.
 */
package com.galmevo.bts.ui.wallet;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevo.bts.R;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.widget.EmptyView;
import com.galmevo.bts.widget.WebImageView;

public class MyPowerWalletActivity_ViewBinding<T extends MyPowerWalletActivity> implements Unbinder {
  protected T target;

  private View view2131297103;

  private View view2131296306;

  @UiThread
  public MyPowerWalletActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshLayout'", BHRefreshLayout.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyView.class);
    target.nav_layout = Utils.findRequiredView(source, R.id.nav_layout, "field 'nav_layout'");
    // The banner gets this listener at bind time, and the activity may later replace it with its
    // own.
    view = Utils.findRequiredView(source, R.id.wiv_banner, "field 'wiv_banner' and method 'onClick'");
    target.wiv_banner = Utils.castView(view, R.id.wiv_banner, "field 'wiv_banner'", WebImageView.class);
    view2131297103 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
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
    // Throws if called again after the bindings were cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.empty_view = null;
    target.nav_layout = null;
    target.wiv_banner = null;

    // Listeners are removed before the references, so neither view keeps a path back to the
    // activity.
    view2131297103.setOnClickListener(null);
    view2131297103 = null;
    view2131296306.setOnClickListener(null);
    view2131296306 = null;

    this.target = null;
  }
}
