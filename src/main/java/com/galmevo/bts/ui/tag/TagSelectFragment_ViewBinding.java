/*
 * Connects the fragment's two view fields to views found by id in the layout passed to
 * ButterKnife.bind, and clears them again on unbind.
 */
package com.galmevo.bts.ui.tag;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevo.bts.R;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.widget.EmptyView;

public class TagSelectFragment_ViewBinding<T extends TagSelectFragment> implements Unbinder {
  protected T target;

  @UiThread
  public TagSelectFragment_ViewBinding(T target, View source) {
    this.target = target;

    // Throws if the id is missing or the view has another type; the quoted text names the field.
    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshLayout'", BHRefreshLayout.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first clears target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.empty_view = null;

    this.target = null;
  }
}
