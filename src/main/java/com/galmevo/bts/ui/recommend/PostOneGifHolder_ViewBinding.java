/*
 * Binds the GIF player field and sends clicks on the cover view to the holder's onClick. It keeps
 * a reference to the cover view so the click listener can be removed in unbind.
 */
package com.galmevo.bts.ui.recommend;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevo.bts.R;
import com.galmevo.bts.widget.post.GifPlayer;

public class PostOneGifHolder_ViewBinding<T extends PostOneGifHolder> extends PostBaseHolder_ViewBinding<T> {
  private View coverView;

  @UiThread
  public PostOneGifHolder_ViewBinding(final T target, View source) {
    super(target, source);

    target.postGif = Utils.findRequiredViewAsType(source, R.id.video_item_player, "field 'postGif'", GifPlayer.class);
    View view = Utils.findRequiredView(source, R.id.cover, "method 'onClick'");
    coverView = view;
    // DebouncingOnClickListener ignores a second click that arrives before the first has been
    // handled, so a quick double tap cannot both start playback and open the browser.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onClick(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    T target = this.target;

    super.unbind();
    target.postGif = null;

    // Removing the listener drops the closure's reference to the holder before the cover view is
    // released.
    coverView.setOnClickListener(null);
    coverView = null;
  }
}
