/*
 * Extends the shared post-create binding for video posts. After the base constructor, six view
 * fields are filled on the activity, and eight views get debounced click listeners that forward to
 * onClick(View). iv_del, iv_play, iv_img_add and iv_video_cover appear in both groups, so the
 * activity's fields and the click argument refer to the same objects. unbind() calls the base
 * unbind first, then nulls the six fields and detaches all eight listeners.
 */
package com.galmevo.bts.ui.post.create;

import android.support.annotation.UiThread;
import android.view.View;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;
import android.widget.ImageView;
import android.widget.TextView;
import com.galmevo.bts.R;
import com.galmevo.bts.widget.WebImageView;

public class PostCreateVideoActivity_ViewBinding<T extends PostCreateVideoActivity> extends PostCreateBaseActivity_ViewBinding<T> {
  /**
   * Kept so that unbind() can detach the listeners. fl_video_bg has no matching activity field,
   * while fl_video is a field but gets no listener.
   */
  private View backView;
  private View tvOptionView;
  private View flVideoBgView;
  private View llOriginalView;
  private View ivDelView;
  private View ivPlayView;
  private View ivImgAddView;
  private View ivVideoCoverView;

  @UiThread
  public PostCreateVideoActivity_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // fl_video is stored as a plain View with no type check.
    target.fl_video = Utils.findRequiredView(source, R.id.fl_video, "field 'fl_video'");
    target.iv_del = Utils.findRequiredViewAsType(source, R.id.iv_del, "field 'iv_del'", ImageView.class);
    target.iv_img_add = Utils.findRequiredViewAsType(source, R.id.iv_img_add, "field 'iv_img_add'", ImageView.class);
    target.iv_play = Utils.findRequiredViewAsType(source, R.id.iv_play, "field 'iv_play'", ImageView.class);
    // iv_video_cover must be a WebImageView. It also gets a click listener below.
    target.iv_video_cover = Utils.findRequiredViewAsType(source, R.id.iv_video_cover, "field 'iv_video_cover'", WebImageView.class);
    target.tv_duration = Utils.findRequiredViewAsType(source, R.id.tv_duration, "field 'tv_duration'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back, "method 'onClick'");
    backView = view;
    // DebouncingOnClickListener ignores further clicks until a task it posts to the main thread
    // has run, so near-simultaneous taps on these views produce one onClick call.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.tv_option, "method 'onClick'");
    tvOptionView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_video_bg, "method 'onClick'");
    flVideoBgView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_original, "method 'onClick'");
    llOriginalView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_del, "method 'onClick'");
    ivDelView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_play, "method 'onClick'");
    ivPlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_img_add, "method 'onClick'");
    ivImgAddView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.iv_video_cover, "method 'onClick'");
    ivVideoCoverView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
  }

  @Override
  public void unbind() {
    // Captured first because super.unbind() may clear the inherited target field.
    T target = this.target;
    super.unbind();

    target.fl_video = null;
    target.iv_del = null;
    target.iv_img_add = null;
    target.iv_play = null;
    target.iv_video_cover = null;
    target.tv_duration = null;
    // From here on, taps on the eight views no longer reach onClick, and the views drop their
    // captured reference to the activity.
    backView.setOnClickListener(null);
    backView = null;
    tvOptionView.setOnClickListener(null);
    tvOptionView = null;
    flVideoBgView.setOnClickListener(null);
    flVideoBgView = null;
    llOriginalView.setOnClickListener(null);
    llOriginalView = null;
    ivDelView.setOnClickListener(null);
    ivDelView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
    ivImgAddView.setOnClickListener(null);
    ivImgAddView = null;
    ivVideoCoverView.setOnClickListener(null);
    ivVideoCoverView = null;
  }
}
