/*
 * Binds FixtureTimeHolder's tv_time and tv_count to their TextViews by id and nulls both in
 * unbind(), which may run once; a missing id or a view of another class makes the constructor
 * throw.
 */
package com.galmevo.bts.ui.home.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.TextView;
import com.galmevo.bts.R;

public class FixtureTimeHolder_ViewBinding<T extends FixtureTimeHolder> implements Unbinder {
  protected T target;


  @UiThread
  public FixtureTimeHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.tv_count = Utils.findRequiredViewAsType(source, R.id.tv_count, "field 'tv_count'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_time = null;
    target.tv_count = null;

    // Clearing target is what makes a later unbind() call fail the check above.
    this.target = null;
  }
}
