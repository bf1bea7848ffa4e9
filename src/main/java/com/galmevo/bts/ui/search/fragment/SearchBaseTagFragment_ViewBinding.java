/*
 * Butter Knife binding that looks up refreshLayout and empty_view for SearchBaseTagFragment and
 * subclasses, then releases them on unbind.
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

public class SearchBaseTagFragment_ViewBinding<T extends SearchBaseTagFragment> implements Unbinder {
  protected T target;

  @UiThread
  public SearchBaseTagFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup requires the view to exist with the given type, and the field label names it in
    // the failure message.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshLayout'", BHRefreshLayout.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice is rejected with an exception.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.empty_view = null;

    // The target is dropped so the cleared state can be detected later.
    this.target = null;
  }
}
