/*
 * Drags a video player up and down with one finger: the touch-down Y is stored, and each move or
 * lift shifts the player by the distance from that point.
 */
package com.galmevo.bts.ui.post.video;

import android.view.MotionEvent;
import android.view.View;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * 视频的触摸监听，用于上下滑动视频
 */

public class VideoTouchListener implements View.OnTouchListener {
    private int _xDelta;
    private int _yDelta;
    private GSYBaseVideoPlayer mGsyBaseVideoPlayer;
    private int mDownX;
    private int mDownY;

    public VideoTouchListener(GSYBaseVideoPlayer gsyBaseVideoPlayer) {
        mGsyBaseVideoPlayer = gsyBaseVideoPlayer;
    }

    /**
     * The offset is the current Y minus the down Y: down at 200 and a move to 260 gives
     * translationY 60. Returning false leaves the event unconsumed for other handlers, and extra
     * pointers change nothing.
     */
    @Override
    public boolean onTouch(View view, MotionEvent event) {
        switch (event.getAction() & MotionEvent.ACTION_MASK) {
            case MotionEvent.ACTION_DOWN:
                mDownY = (int) event.getY();
                break;
            case MotionEvent.ACTION_POINTER_DOWN:
                break;
            case MotionEvent.ACTION_POINTER_UP:
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_MOVE:
                float y = event.getY() - mDownY;
                mGsyBaseVideoPlayer.setTranslationY(y);
                break;
        }
        return false;
    }

}
