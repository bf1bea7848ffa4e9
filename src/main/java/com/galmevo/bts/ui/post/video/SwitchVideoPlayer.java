/*
 * A GSYVideoPlayer standard player with setters for its URL, cache and title fields, state copying
 * to and from a SmoothVideoPlayer, and its own choice of which controls show in each playback
 * state. setViewShowState lets the cover image be shown but not hidden. Taps go through
 * onClickUiToggle, which turns each state's controls on or off, and playback begins with them
 * hidden. A zero music-stream volume at init sets VideoManager.isMute, and the volume-up key
 * clears it.
 */
package com.galmevo.bts.ui.post.video;

import android.content.Context;
import android.media.AudioManager;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.ButterKnife;

import com.galmevo.bts.R;
import com.shuyu.gsyvideoplayer.utils.Debuger;
import com.shuyu.gsyvideoplayer.video.StandardGSYVideoPlayer;
import com.shuyu.gsyvideoplayer.video.base.GSYVideoView;

import java.io.File;

import moe.codeest.enviews.ENDownloadView;

public class SwitchVideoPlayer extends StandardGSYVideoPlayer {

    public boolean isOpenBrowse;

    public SwitchVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public SwitchVideoPlayer(Context context) {
        super(context);
    }

    public SwitchVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }


    /*
     * 设置URL
     */
    public void setSwitchUrl(String url) {
        // Both fields are set so that getUrl, which returns mOriginUrl, reports the URL the player
        // loads.
        mUrl = url;
        mOriginUrl = url;
    }

    public void setSwitchCache(boolean cache) {
        mCache = cache;
    }

    public void setSwitchTitle(String title) {
        mTitle = title;
    }

    /**
     * 设置播放显示状态
     */
    public void setSurfaceToPlay() {
        // Re-attaches the render view and registers this view as the shared manager's listener so
        // playback callbacks reach it; checkoutState then updates the UI for the current state.
        addTextureView();
        getGSYVideoManager().setListener(this);
        checkoutState();
    }

    /**
     * 保存播放状态
     */
    public  SmoothVideoPlayer saveState() {
        // The copy is a new SmoothVideoPlayer on this view's context, filled by cloneParams;
        // SwitchUtil.savePlayState keeps it.
        SmoothVideoPlayer switchVideo = new SmoothVideoPlayer(getContext());
        cloneParams(this,switchVideo);
        return switchVideo;
    }

    /**
     * 恢复播放状态
     */
    public void cloneState(SmoothVideoPlayer switchVideo) {
        // Copies the other way from saveState: from the stored player into this one.
        cloneParams(switchVideo,this);
    }


    @Override
    protected void init(Context context) {
        super.init(context);
        // Bound after super.init so the views from the layout already exist.
        ButterKnife.bind(this);
        // Shows the cover when the state is -1, normal or error; the call uses setVisibility
        // directly, not setViewShowState.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == GSYVideoView.CURRENT_STATE_NORMAL || mCurrentState == GSYVideoView.CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }
        // A music stream at volume zero when the view is set up marks VideoManager.isMute;
        // volumeUp clears the flag again.
        if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            VideoManager.isMute = true;
        }
        setNeedShowWifiTip(false);
    }



    @Override
    public void startPlayLogic() {
        super.startPlayLogic();
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        super.onStartTrackingTouch(seekBar);
        // Swaps in the larger thumb drawable while the user drags; onStopTrackingTouch restores
        // the normal one.
        seekBar.setThumb(getResources().getDrawable(R.drawable.bg_seek_thumb_feed_big));
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        seekBar.setThumb(getResources().getDrawable(R.drawable.bg_seek_thumb_feed));
    }

    @Override
    protected boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title, boolean changeState) {
        Debuger.printfLog("setUp");
        return super.setUp(url, cacheWithPlay, cachePath, title, changeState);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();
        Debuger.printfLog("onAttachedToWindow");
    }

    /**
     * 原始url
     */
    public String getUrl() {
        return mOriginUrl;
    }

    @Override
    protected boolean isShowNetConfirm() {
        // Returns false in every case; with the Wi-Fi tip turned off in init, no network prompt is
        // asked for.
        return false;
    }

    @Override
    public void setStateAndUi(int state) {
        super.setStateAndUi(state);
    }

    @Override
    public void onAutoCompletion() {
        super.onAutoCompletion();
        // After completion, the top, bottom and start controls, the loading view and the bottom
        // bar are hidden and the cover is shown; updateStartImage then sets the play icon, since
        // the state is no longer playing.
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);

        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        updateStartImage();

    }

    @Override
    protected void onClickUiToggle() {
        // With a locked fullscreen, a tap only shows the lock button and goes no further.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
        // Each state switches between its clear and show layouts, using the bottom container's
        // visibility as the current flag; playing and paused both show through
        // changeUiToClickPlaying.
        if (mCurrentState == GSYVideoView.CURRENT_STATE_PREPAREING) {

            //点击显示或消失
            if (mBottomContainer != null) {
                if (mBottomContainer.getVisibility() == VISIBLE) {
                    changeUiToPrepareingClear();
                } else {
                    changeUiToPreparingShow();
                }
            }

        } else if (mCurrentState == GSYVideoView.CURRENT_STATE_PLAYING) {

            //点击显示或消失
            if (mBottomContainer != null) {
                if (mBottomContainer.getVisibility() == VISIBLE) {
                    changeUiToPlayingClear();
                } else {
                    changeUiToClickPlaying();
                }
            }
        } else if (mCurrentState == GSYVideoView.CURRENT_STATE_PAUSE) {

            //点击显示或消失
            if (mBottomContainer != null) {
                if (mBottomContainer.getVisibility() == VISIBLE) {
                    changeUiToPauseClear();
                } else {
                    changeUiToClickPlaying();
                }
            }
        } else if (mCurrentState == GSYVideoView.CURRENT_STATE_AUTO_COMPLETE) {
            //点击显示或消失
            if (mBottomContainer != null) {
                if (mBottomContainer.getVisibility() == VISIBLE) {
                    changeUiToCompleteClear();
                } else {
                    changeUiToCompleteShow();
                }
            }
        } else if (mCurrentState == GSYVideoView.CURRENT_STATE_PLAYING_BUFFERING_START) {
            //点击显示或消失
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
     * 恢复播放
     */
    @Override
    public void onVideoResume() {
        super.onVideoResume();
        setViewShowState(mStartButton, VISIBLE);
        startDismissControlViewTimer(); //继续开始一轮计时关闭
    }



    /**
     * 点击时播放状态显示控制UI
     */
    protected void changeUiToClickPlaying() {
        // Shows the top, bottom and start controls and hides the loading view;
        // changeUiToPlayingShow hides them all instead.
        Debuger.printfLog("changeUiToPlayingShow");
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);

        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);

        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        updateStartImage();


    }

    /**
     * 暂停状态显示控制UI
     */
    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
    }

    @Override
    public void onVideoPause() {
        Debuger.printfLog("onVideoPause");
        super.onVideoPause();
    }

    /**
     * 播放状态显示控制UI
     */
    @Override
    public void changeUiToPlayingShow() {
        Debuger.printfLog("changeUiToPlayingShow");
        // Playback begins with every control hidden; a tap brings them back through
        // onClickUiToggle.
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);

        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);

        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        updateStartImage();

    }


    @Override
    public void onCompletion() {
        super.onCompletion();
        Debuger.printfLog("onCompletion--");
    }

    /**
     * 加载中状态显示控制UI
     */
    @Override
    protected void changeUiToPlayingBufferingShow() {
        Debuger.printfLog("changeUiToPlayingBufferingShow");
        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);

        // While buffering, the loading view is the only control left visible.
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, GONE);

        if (mLoadingProgressBar instanceof ENDownloadView) {
            ENDownloadView mENDownloadView = (ENDownloadView) mLoadingProgressBar;
            // The download animation starts only from its pre state, so a running animation is not
            // restarted when buffering is reported again.
            if (mENDownloadView.getCurrentState() == ENDownloadView.STATE_PRE) {
                ((ENDownloadView) mLoadingProgressBar).start();
            }
        }


    }

    /**
     * 音量增大
     */
    public void volumeUp() {

        //全局静音
        VideoManager.isMute = false;
    }

    @Override
    protected void updateStartImage() {
        ImageView imageView = ((ImageView) mStartButton);
        // Only the playing state shows the pause icon; error and every other state show play.
        if (mCurrentState == GSYVideoView.CURRENT_STATE_PLAYING) {
            imageView.setImageResource(R.drawable.ic_video_pause);

        } else if (mCurrentState == GSYVideoView.CURRENT_STATE_ERROR) {
            imageView.setImageResource(R.drawable.ic_video_play);

        } else {
            imageView.setImageResource(R.drawable.ic_video_play);

        }

    }

    /**
     * 第一次播放时隐藏
     */

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // Hides the cover with a direct setVisibility call, because setViewShowState drops any
        // hide for the cover.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }


    @Override
    protected void setViewShowState(View view, int visibility) {
        // 封面只让展示
        if (view != mThumbImageViewLayout || visibility == VISIBLE) {
            // Any view except the cover passes through unchanged, and the cover passes only with
            // VISIBLE; e.g. setViewShowState(mThumbImageViewLayout, INVISIBLE) leaves the cover as
            // it was.
            super.setViewShowState(view, visibility);
        }
    }


    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                // Clears the mute flag, then the key still goes on to the base class.
                volumeUp();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
