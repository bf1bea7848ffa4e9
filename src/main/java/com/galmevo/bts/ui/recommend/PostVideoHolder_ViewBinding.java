/*
 * Connects PostVideoHolder's view fields to the inflated row and routes its listeners. The
 * constructor looks up each required view, stores it in the matching holder field, and attaches
 * listeners that forward to the holder's onClick and onLongClick. Views that carry listeners are
 * also kept in private fields, so unbind can detach those listeners after clearing the holder's
 * fields.
 */
package com.galmevo.bts.ui.recommend;

import android.support.annotation.UiThread;
import android.view.View;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.galmevo.bts.R;
import com.galmevo.bts.ui.post.video.ListVideoPlayer;
import com.galmevo.bts.widget.WebImageView;

public class PostVideoHolder_ViewBinding<T extends PostVideoHolder> extends PostBaseHolder_ViewBinding<T> {
    @UiThread
    public PostVideoHolder_ViewBinding(final T target, View source) {
        super(target, source);

        View view;
        // The quoted description names the field and the method that need this id, and
        // findRequiredView puts it in the error raised when the layout lacks the view.
        view = Utils.findRequiredView(source, R.id.wiv_cover, "field 'wiv_cover' and method 'onLongClick'");
        target.wiv_cover = Utils.castView(view, R.id.wiv_cover, "field 'wiv_cover'", WebImageView.class);
        wivCoverView = view;
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.onLongClick(p0);
            }
        });
        target.video_item_player = Utils.findRequiredViewAsType(source, R.id.video_item_player, "field 'video_item_player'", ListVideoPlayer.class);
        target.surface_container = Utils.findRequiredView(source, R.id.surface_container, "field 'surface_container'");
        target.thumb = Utils.findRequiredView(source, R.id.thumb, "field 'thumb'");
        view = Utils.findRequiredView(source, R.id.fullscreen, "method 'onClick'");
        fullscreenView = view;
        // The debouncing listener ignores a click that arrives right after a previous one, so a
        // quick double tap on the fullscreen button runs onClick only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        // fl_cover has no holder field; it is looked up only so its long presses reach the same
        // handler as the cover image.
        view = Utils.findRequiredView(source, R.id.fl_cover, "method 'onLongClick'");
        flCoverView = view;
        view.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View p0) {
                return target.onLongClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        // Held in a local so the fields below are cleared on the same holder even if the
        // superclass resets its own reference during unbind.
        T target = this.target;

        super.unbind();

        target.wiv_cover = null;
        target.video_item_player = null;
        target.surface_container = null;
        target.thumb = null;

        wivCoverView.setOnLongClickListener(null);
        wivCoverView = null;
        fullscreenView.setOnClickListener(null);
        fullscreenView = null;
        flCoverView.setOnLongClickListener(null);
        flCoverView = null;
    }

    private View flCoverView;
    private View fullscreenView;
    private View wivCoverView;
}
