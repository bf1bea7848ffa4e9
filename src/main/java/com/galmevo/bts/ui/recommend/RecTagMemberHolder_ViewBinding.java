/*
 * Binds the tip text, member recycler view and change text of a RecTagMemberHolder into its fields
 * and clears them on unbind; unlike RecListHolder, no click listener is set on the change control
 * here.
 */
package com.galmevo.bts.ui.recommend;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.support.v7.widget.RecyclerView;
import android.widget.TextView;
import com.galmevo.bts.R;

public class RecTagMemberHolder_ViewBinding<T extends RecTagMemberHolder> implements Unbinder {
  protected T target;


  @UiThread
  public RecTagMemberHolder_ViewBinding(final T target, View source) {
    this.target = target;

    // Each id must be found in source as the given type, or binding fails naming the quoted field.
    target.rec_tip = Utils.findRequiredViewAsType(source, R.id.rec_tip, "field 'rec_tip'", TextView.class);
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.tv_change = Utils.findRequiredViewAsType(source, R.id.tv_change, "field 'tv_change'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // unbind may run only once per binding; the null check turns a repeat call into an
    // IllegalStateException.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.rec_tip = null;
    target.recycler_view = null;
    target.tv_change = null;

    this.target = null;
  }
}
