/*
 * Butter Knife binding for the one-GIF holder. It looks up the GifPlayer field and routes clicks
 * on the cover view to the holder's onClick, and unbind undoes both.
 */
package com.galmevo.bts.ui.recommend;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevo.bts.R;
import com.galmevo.bts.widget.post.GifPlayer;

public class PostRetweetOneGifHolder_ViewBinding<T extends PostRetweetOneGifHolder> extends PostRetweetBaseHolder_ViewBinding<T> {
    private View coverView;

    @UiThread
    public PostRetweetOneGifHolder_ViewBinding(final T target, View source) {
        super(target, source);

        target.postGif = Utils.findRequiredViewAsType(source, R.id.video_item_player, "field 'postGif'", GifPlayer.class);
        View view = Utils.findRequiredView(source, R.id.cover, "method 'onClick'");
        coverView = view;
        // The debouncing listener ignores clicks that follow too quickly after one already taken,
        // so a burst of taps is not delivered as several onClick calls.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    /**
     * The base binding is unbound first, then the GIF field is cleared and the cover listener
     * removed, so the views no longer point back at the holder.
     */
    @Override
    public void unbind() {
        T that = target;

        super.unbind();
        that.postGif = null;

        coverView.setOnClickListener(null);
        coverView = null;
    }
}
