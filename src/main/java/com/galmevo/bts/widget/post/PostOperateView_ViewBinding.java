/*
 * Generated ButterKnife binder that looks up each annotated view of PostOperateView in the
 * inflated layout, stores it in the matching field and routes ll_comment clicks to its onClick.
 * unbind clears those fields and the listener again, and can run only once.
 */
package com.galmevo.bts.widget.post;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevo.bts.R;
import com.galmevo.bts.widget.CommentTextView;

public class PostOperateView_ViewBinding<T extends PostOperateView> implements Unbinder {
  protected T target;

  /**
   * Kept separately so unbind can remove the click listener after the target's field is already
   * cleared.
   */
  private View llCommentView;

  @UiThread
  public PostOperateView_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is missing or the view has the wrong type. The
    // quoted text names the field in that error message.
    target.tv_share = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tv_share'", TextView.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    target.tv_like = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tv_like'", TextView.class);
    target.fl_like = Utils.findRequiredView(source, R.id.fl_like, "field 'fl_like'");
    target.ll_comment_action = Utils.findRequiredView(source, R.id.ll_comment_action, "field 'll_comment_action'");
    target.ll_share_action = Utils.findRequiredView(source, R.id.ll_share_action, "field 'll_share_action'");
    target.iv_like = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'iv_like'", ImageView.class);
    target.iv_dislike = Utils.findRequiredViewAsType(source, R.id.iv_dislike, "field 'iv_dislike'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.ll_comment, "field 'll_comment' and method 'onClick'");
    target.ll_comment = view;
    llCommentView = view;
    // The debouncing listener drops clicks that arrive too soon after the previous one, so a quick
    // double tap opens the detail screen once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
    target.tv_fine_count = Utils.findRequiredViewAsType(source, R.id.tv_fine_count, "field 'tv_fine_count'", TextView.class);
    target.tv_fine_comment = Utils.findRequiredViewAsType(source, R.id.tv_fine_comment, "field 'tv_fine_comment'", CommentTextView.class);
    target.ll_operate = Utils.findRequiredView(source, R.id.ll_operate, "field 'll_operate'");
    target.multiImgView = Utils.findRequiredViewAsType(source, R.id.multiImgView, "field 'multiImgView'", CommentMultiDraweeView.class);
    target.tv_comment_nick = Utils.findRequiredViewAsType(source, R.id.tv_comment_nick, "field 'tv_comment_nick'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind call throws, because the first one cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_share = null;
    target.tv_comment = null;
    target.tv_like = null;
    target.fl_like = null;
    target.ll_comment_action = null;
    target.ll_share_action = null;
    target.iv_like = null;
    target.iv_dislike = null;
    target.ll_comment = null;
    target.tv_fine_count = null;
    target.tv_fine_comment = null;
    target.ll_operate = null;
    target.multiImgView = null;
    target.tv_comment_nick = null;

    // Removes the listener so the view no longer holds a reference back to the target.
    llCommentView.setOnClickListener(null);
    llCommentView = null;

    this.target = null;
  }
}
