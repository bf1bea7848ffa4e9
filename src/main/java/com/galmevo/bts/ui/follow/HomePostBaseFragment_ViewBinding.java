/*
 * Binds HomePostBaseFragment's progressBar, refreshLayout and empty_view to the views with ids
 * progressBar, refreshlayout and empty_view, and nulls them in unbind(). Each lookup throws when
 * its id is missing or the view has another class.
 */
package com.galmevo.bts.ui.follow;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.Utils;
import android.widget.ProgressBar;
import com.galmevo.bts.R;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.widget.EmptyView;

public class HomePostBaseFragment_ViewBinding<T extends HomePostBaseFragment> implements Unbinder {
  protected T target;


  @UiThread
  public HomePostBaseFragment_ViewBinding(final T target, View source) {
    this.target = target;

    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    // refreshlayout is also the id BaseFragment.onDestroyView looks up to clear the list's rows
    // before the view goes away.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshLayout'", BHRefreshLayout.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressBar = null;
    target.refreshLayout = null;
    target.empty_view = null;

    this.target = null;
  }
}
