/*
 * Binds VideoPlayerActivity's post video player, YouTube iframe player view, top and bottom bars,
 * like and comment texts and like icons into ten fields. It then puts debounced click listeners on
 * seven views, each calling the activity's onClick. Views with a listener are kept privately so
 * unbind can detach them; unbind clears the fields, then the listeners, then the target, and
 * throws on a repeated call.
 */
package com.galmevo.bts.ui.post.video;

import android.support.annotation.UiThread;
import android.view.View;
import android.support.annotation.CallSuper;
import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.TextView;
import com.galmevo.bts.R;
import com.galmevo.bts.widget.ytb.YoutubeIFramePlayerView;
import com.welvovik.gsy_player.PostVideoPlayer;

public class VideoPlayerActivity_ViewBinding<T extends VideoPlayerActivity> implements Unbinder {
  protected T target;

  private View backView;
  private View ivLikeView;
  private View ivDislikeView;
  private View tvCommentView;
  private View tvShareView;
  private View ivMoreView;
  private View ivFullBackView;

  @UiThread
  public VideoPlayerActivity_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // The typed lookup throws if post_video_player is missing or is not a PostVideoPlayer.
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.post_video_player, "field 'videoPlayer'", PostVideoPlayer.class);
    // Both player views are required, so the layout must contain each of them even though only
    // their fields are set here.
    target.ytb_player = Utils.findRequiredViewAsType(source, R.id.ytb_player, "field 'ytb_player'", YoutubeIFramePlayerView.class);
    // fl_top, iv_full_back, layout_bottom and ll_bottom are plain Views with no type check.
    target.fl_top = Utils.findRequiredView(source, R.id.fl_top, "field 'fl_top'");
    target.iv_full_back = Utils.findRequiredView(source, R.id.iv_full_back, "field 'iv_full_back'");
    // layout_bottom and ll_bottom are separate ids and separate fields.
    target.layout_bottom = Utils.findRequiredView(source, R.id.layout_bottom, "field 'layout_bottom'");
    target.ll_bottom = Utils.findRequiredView(source, R.id.ll_bottom, "field 'll_bottom'");
    target.tv_like = Utils.findRequiredViewAsType(source, R.id.tv_like, "field 'tv_like'", TextView.class);
    target.tv_comment = Utils.findRequiredViewAsType(source, R.id.tv_comment, "field 'tv_comment'", TextView.class);
    target.iv_like = Utils.findRequiredViewAsType(source, R.id.iv_like, "field 'iv_like'", ImageView.class);
    target.iv_dislike = Utils.findRequiredViewAsType(source, R.id.iv_dislike, "field 'iv_dislike'", ImageView.class);
    // back has no field on the activity; backView exists only so unbind can remove this listener.
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // All seven listeners call the same onClick, and p0 is the only thing that tells the activity
    // which view was tapped.
    view = Utils.findRequiredView(source, R.id.iv_like, "method 'onClick'");
    ivLikeView = view;
    // The shared debouncing flag means a tap on like followed quickly by dislike yields one
    // onClick call, not two.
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
    view = Utils.findRequiredView(source, R.id.tv_comment, "method 'onClick'");
    tvCommentView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // tv_share and iv_more are found only for listeners and have no activity field.
    view = Utils.findRequiredView(source, R.id.tv_share, "method 'onClick'");
    tvShareView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_more, "method 'onClick'");
    ivMoreView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    // The same view as target.iv_full_back, found again by its id so the listener can be kept in
    // ivFullBackView.
    view = Utils.findRequiredView(source, R.id.iv_full_back, "method 'onClick'");
    ivFullBackView = view;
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
    // this.target is nulled at the end of unbind, so a second call fails here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    // The fields are cleared before the listeners; this leaves the views themselves alive, and the
    // private copies still reach them.
    target.videoPlayer = null;
    target.ytb_player = null;
    target.fl_top = null;
    target.iv_full_back = null;
    target.layout_bottom = null;
    target.ll_bottom = null;
    target.tv_like = null;
    target.tv_comment = null;
    target.iv_like = null;
    target.iv_dislike = null;
    // Removing each listener before dropping its view breaks the view's reference to the activity
    // held through the captured target.
    backView.setOnClickListener(null);
    backView = null;
    ivLikeView.setOnClickListener(null);
    ivLikeView = null;
    ivDislikeView.setOnClickListener(null);
    ivDislikeView = null;
    tvCommentView.setOnClickListener(null);
    tvCommentView = null;
    tvShareView.setOnClickListener(null);
    tvShareView = null;
    ivMoreView.setOnClickListener(null);
    ivMoreView = null;
    ivFullBackView.setOnClickListener(null);
    ivFullBackView = null;

    this.target = null;
  }
}
