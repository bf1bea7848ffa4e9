/*
 * Butter Knife binding for PostBaseHolder: the constructor fills the four @BindView fields from
 * the row view, and unbind clears them. findRequiredViewAsType throws if an id is missing or the
 * view has the wrong type, so a mismatched layout fails when the holder is created rather than
 * during bind.
 */
package com.galmevo.bts.ui.recommend;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevo.bts.R;
import com.galmevo.bts.widget.FlowLayout;
import com.galmevo.bts.widget.post.PostContentTextView;
import com.galmevo.bts.widget.post.PostMemberView;
import com.galmevo.bts.widget.post.PostOperateView;

public class PostBaseHolder_ViewBinding<T extends PostBaseHolder> implements Unbinder {
  /**
   * Kept so unbind can reach the holder. Subclasses read it before calling super.unbind, which
   * nulls it.
   */
  protected T target;

  @UiThread
  public PostBaseHolder_ViewBinding(T target, View source) {
    this.target = target;
    target.postContent = Utils.findRequiredViewAsType(source, R.id.tvPostContent, "field 'postContent'", PostContentTextView.class);
    target.memberView = Utils.findRequiredViewAsType(source, R.id.memberView, "field 'memberView'", PostMemberView.class);
    target.operateView = Utils.findRequiredViewAsType(source, R.id.operateView, "field 'operateView'", PostOperateView.class);
    target.ll_tags = Utils.findRequiredViewAsType(source, R.id.ll_tags, "field 'll_tags'", FlowLayout.class);
  }

  @CallSuper
  @Override
  public void unbind() {
    T target = this.target;
    // A second unbind throws, because the first one already set target to null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.postContent = null;
    target.memberView = null;
    target.operateView = null;
    target.ll_tags = null;

    this.target = null;
  }
}
