/*
 * Binds UserFollowsActivity to its layout: four required views go into the activity's fields, and
 * taps on iv_action reach target.onClick through a debouncing listener. tv_option is bound only as
 * a field here, while iv_action is kept only as a click source. unbind reverses this once, and a
 * second call throws IllegalStateException.
 */
package com.galmevo.bts.ui.member.follow;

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

public class UserFollowsActivity_ViewBinding<T extends UserFollowsActivity> implements Unbinder {
  protected T target;

  private View ivActionView;

  @UiThread
  public UserFollowsActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshLayout'", BHRefreshLayout.class);
    target.tv_option = Utils.findRequiredViewAsType(source, R.id.tv_option, "field 'tv_option'", TextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyView.class);
    view = Utils.findRequiredView(source, R.id.iv_action, "method 'onClick'");
    ivActionView = view;
    // DebouncingOnClickListener drops a click that follows another too closely, so a rapid double
    // tap normally reaches onClick once.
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

    target.refreshLayout = null;
    target.tv_option = null;
    target.tv_title = null;
    target.empty_view = null;
    // The listener captures target, so removing it drops the view's path back to the activity
    // before the field is cleared.
    ivActionView.setOnClickListener(null);
    ivActionView = null;

    this.target = null;
  }
}
