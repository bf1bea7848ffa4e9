/*
 * Standard video player view with its own layout, a mute toggle, custom control visibility and a
 * downward fling that closes the host Activity. init builds the gesture detector and wires the
 * mute icon. dispatchTouchEvent then passes every touch to that detector before normal handling,
 * so onFling can act. onClickUiToggle maps each playback state to a show or clear method, and the
 * overridden changeUiTo methods decide which controls appear. Playback errors reach an optional
 * BHPlayerListener after the base class handles them.
 */
package com.welvovik.gsy_player;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;

import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;

import moe.codeest.enviews.ENDownloadView;

public class PostVideoPlayer extends StandardGSYVideoPlayer implements GestureDetector.OnGestureListener {
    private GestureDetector gestureDetector;
    private View layout_bottom;
    /**
     * Tracks the icon state only; it starts true when the music stream volume is zero at init and
     * is flipped by each icon tap or reset by volumeUp.
     */
    private boolean isMute;
    ImageView iv_voice;
    private BHPlayerListener bhPlayerListener;

    public PostVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public PostVideoPlayer(Context context) {
        super(context);
    }

    public PostVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_video_standard;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // The view itself is the listener, so the OnGestureListener methods below receive the
        // detected gestures.
        gestureDetector = new GestureDetector(getContext(), this);
        layout_bottom = findViewById(R.id.layout_bottom);
        iv_voice = (ImageView) findViewById(R.id.iv_voice);
        // Starts muted only when the volume is zero; otherwise isMute keeps its false default and
        // the layout's icon is left unchanged.
        if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            isMute = true;
            iv_voice.setImageResource(R.drawable.ic_video_voice_close);
        }
        // Each tap flips isMute, swaps the icon and sets the system music stream's mute flag to
        // match, so the change reaches the stream, not just this player.
        iv_voice.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isMute) {
                    isMute = false;
                    iv_voice.setImageResource(R.drawable.ic_video_voice_open);
                    mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                } else {
                    isMute = true;
                    iv_voice.setImageResource(R.drawable.ic_video_voice_close);
                    mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                }
            }
        });
        setNeedShowWifiTip(false);
    }

    @Override
    protected boolean isShowNetConfirm() {
        return false;
    }

    @Override
    protected void onClickUiToggle() {
        // In fullscreen with the screen locked and locking enabled, a tap only reveals the lock
        // button and leaves the other controls as they are.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
        // Each handled state toggles: visible bottom controls are cleared and hidden ones are
        // shown. States not listed here, such as normal or error, ignore the tap, and a null
        // bottom container skips the toggle.
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            if (mBottomContainer != null) {
                if (mBottomContainer.getVisibility() == VISIBLE) {
                    changeUiToPrepareingClear();
                } else {
                    changeUiToPreparingShow();
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            if (mBottomContainer != null) {
                if (mBottomContainer.getVisibility() == VISIBLE) {
                    changeUiToPlayingClear();
                } else {
                    changeUiToClickPlaying();
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mBottomContainer != null) {
                if (mBottomContainer.getVisibility() == VISIBLE) {
                    changeUiToPauseClear();
                } else {
                    changeUiToClickPlaying();
                }
            }
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            if (mBottomContainer != null) {
                if (mBottomContainer.getVisibility() == VISIBLE) {
                    changeUiToCompleteClear();
                } else {
                    changeUiToCompleteShow();
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            if (mBottomContainer != null) {
                if (mBottomContainer.getVisibility() == VISIBLE) {
                    changeUiToPlayingBufferingClear();
                } else {
                    changeUiToPlayingBufferingShow();
                }
            }
        }
    }

    /**
     * Shows the top bar, bottom bar and start button while hiding the loading bar, thumbnail and
     * bottom progress. It is the tap-to-reveal counterpart of changeUiToPlayingShow, used for both
     * playing and pause.
     */
    protected void changeUiToClickPlaying() {
        Debuger.printfLog("changeUiToPlayingShow");
        setViewShowState(mTopContainer, View.VISIBLE);
        setViewShowState(mBottomContainer, View.VISIBLE);
        setViewShowState(mStartButton, View.VISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, View.INVISIBLE);
        // The lock button appears only in fullscreen with locking enabled; otherwise it is removed
        // from layout with GONE.
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? View.VISIBLE : View.GONE);
        if (mLoadingProgressBar instanceof ENDownloadView) (
                (ENDownloadView) mLoadingProgressBar).reset();
        updateStartImage();
    }

    @Override
    protected void changeUiToPlayingShow() {
        Debuger.printfLog("changeUiToPlayingShow");
        setViewShowState(mTopContainer, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
        setViewShowState(mLoadingProgressBar, View.INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, View.INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? View.VISIBLE : View.GONE);
        if (mLoadingProgressBar instanceof ENDownloadView) (
                (ENDownloadView) mLoadingProgressBar).reset();
        updateStartImage();
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        Debuger.printfLog("changeUiToPlayingBufferingShow");
        setViewShowState(mTopContainer, View.INVISIBLE);
        setViewShowState(mBottomContainer, View.INVISIBLE);
        setViewShowState(mStartButton, View.INVISIBLE);
        // Only the loading indicator is visible while buffering, and the lock button is GONE even
        // in fullscreen.
        setViewShowState(mLoadingProgressBar, View.VISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, View.INVISIBLE);
        setViewShowState(mLockScreen, View.GONE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            // start is called only when the view is in STATE_PRE; in any other state the view is
            // left as it is.
            if (((ENDownloadView) mLoadingProgressBar).getCurrentState() ==
                    ENDownloadView.STATE_PRE)
                ((ENDownloadView) mLoadingProgressBar).start();
        }
    }

    /**
     * Resets the flag and icon to unmuted; the stream's mute flag is not changed here.
     */
    public void volumeUp() {
        isMute = false;
        iv_voice.setImageResource(R.drawable.ic_video_voice_open);
    }

    @Override
    protected void updateStartImage() {
        // The layout's start button must be an ImageView or this cast throws. Only the playing
        // state shows the pause icon; every other state, error included, shows play.
        ImageView imageView = (ImageView) mStartButton;
        if (mCurrentState == CURRENT_STATE_PLAYING) {
            imageView.setImageResource(R.drawable.ic_video_pause);
        } else if (mCurrentState == CURRENT_STATE_ERROR) {
            imageView.setImageResource(R.drawable.ic_video_play);
        } else {
            imageView.setImageResource(R.drawable.ic_video_play);
        }
    }

    @Override
    public boolean dispatchTouchEvent(MotionEvent event) {
        // The detector sees every event before super dispatches it, so a fling is caught even when
        // a child view consumes the touch; the detector's own return value is ignored.
        gestureDetector.onTouchEvent(event);
        return super.dispatchTouchEvent(event);
    }

    public void setBhPlayerListener(BHPlayerListener bhPlayerListener) {
        this.bhPlayerListener = bhPlayerListener;
    }

    @Override
    public boolean onDown(MotionEvent e) {
        // Returning false here does not block onFling, because the detector is driven from
        // dispatchTouchEvent and its result is discarded.
        return false;
    }

    @Override
    public void onShowPress(MotionEvent e) {

    }

    @Override
    public boolean onSingleTapUp(MotionEvent e) {
        return false;
    }

    @Override
    public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
        return false;
    }

    @Override
    public void onLongPress(MotionEvent e) {

    }

    @Override
    public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
        // Only a downward fling stronger than its horizontal part finishes the activity: Y 1200
        // with X 300 does, Y -800 with X -1500 does not. getContext() must be an Activity, or the cast throws.
        if (velocityY > 0 && velocityY > Math.abs(velocityX)) {
            ((Activity) getContext()).finish();
        }

        return false;
    }

    @Override
    public void onError(int what, int extra) {
        // Base handling runs first; then the listener, if one is set, is notified without the what
        // and extra codes.
        super.onError(what, extra);
        if (bhPlayerListener != null) {
            bhPlayerListener.onError();
        }
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
    }
}
