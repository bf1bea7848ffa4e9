/*
 * Binds the views of a video post row onto its holder and wires their listeners. The base binding
 * runs first, then the cover image, the cover frame, the container and the play button are looked
 * up by id. Long presses on both cover views and clicks on the play button are forwarded to the
 * holder's onLongClick and onClick. unbind clears the holder's fields and removes every listener
 * this class set.
 */
package com.galmevo.bts.ui.recommend;

import android.support.annotation.UiThread;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevo.bts.R;
import com.galmevo.bts.widget.WebImageView;

/**
 * The three views that carry listeners are kept here so that unbind can detach those listeners
 * later.
 */
public class PostYTBVideoHolder_ViewBinding<T extends PostYTBVideoHolder> extends PostBaseHolder_ViewBinding<T> {
  private View wivCoverView;
  private View flCoverView;
  private View ivPlayView;

  @UiThread
  public PostYTBVideoHolder_ViewBinding(final T target, View source) {
    super(target, source);

    View view;
    // findRequiredView throws if the id is absent from the layout, so a layout without this view
    // fails at bind time rather than later.
    view = Utils.findRequiredView(source, R.id.wiv_cover, "field 'wiv_cover' and method 'onLongClick'");
    target.wiv_cover = Utils.castView(view, R.id.wiv_cover, "field 'wiv_cover'", WebImageView.class);
    wivCoverView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.fl_cover, "field 'fl_cover' and method 'onLongClick'");
    target.fl_cover = view;
    flCoverView = view;
    view.setOnLongClickListener(new View.OnLongClickListener() {
      @Override
      public boolean onLongClick(View p0) {
        return target.onLongClick(p0);
      }
    });
    target.fl_container = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'fl_container'", FrameLayout.class);
    view = Utils.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'onClick'");
    target.iv_play = Utils.castView(view, R.id.iv_play, "field 'iv_play'", ImageView.class);
    ivPlayView = view;
    // Butterknife's debouncing listener drops a second click that arrives before the first has
    // been handled, so a double tap starts playback once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onClick(p0);
      }
    });
    target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
  }

  @Override
  public void unbind() {
    // The target is read before super.unbind(), so the fields below can still be cleared even if
    // the base class drops its own reference.
    T target = this.target;

    super.unbind();

    target.wiv_cover = null;
    target.fl_cover = null;
    target.fl_container = null;
    target.iv_play = null;
    target.loading = null;

    // Each anonymous listener captures the target, so it is removed here to keep the views from
    // holding the holder after unbind.
    wivCoverView.setOnLongClickListener(null);
    wivCoverView = null;
    flCoverView.setOnLongClickListener(null);
    flCoverView = null;
    ivPlayView.setOnClickListener(null);
    ivPlayView = null;
  }
}
