/*
 * Connects MyCommentHolder's view fields to views found by id in the row's layout and can clear
 * them again. The constructor fills every field from the source view; unbind sets each field back
 * to null and drops the holder reference, so the binding can be undone once.
 */
package com.galmevo.bts.ui.my;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevo.bts.R;
import com.galmevo.bts.widget.ReplyTextView;
import com.galmevo.bts.widget.WebImageView;
import com.galmevo.bts.widget.avatar.AvatarView;
import com.galmevo.bts.widget.post.CommentMultiDraweeView;

public class MyCommentHolder_ViewBinding<T extends MyCommentHolder> implements Unbinder {
  /**
   * The holder whose fields are filled; null once unbind has run, which is how a second unbind is
   * detected.
   */
  protected T target;

  @UiThread
  public MyCommentHolder_ViewBinding(T target, View source) {
    this.target = target;

    // Each lookup is a required one: a view missing from the layout, or of another type, makes
    // ButterKnife throw at bind time.
    target.review = Utils.findRequiredViewAsType(source, R.id.review, "field 'review'", ReplyTextView.class);
    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.wiv_cover = Utils.findRequiredViewAsType(source, R.id.wiv_cover, "field 'wiv_cover'", WebImageView.class);
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatarView, "field 'avatarView'", AvatarView.class);
    target.tv_nick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tv_nick'", TextView.class);
    target.tv_time = Utils.findRequiredViewAsType(source, R.id.tv_time, "field 'tv_time'", TextView.class);
    target.iv_option = Utils.findRequiredViewAsType(source, R.id.iv_option, "field 'iv_option'", ImageView.class);
    target.ll_medal = Utils.findRequiredViewAsType(source, R.id.ll_medal, "field 'll_medal'", LinearLayout.class);
    target.multiImgView = Utils.findRequiredViewAsType(source, R.id.multiImgView, "field 'multiImgView'", CommentMultiDraweeView.class);
    // ll_related_post is a plain View field, so it is looked up without a type check.
    target.ll_related_post = Utils.findRequiredView(source, R.id.ll_related_post, "field 'll_related_post'");
    target.iv_video = Utils.findRequiredViewAsType(source, R.id.iv_video, "field 'iv_video'", ImageView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // Calling unbind twice is an error rather than a silent no-op.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.review = null;
    target.tv_title = null;
    target.wiv_cover = null;
    target.avatarView = null;
    target.tv_nick = null;
    target.tv_time = null;
    target.iv_option = null;
    target.ll_medal = null;
    target.multiImgView = null;
    target.ll_related_post = null;
    target.iv_video = null;

    // Clearing the reference last marks the binding as released, so a later unbind throws.
    this.target = null;
  }
}
