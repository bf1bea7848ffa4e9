/*
 * Binds the two views of TagDetailListFragment and releases them again. The constructor finds
 * refreshlayout and empty_view in the source view and stores them in the target's fields; it
 * throws, naming the field, if either view is missing or has another type. unbind sets both fields
 * and the target to null, so a second unbind throws IllegalStateException.
 */
package com.galmevo.bts.ui.tagdetail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevo.bts.R;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.widget.EmptyView;

public class TagDetailListFragment_ViewBinding<T extends TagDetailListFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TagDetailListFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshLayout'", BHRefreshLayout.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    target.refreshLayout = null;
    target.empty_view = null;

    this.target = null;
  }
}
