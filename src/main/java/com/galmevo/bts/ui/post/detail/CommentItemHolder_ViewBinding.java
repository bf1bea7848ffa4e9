/*
 * Binds the views of one comment row into a CommentItemHolder's fields and sends clicks on six of
 * those views to the holder's single onClick(View). The constructor finds each view by resource id
 * inside the source view and fails with an exception if a required view is missing or has the
 * wrong type. Clickable views are also kept in this binding's own fields so that unbind can detach
 * their listeners. unbind clears every reference and can run only once, because a second call
 * throws.
 */
package com.galmevo.bts.ui.post.detail;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.support.v7.widget.AppCompatTextView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevo.bts.R;
import com.galmevo.bts.widget.CommentReplyTextView;
import com.galmevo.bts.widget.ReplyTextView;
import com.galmevo.bts.widget.avatar.SmallAvatarView;
import com.galmevo.bts.widget.post.CommentMultiDraweeView;

public class CommentItemHolder_ViewBinding<T extends CommentItemHolder> implements Unbinder {
  /**
   * Set by the constructor and nulled at the end of unbind. A null value marks the bindings as
   * already cleared.
   */
  protected T target;

  /**
   * This field and the five View fields below hold the views that have click listeners, so unbind
   * can remove those listeners later. iv_share and iv_reply are looked up only for clicks and are
   * never stored on the target, so these fields are the only references to them.
   */
  private View ll_ori_commentView;

  private View tv_ori_commentView;

  private View tv_ori_comment_twoView;

  private View tv_replyView;

  private View ivshareView;

  private View ivreplyView;

  @UiThread
  public CommentItemHolder_ViewBinding(final T target, View source) {
    this.target = target;

    // Scratch variable reused for each view that needs both a field cast and a click listener.
    View view;
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatarView, "field 'avatarView'", SmallAvatarView.class);
    target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", AppCompatTextView.class);
    target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", AppCompatTextView.class);
    target.review = Utils.findRequiredViewAsType(source, R.id.review, "field 'review'", ReplyTextView.class);
    target.tv_like = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tv_like'", TextView.class);
    target.line = Utils.findRequiredView(source, R.id.view_line, "field 'line'");
    target.iv_good = Utils.findRequiredViewAsType(source, R.id.iv_good, "field 'iv_good'", ImageView.class);
    target.iv_like = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'iv_like'", ImageView.class);
    target.iv_dislike = Utils.findRequiredViewAsType(source, R.id.iv_dislike, "field 'iv_dislike'", ImageView.class);
    target.ll_medal = Utils.findRequiredViewAsType(source, R.id.ll_medal, "field 'll_medal'", LinearLayout.class);
    // The description text names both the field and the click method, so a missing view produces
    // an error message that mentions both uses.
    view = Utils.findRequiredView(source, R.id.ll_ori_comment, "field 'll_ori_comment' and method 'onClick'");
    target.ll_ori_comment = Utils.castView(view, R.id.ll_ori_comment, "field 'll_ori_comment'", LinearLayout.class);
    ll_ori_commentView = view;
    // ButterKnife's DebouncingOnClickListener drops repeated taps that arrive before its re-enable
    // step runs on the main thread, and then calls doClick. Each listener forwards the clicked
    // view, so onClick can branch on its id.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ori_comment, "field 'tv_ori_comment' and method 'onClick'");
    target.tv_ori_comment = Utils.castView(view, R.id.tv_ori_comment, "field 'tv_ori_comment'", CommentReplyTextView.class);
    tv_ori_commentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_ori_comment_two, "field 'tv_ori_comment_two' and method 'onClick'");
    target.tv_ori_comment_two = Utils.castView(view, R.id.tv_ori_comment_two, "field 'tv_ori_comment_two'", CommentReplyTextView.class);
    tv_ori_comment_twoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.tv_more_comment = Utils.findRequiredViewAsType(source, R.id.tv_more_comment, "field 'tv_more_comment'", TextView.class);
    target.multiImgView = Utils.findRequiredViewAsType(source, R.id.multiImgView, "field 'multiImgView'", CommentMultiDraweeView.class);
    view = Utils.findRequiredView(source, R.id.tv_reply, "field 'tv_reply' and method 'onClick'");
    target.tv_reply = Utils.castView(view, R.id.tv_reply, "field 'tv_reply'", TextView.class);
    tv_replyView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Only the listener is needed here, so the view is not cast or assigned to the holder.
    view = Utils.findRequiredView(source, R.id.iv_share, "method 'onClick'");
    ivshareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_reply, "method 'onClick'");
    ivreplyView = view;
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
    // Reading into a local first lets the null check reject a second unbind with an
    // IllegalStateException before any field is touched.
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the holder's view fields drops its references to the layout once the binding is
    // released.
    target.avatarView = null;
    target.name = null;
    target.time = null;
    target.review = null;
    target.tv_like = null;
    target.line = null;
    target.iv_good = null;
    target.iv_like = null;
    target.iv_dislike = null;
    target.ll_medal = null;
    target.ll_ori_comment = null;
    target.tv_ori_comment = null;
    target.tv_ori_comment_two = null;
    target.tv_more_comment = null;
    target.multiImgView = null;
    target.tv_reply = null;

    // The anonymous listeners capture target, so removing them ends the views' reference back to
    // the holder.
    ll_ori_commentView.setOnClickListener(null);
    ll_ori_commentView = null;
    tv_ori_commentView.setOnClickListener(null);
    tv_ori_commentView = null;
    tv_ori_comment_twoView.setOnClickListener(null);
    tv_ori_comment_twoView = null;
    tv_replyView.setOnClickListener(null);
    tv_replyView = null;
    ivshareView.setOnClickListener(null);
    ivshareView = null;
    ivreplyView.setOnClickListener(null);
    ivreplyView = null;

    this.target = null;
  }
}
