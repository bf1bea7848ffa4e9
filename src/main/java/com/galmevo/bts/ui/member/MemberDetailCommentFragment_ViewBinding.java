/*
 * Binds the fragment's refresh layout and empty view fields from the inflated view by id, and
 * fails with an error naming the field when either view is missing. unbind sets both fields and
 * the target to null; a second call throws IllegalStateException.
 */
package com.galmevo.bts.ui.member;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevo.bts.R;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.widget.EmptyView;

public class MemberDetailCommentFragment_ViewBinding<T extends MemberDetailCommentFragment> implements Unbinder {
  protected T target;

  @UiThread
  public MemberDetailCommentFragment_ViewBinding(T target, View source) {
    this.target = target;

    target.refreshLayout = Utils.findRequiredViewAsType(source, R.id.refreshlayout, "field 'refreshLayout'", BHRefreshLayout.class);
    target.empty_view = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty_view'", EmptyView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // The target is cleared at the end of unbind, so this check catches a repeat call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.refreshLayout = null;
    target.empty_view = null;

    this.target = null;
  }
}
