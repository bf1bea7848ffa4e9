/*
 * Connects a MyNotifyActivity to its layout. The constructor stores the title text, the empty view
 * and the refresh layout in the target, and it sends debounced taps on iv_back to onClick. unbind
 * nulls those fields, detaches the listener and clears target, so it works once only.
 */
package com.galmevo.bts.ui.my;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.TextView;
import com.galmevo.bts.R;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.widget.EmptyView;

public class MyNotifyActivity_ViewBinding<T extends MyNotifyActivity> implements Unbinder {
  protected T target;

  /**
   * Stored only so unbind can remove the listener.
   */
  private View ivBackView;

  @UiThread
  public MyNotifyActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshLayout'", BHRefreshLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_back, "method 'onClick'");
    ivBackView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // Only the back view is wired to onClick through this binder.
        target.onClick(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.empty_view = null;
    target.refreshLayout = null;
    // Removing the listener ends the view's hold on the activity through the anonymous class.
    ivBackView.setOnClickListener(null);
    ivBackView = null;

    // Nulled last so that the guard catches a second unbind.
    this.target = null;
  }
}
