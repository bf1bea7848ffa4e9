/*
 * Binds VideoBrowseActivity's player, top and bottom bars, texts, like icons, tag container and
 * avatar into fifteen fields. It then puts a debounced click listener on eight views, each calling
 * the activity's onClick with the tapped view. Views that got a listener are kept privately for
 * unbind, which clears the fields first, then detaches and drops the listeners, then the target,
 * and throws if called twice.
 */
package com.galmevo.bts.ui.post.video;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.galmevo.bts.R;
import com.galmevo.bts.widget.WebImageView;

public class VideoBrowseActivity_ViewBinding<T extends VideoBrowseActivity> implements Unbinder {
  protected T target;

  /**
   * Used only by unbind; back and iv_more have no activity field, so these are their only
   * references here.
   */
  private View backView;
  private View wivAvatarView;
  private View tvCommentView;
  private View tvFollowView;
  private View tvShareView;
  private View ivMoreView;
  private View ivLikeView;
  private View ivDislikeView;

  @UiThread
  public VideoBrowseActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // SmoothVideoPlayer is not imported, so it resolves to a type in this package; the typed
    // lookup throws if detail_player is another kind of view.
    target.detailPlayer = Utils.findRequiredViewAsType(source, R.id.detail_player, "field 'detailPlayer'", SmoothVideoPlayer.class);
    // ll_top, ll_bottom and root are plain Views with no type check.
    target.ll_top = Utils.findRequiredView(source, R.id.ll_top, "field 'll_top'");
    target.ll_bottom = Utils.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.root = Utils.findRequiredView(source, R.id.root, "field 'root'");
    target.tv_nick = Utils.findRequiredViewAsType(source, R.id.tv_nick, "field 'tv_nick'", TextView.class);
    target.tv_text = Utils.findRequiredViewAsType(source, R.id.tv_text, "field 'tv_text'", TextView.class);
    target.tv_follow = Utils.findRequiredViewAsType(source, R.id.tv_follow, "field 'tv_follow'", TextView.class);
    target.iv_like = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'iv_like'", ImageView.class);
    target.iv_dislike = Utils.findRequiredViewAsType(source, R.id.iv_dislike, "field 'iv_dislike'", ImageView.class);
    // ll_tag_container is checked to be a LinearLayout but gets no listener.
    target.ll_tag_container = Utils.findRequiredViewAsType(source, R.id.ll_tag_container, "field 'll_tag_container'", LinearLayout.class);
    target.tv_dot = Utils.findRequiredViewAsType(source, R.id.tv_dot, "field 'tv_dot'", TextView.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    target.tv_like = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tv_like'", TextView.class);
    target.tv_share = Utils.findRequiredViewAsType(source, R.id.tv_share, "field 'tv_share'", TextView.class);
    target.wiv_avatar = Utils.findRequiredViewAsType(source, R.id.wiv_avatar, "field 'wiv_avatar'", WebImageView.class);
    // All eight listeners share one onClick, so the activity tells the views apart by p0 alone.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    // Because the debouncing flag is shared by every such listener, a tap on any one of these
    // views briefly blocks taps on the other seven until the reset posted on the main thread runs.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // wiv_avatar is both the avatar field and a tap target; the same view is found again by its
    // id.
    view = Utils.findRequiredView(source, R.id.wiv_avatar, "method 'onClick'");
    wivAvatarView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_comment, "method 'onClick'");
    tvCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_follow, tv_comment and tv_share are likewise both fields and tap targets.
    view = Utils.findRequiredView(source, R.id.tv_follow, "method 'onClick'");
    tvFollowView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // iv_more has no field on the activity; ivMoreView is its only holder here.
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onClick'");
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // Like and dislike both go to onClick, which receives the pressed icon as p0.
    view = Utils.findRequiredView(source, R.id.iv_like, "method 'onClick'");
    ivLikeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_dislike, "method 'onClick'");
    ivDislikeView = view;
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
    T target = this.target;
    // Since this.target is cleared last, a repeated unbind is caught here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // Nulling the activity's fields leaves the views and their listeners in place; the private
    // copies below remove those.
    target.detailPlayer = null;
    target.ll_top = null;
    target.ll_bottom = null;
    target.root = null;
    target.tv_nick = null;
    target.tv_text = null;
    target.tv_follow = null;
    target.iv_like = null;
    target.iv_dislike = null;
    target.ll_tag_container = null;
    target.tv_dot = null;
    target.tv_comment = null;
    target.tv_like = null;
    target.tv_share = null;
    target.wiv_avatar = null;
    // Each listener is removed before its view reference is dropped, so no view keeps a path back
    // to the activity through the captured target.
    backView.setOnClickListener(null);
    backView = null;
    wivAvatarView.setOnClickListener(null);
    wivAvatarView = null;
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
    tvFollowView.setOnClickListener(null);
    tvFollowView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    ivLikeView.setOnClickListener(null);
    ivLikeView = null;
    ivDislikeView.setOnClickListener(null);
    ivDislikeView = null;

    this.target = null;
  }
}
