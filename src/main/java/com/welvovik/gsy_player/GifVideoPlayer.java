/*
 * Video player view that keeps the standard player's behavior, uses its own layout, and forwards
 * two UI state changes to an optional callback given through setCallBack.
 */
package com.welvovik.gsy_player;

import android.content.Context;
import android.util.AttributeSet;

import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

public class GifVideoPlayer extends StandardGSYVideoPlayer {
    /**
     * Null until setCallBack runs; each hook checks it, so without a callback the notification is
     * simply skipped.
     */
    private VideoCallBack videoCallBack;

    public GifVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GifVideoPlayer(Context context) {
        super(context);
    }

    public GifVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_gif_video_preview;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
    }

    /**
     * The callback runs after the base class has updated the views, so it sees the normal-state
     * layout.
     */
    @Override
    protected void changeUiToNormal() {
        super.changeUiToNormal();
        if (videoCallBack != null) {
            videoCallBack.changeNormal();
        }
    }

    @Override
    protected void changeUiToPlayingShow() {
        super.changeUiToPlayingShow();
        if (videoCallBack != null) {
            videoCallBack.play();
        }
    }

    public void setCallBack(VideoCallBack videoCallBack) {
        this.videoCallBack = videoCallBack;
    }

    public interface VideoCallBack {
        void play();

        void changeNormal();
    }
}
