/*
 * Connects GifPlayer's view fields to its inflated layout: the constructor looks up each child by
 * id and fails if one is missing or of the wrong type, and unbind() nulls those fields.
 */
package com.galmevo.bts.widget.post;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;
import android.widget.ImageView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.galmevo.bts.R;
import com.galmevo.bts.widget.RoundProgressBar;
import com.galmevo.bts.widget.WebImageView;
import com.welvovik.gsy_player.GifVideoPlayer;

public class GifPlayer_ViewBinding<T extends GifPlayer> implements Unbinder {
  protected T target;

  @UiThread
  public GifPlayer_ViewBinding(T target, View source) {
    this.target = target;

    target.video_player = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'video_player'", GifVideoPlayer.class);
    target.wiv_gif = Utils.findRequiredViewAsType(source, R.id.wiv_gif, "field 'wiv_gif'", WebImageView.class);
    target.wiv_cover = Utils.findRequiredViewAsType(source, R.id.wiv_cover, "field 'wiv_cover'", WebImageView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.roundPBar, "field 'progressView'", RoundProgressBar.class);
    target.iv_gif = Utils.findRequiredViewAsType(source, R.id.iv_gif, "field 'iv_gif'", ImageView.class);
    // cover is bound as a plain View, so no type check is applied.
    target.cover = Utils.findRequiredView(source, R.id.cover, "field 'cover'");
  }

  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    // A second unbind() throws, since the first clears the target reference at its end.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.video_player = null;
    target.wiv_gif = null;
    target.wiv_cover = null;
    target.progressView = null;
    target.iv_gif = null;
    target.cover = null;

    this.target = null;
  }
}
