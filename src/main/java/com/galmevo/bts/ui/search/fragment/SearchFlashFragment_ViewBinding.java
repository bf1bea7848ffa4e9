/*
 * Binds the refresh layout and empty view fields of a SearchFlashFragment to views found in an
 * inflated hierarchy, and clears those fields on unbind. Both lookups are required: a missing id
 * or a view of another type makes the constructor throw, with the quoted field name in the
 * message.
 */
package com.galmevo.bts.ui.search.fragment;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevo.bts.R;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.widget.EmptyView;

public class SearchFlashFragment_ViewBinding<T extends SearchFlashFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SearchFlashFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshLayout'", BHRefreshLayout.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and throws, so each binding may be cleared only
    // once.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.empty_view = null;

    this.target = null;
  }
}
