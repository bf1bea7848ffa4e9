/*
 * Wires the views of RetweetActivity's layout to its fields and sends clicks on tv_option, back,
 * iv_add_photo and ll_comment to its onClick. The constructor looks up each view by id in source,
 * cast to the field's type where one is needed, and keeps the four clickable views so unbind can
 * detach their listeners. unbind nulls every field, listener and finally target, so a second call
 * throws.
 */
package com.galmevo.bts.ui.post;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevo.bts.R;
import com.galmevo.bts.widget.PublishPostPicturesView;
import com.galmevo.bts.widget.RetweetAllTextView;
import com.galmevo.bts.widget.WebImageView;
import com.galmevo.bts.widget.avatar.RetweetSmallAvatarView;
import com.galmevo.bts.widget.post.CommentMultiDraweeView;
import com.galmevo.bts.widget.post.PostContentTextView;
import com.galmevo.bts.widget.post.VideoMultiDraweeView;
import com.galmevo.bts.widget.post.VoteOptionView;

public class RetweetActivity_ViewBinding<T extends RetweetActivity> implements Unbinder {
  /**
   * The activity being bound; it is set by the constructor, and unbind nulls it and checks it to
   * detect a repeated call.
   */
  protected T target;

  /**
   * Kept only so unbind can remove the click listeners; back, iv_add_photo and ll_comment have no
   * field in the activity.
   */
  private View tvOptionView;
  private View backView;
  private View ivAddPhotoView;
  private View llCommentView;

  /**
   * Each lookup is required, so a missing id or a wrong view type fails here when the binding is
   * built rather than later on use. The description string names the field or method for that
   * error.
   */
  @UiThread
  public RetweetActivity_ViewBinding(final T target, View source) {
    this.target = target;

    target.tv_title = Utils.findRequiredViewAsType(source, R.id.tv_title, "field 'tv_title'", TextView.class);
    target.postContent = Utils.findRequiredViewAsType(source, R.id.tvPostContent, "field 'postContent'", PostContentTextView.class);
    target.tv_retweet = Utils.findRequiredViewAsType(source, R.id.tv_retweet, "field 'tv_retweet'", RetweetAllTextView.class);
    target.ll_ori_user = Utils.findRequiredView(source, R.id.ll_ori_user, "field 'll_ori_user'");
    target.avatarView = Utils.findRequiredViewAsType(source, R.id.avatarView, "field 'avatarView'", RetweetSmallAvatarView.class);
    target.tv_ori_nick = Utils.findRequiredViewAsType(source, R.id.tv_ori_nick, "field 'tv_ori_nick'", TextView.class);
    target.ll_card = Utils.findRequiredView(source, R.id.ll_card, "field 'll_card'");
    target.tv_card_title = Utils.findRequiredViewAsType(source, R.id.tv_card_title, "field 'tv_card_title'", TextView.class);
    target.tv_description = Utils.findRequiredViewAsType(source, R.id.tv_description, "field 'tv_description'", TextView.class);
    target.wiv_ori_cover = Utils.findRequiredViewAsType(source, R.id.wiv_ori_cover, "field 'wiv_ori_cover'", WebImageView.class);
    target.postImages = Utils.findRequiredViewAsType(source, R.id.postImages, "field 'postImages'", CommentMultiDraweeView.class);
    target.ll_ori_post = Utils.findRequiredView(source, R.id.ll_ori_post, "field 'll_ori_post'");
    target.ll_content = Utils.findRequiredView(source, R.id.ll_content, "field 'll_content'");
    target.ll_ori_medal = Utils.findRequiredViewAsType(source, R.id.ll_ori_medal, "field 'll_ori_medal'", LinearLayout.class);
    target.et_content = Utils.findRequiredViewAsType(source, R.id.et_content, "field 'et_content'", EditText.class);
    target.pictures_view = Utils.findRequiredViewAsType(source, R.id.pictures_view, "field 'pictures_view'", PublishPostPicturesView.class);
    target.tv_text_count = Utils.findRequiredViewAsType(source, R.id.tv_text_count, "field 'tv_text_count'", TextView.class);
    target.iv_comment = Utils.findRequiredViewAsType(source, R.id.iv_comment, "field 'iv_comment'", ImageView.class);
    // tv_option is both a field and a click target, so it is looked up once as a plain View, cast
    // for the field, and reused for the listener.
    View view = Utils.findRequiredView(source, R.id.tv_option, "field 'tv_option' and method 'onClick'");
    target.tv_option = Utils.castView(view, R.id.tv_option, "field 'tv_option'", TextView.class);
    tvOptionView = view;
    // DebouncingOnClickListener filters rapid repeated clicks before calling doClick, which
    // forwards the view to the activity's shared onClick switch.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.vote_view = Utils.findRequiredViewAsType(source, R.id.vote_view, "field 'vote_view'", VoteOptionView.class);
    target.videoImages = Utils.findRequiredViewAsType(source, R.id.videoImages, "field 'videoImages'", VideoMultiDraweeView.class);
    // back has no field in the activity, only the onClick binding, so the view is kept just in
    // backView.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_add_photo, "method 'onClick'");
    ivAddPhotoView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_comment, "method 'onClick'");
    llCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  /**
   * Subclasses that override this must call it. Afterwards the activity keeps no references to the
   * bound views.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind finds target already null and fails instead of clearing things twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.tv_title = null;
    target.postContent = null;
    target.tv_retweet = null;
    target.ll_ori_user = null;
    target.avatarView = null;
    target.tv_ori_nick = null;
    target.ll_card = null;
    target.tv_card_title = null;
    target.tv_description = null;
    target.wiv_ori_cover = null;
    target.postImages = null;
    target.ll_ori_post = null;
    target.ll_content = null;
    target.ll_ori_medal = null;
    target.et_content = null;
    target.pictures_view = null;
    target.tv_text_count = null;
    target.iv_comment = null;
    target.tv_option = null;
    target.vote_view = null;
    target.videoImages = null;

    // Removing the listeners drops the anonymous listeners, which hold the activity through
    // target.
    tvOptionView.setOnClickListener(null);
    tvOptionView = null;
    backView.setOnClickListener(null);
    backView = null;
    ivAddPhotoView.setOnClickListener(null);
    ivAddPhotoView = null;
    llCommentView.setOnClickListener(null);
    llCommentView = null;

    // Cleared last; this is the value the repeated-call check tests.
    this.target = null;
  }
}
