/*
 * Butter Knife binding for the native video holder. It resolves the cover, player, surface
 * container and thumb views into the holder's fields and wires three listeners. Long presses on
 * wiv_cover and fl_cover go to onLongClick, and clicks on the fullscreen button go to onClick.
 * unbind clears the fields, then removes the listeners.
 */
package com.galmevo.bts.ui.recommend;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevo.bts.R;
import com.galmevo.bts.ui.post.video.ListVideoPlayer;
import com.galmevo.bts.widget.WebImageView;

public class PostRetweetVideoHolder_ViewBinding<T extends PostRetweetVideoHolder> extends PostRetweetBaseHolder_ViewBinding<T> {
    /**
     * Only the views that received listeners are kept here, so that unbind can detach those
     * listeners.
     */
    private View wivCoverView;
    private View fullscreenView;
    private View flCoverView;

    @UiThread
    public PostRetweetVideoHolder_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        // wiv_cover is both a field and a long-press source, so a single lookup feeds the cast and
        // the listener.
        view = Utils.findRequiredView(source, R.id.wiv_cover, "field 'wiv_cover' and method 'onLongClick'");
        target.wiv_cover = Utils.castView(view, R.id.wiv_cover, "field 'wiv_cover'", WebImageView.class);
        wivCoverView = view;
        // The holder's return value is passed straight through, so returning true consumes the
        // long press.
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.onLongClick(p0);
            }
        });
        target.video_item_player = Utils.findRequiredViewAsType(source, R.id.video_item_player, "field 'video_item_player'", ListVideoPlayer.class);
        target.surface_container = Utils.findRequiredView(source, R.id.surface_container, "field 'surface_container'");
        target.thumb = Utils.findRequiredView(source, R.id.thumb, "field 'thumb'");
        // The fullscreen and fl_cover views are not stored on the holder. Only this binding keeps
        // them, so that unbind can reach them.
        view = Utils.findRequiredView(source, R.id.fullscreen, "method 'onClick'");
        fullscreenView = view;
        // Butter Knife's debounced listener does not deliver every tap in a rapid burst, so
        // VideoPlayerActivity is not opened once per tap.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.fl_cover, "method 'onLongClick'");
        flCoverView = view;
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.onLongClick(p0);
            }
        });
    }

    /**
     * The holder's fields are nulled after super.unbind, and then each stored view drops its
     * listener and is released.
     */
    @Override
    public void unbind() {
        T that = target;

        super.unbind();
        that.wiv_cover = null;
        that.video_item_player = null;
        that.surface_container = null;
        that.thumb = null;

        wivCoverView.setOnLongClickListener(null);
        wivCoverView = null;

        fullscreenView.setOnClickListener(null);
        fullscreenView = null;

        flCoverView.setOnLongClickListener(null);
        flCoverView = null;
    }
}
