/*
 * Butter Knife binding for the YouTube holder. It resolves the cover, cover frame, container, play
 * icon and loading views into the holder's fields and wires listeners to three of them. The player
 * itself is not bound here, because the holder creates it in code. unbind clears every bound field
 * and detaches each listener.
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

public class PostRetweetYTBVideoHolder_ViewBinding<T extends PostRetweetYTBVideoHolder> extends PostRetweetBaseHolder_ViewBinding<T> {
    /**
     * Only the views that received listeners are kept here, so that unbind can remove those
     * listeners.
     */
    private View wivCoverView;
    private View flCoverView;
    private View playView;

    @UiThread
    public PostRetweetYTBVideoHolder_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        view = Utils.findRequiredView(source, R.id.wiv_cover, "field 'wiv_cover' and method 'onLongClick'");
        target.wiv_cover = Utils.castView(view, R.id.wiv_cover, "field 'wiv_cover'", WebImageView.class);
        wivCoverView = view;
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.onLongClick(p0);
            }
        });
        // fl_cover is stored both as a field and as a long-press source. Both covers go to the
        // same onLongClick, which returns true to consume the press.
        view = Utils.findRequiredView(source, R.id.fl_cover, "field 'fl_cover' and method 'onLongClick'");
        target.fl_cover = view;
        flCoverView = view;
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.onLongClick(p0);
            }
        });
        // fl_container is the parent into which the holder rebuilds its player on every bind.
        target.fl_container = Utils.findRequiredViewAsType(source, R.id.fl_container, "field 'fl_container'", FrameLayout.class);
        view = Utils.findRequiredView(source, R.id.iv_play, "field 'iv_play' and method 'onClick'");
        target.iv_play = Utils.castView(view, R.id.iv_play, "field 'iv_play'", ImageView.class);
        playView = view;
        // The play icon's click is debounced, so a rapid burst of taps is not delivered as
        // repeated setup-and-load calls to onClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.loading = Utils.findRequiredView(source, R.id.loading, "field 'loading'");
    }

    /**
     * The fields are nulled after super.unbind, and then each view's listener is removed.
     * video_item_player is left alone, because it was never bound here.
     */
    @Override
    public void unbind() {
        T that = target;

        super.unbind();
        that.wiv_cover = null;
        that.fl_cover = null;
        that.fl_container = null;
        that.iv_play = null;
        that.loading = null;

        wivCoverView.setOnLongClickListener(null);
        wivCoverView = null;

        flCoverView.setOnLongClickListener(null);
        flCoverView = null;

        playView.setOnClickListener(null);
        playView = null;
    }
}
