/*
 * Binds a RecListHolder's recycler view and change icon, and routes taps on that icon to the
 * holder's onClick. Unbind clears the fields and detaches the listener the constructor set.
 */
package com.galmevo.bts.ui.recommend;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import com.galmevo.bts.R;

public class RecListHolder_ViewBinding<T extends RecListHolder> implements Unbinder {
  protected T target;

  /**
   * Kept so unbind can remove the click listener from the same view it was set on.
   */
  private View ivChangeView;

  @UiThread
  public RecListHolder_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.recycler_view = Utils.findRequiredViewAsType(source, R.id.recycler_view, "field 'recycler_view'", RecyclerView.class);
    target.iv_change = Utils.findRequiredViewAsType(source, R.id.iv_change, "field 'iv_change'", ImageView.class);
    // The iv_change view is looked up a second time for the click handler, so the field and the
    // listener refer to one view.
    view = Utils.findRequiredView(source, R.id.iv_change, "method 'onClick'");
    ivChangeView = view;
    // The debouncing listener ignores a tap that arrives while an earlier one is still being
    // handled.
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

    target.recycler_view = null;
    target.iv_change = null;
    // Removing the listener lets go of the anonymous class, which holds the target.
    ivChangeView.setOnClickListener(null);
    ivChangeView = null;

    this.target = null;
  }
}
