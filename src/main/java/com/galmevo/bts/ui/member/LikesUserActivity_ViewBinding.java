/*
 * Connects LikesUserActivity to its layout: the constructor looks up tv_title, refreshLayout and
 * empty_view by id into the activity's fields and routes taps on the back view to target.onClick,
 * and unbind undoes both steps. A missing id throws while binding, so the layout and these fields
 * must stay in step, and unbind may run only once per binding.
 */
package com.galmevo.bts.ui.member;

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

public class LikesUserActivity_ViewBinding<T extends LikesUserActivity> implements Unbinder {
  protected T target;

  /**
   * Held only so unbind can remove the click listener. The anonymous listener captures target, so
   * leaving it attached would keep the activity reachable from the view.
   */
  private View backView;

  @UiThread
  public LikesUserActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshLayout'", BHRefreshLayout.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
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
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.refreshLayout = null;
    target.empty_view = null;
    backView.setOnClickListener(null);
    backView = null;

    this.target = null;
  }
}
