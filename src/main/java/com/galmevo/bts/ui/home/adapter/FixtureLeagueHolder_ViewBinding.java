/*
 * Binds FixtureLeagueHolder's tv_name to the TextView with id tv_name and nulls it in unbind();
 * the lookup throws if the id is missing or the view is not a TextView.
 */
package com.galmevo.bts.ui.home.adapter;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.TextView;
import com.galmevo.bts.R;

public class FixtureLeagueHolder_ViewBinding<T extends FixtureLeagueHolder> implements Unbinder {
  protected T target;


  @UiThread
  public FixtureLeagueHolder_ViewBinding(final T target, View source) {
    this.target = target;

    target.tv_name = Utils.findRequiredViewAsType(source, R.id.tv_name, "field 'tv_name'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() finds target null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_name = null;

    this.target = null;
  }
}
