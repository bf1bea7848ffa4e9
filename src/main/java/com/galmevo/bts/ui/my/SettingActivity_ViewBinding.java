/*
 * Connects a SettingActivity instance to its inflated layout. The constructor looks up four views
 * by id and stores them in the activity's fields. It then attaches click listeners to four views,
 * and all of them forward to the activity's single onClick(View). unbind() reverses both steps: it
 * nulls the activity fields, detaches the listeners and clears target. It works once per binding,
 * and a second call throws. The activity's view fields stay null until the constructor has run.
 */
package com.galmevo.bts.ui.my;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.support.v7.widget.SwitchCompat;
import android.widget.TextView;
import com.galmevo.bts.R;

public class SettingActivity_ViewBinding<T extends SettingActivity> implements Unbinder {
  /**
   * The activity whose fields are filled. unbind() sets it to null, and that null is how a
   * repeated unbind is detected.
   */
  protected T target;

  /**
   * Views that carry click listeners are kept here only so that unbind() can remove those
   * listeners. They are separate from the activity's own fields.
   */
  private View backView;
  private View llProfileView;
  private View llCleanCacheView;
  private View llLogoutView;

  @UiThread
  public SettingActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the quoted field if the id is
    // absent from source or the view has another type, so a layout mismatch fails here rather than
    // as a later NullPointerException.
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.tvCacleSize = Utils.findRequiredViewAsType(source, R.id.tv_cacle_size, "field 'tvCacleSize'", TextView.class);
    target.switch_compat_notification = Utils.findRequiredViewAsType(source, R.id.switch_compat_notification, "field 'switch_compat_notification'", SwitchCompat.class);
    // ll_logout is stored as a field here and is looked up again below to receive a click
    // listener, so both lookups return the same view.
    target.ll_logout = Utils.findRequiredView(source, R.id.ll_logout, "field 'll_logout'");
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    // DebouncingOnClickListener passes the clicked view to onClick, so one method serves all four
    // views and has to tell them apart by that argument.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_profile, "method 'onClick'");
    llProfileView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_clean_cache, "method 'onClick'");
    llCleanCacheView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_logout, "method 'onClick'");
    llLogoutView = view;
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
    // A repeated unbind throws here, before the code below reaches the already-null listener
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.tvCacleSize = null;
    target.switch_compat_notification = null;
    target.ll_logout = null;
    // Removing the listener drops the anonymous class that captured target, so this view no longer
    // keeps the activity reachable.
    backView.setOnClickListener(null);
    backView = null;
    llProfileView.setOnClickListener(null);
    llProfileView = null;
    llCleanCacheView.setOnClickListener(null);
    llCleanCacheView = null;
    llLogoutView.setOnClickListener(null);
    llLogoutView = null;

    this.target = null;
  }
}
