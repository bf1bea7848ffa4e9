/*
 * ButterKnife binding for GifVideoBrowseFragment: the constructor finds and casts each bound view,
 * including the video player, assigns it to the fragment and sends clicks on the root to onClick.
 * unbind clears all of this again.
 */
package com.galmevo.bts.ui.mediabrowse;

import android.support.annotation.CallSuper;
import android.support.annotation.UiThread;
import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevo.bts.R;
import com.galmevo.bts.widget.MediaBrowseLayout;
import com.galmevo.bts.widget.RoundProgressBar;
import com.galmevo.bts.widget.WebImageView;
import com.welvovik.gsy_player.GifVideoPlayer;

public class GifVideoBrowseFragment_ViewBinding<T extends GifVideoBrowseFragment> implements Unbinder {
  protected T target;

  private View rootView;

  @UiThread
  public GifVideoBrowseFragment_ViewBinding(final T target, View source) {
    this.target = target;

    View view;
    // Required lookups throw with the quoted field name when an id is missing or has the wrong
    // view type.
    target.progressView = Utils.findRequiredViewAsType(source, R.id.roundPBar, "field 'progressView'", RoundProgressBar.class);
    view = Utils.findRequiredView(source, R.id.root, "field 'root' and method 'onClick'");
    target.root = Utils.castView(view, R.id.root, "field 'root'", MediaBrowseLayout.class);
    rootView = view;
    // Repeat clicks that arrive before the debouncing listener re-enables itself are ignored.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.videoPlayer = Utils.findRequiredViewAsType(source, R.id.video_player, "field 'videoPlayer'", GifVideoPlayer.class);
    target.wiv_cover = Utils.findRequiredViewAsType(source, R.id.wiv_cover, "field 'wiv_cover'", WebImageView.class);
  }

  /**
   * After unbind the fragment's view fields are null and the root has no listener; calling it
   * again throws because target is already null.
   */
  @Override
  @CallSuper
  public void unbind() {
    T target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");

    target.progressView = null;
    target.root = null;
    target.videoPlayer = null;
    target.wiv_cover = null;

    rootView.setOnClickListener(null);
    rootView = null;

    this.target = null;
  }
}
