/*
 * Looks up the refresh layout, progress bar and empty view of a TagFragment in its root view and
 * stores them in the fragment's fields. It also sends taps on the search button to the fragment's
 * onClick, and unbind later reverses all of it. The constructor needs the layout to exist already,
 * because a missing or mistyped view makes the lookup throw.
 */
package com.galmevo.bts.ui.tag;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.ProgressBar;
import com.galmevo.bts.R;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.widget.EmptyView;

public class TagFragment_ViewBinding<T extends TagFragment> implements Unbinder {
  protected T target;

  /**
   * Kept only so unbind can detach the listener from the search button, which has no field on the
   * fragment.
   */
  private View btnSearchView;

  @UiThread
  public TagFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshLayout'", BHRefreshLayout.class);
    target.progressBar = Utils.findRequiredViewAsType(source, R.id.progressBar, "field 'progressBar'", ProgressBar.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyView.class);
    view = Utils.findRequiredView(source, R.id.btn_search, "method 'onClick'");
    btnSearchView = view;
    // Butterknife's debouncing listener drops a tap that comes before the previous one is done, so
    // a quick double tap reaches onClick once.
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
    // A second unbind throws here instead of failing on the already-nulled btnSearchView.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.progressBar = null;
    target.empty_view = null;
    btnSearchView.setOnClickListener(null);
    btnSearchView = null;

    this.target = null;
  }
}
