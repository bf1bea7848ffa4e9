// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.video.base.GSYVideoView (library not served by the
// registry). The base of the player views: a FrameLayout that holds the video's url and play state, drives the
// global GSYVideoManager (one MediaPlayer for the app) and draws the video on a TextureView that it puts in
// its surface container. Subclasses give the UI for each state (the changeUiTo... hooks).
//
// States: -1 (none yet) and the CURRENT_STATE_* constants. setStateAndUi(state) records the state and calls
// the matching hook. The manager reports to the view that prepared the video (or that took it over with
// GSYVideoManager.setListener): onPrepared, onAutoCompletion, onError, onInfo; onCompletion means the view
// lost its video (another one started, or everything was released).
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.graphics.SurfaceTexture;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.util.AttributeSet;
import android.view.Surface;
import android.view.TextureView;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.utils.Debuger;

import java.io.File;

public abstract class GSYVideoView extends FrameLayout {

    public static final int CURRENT_STATE_NORMAL = 0;
    public static final int CURRENT_STATE_PREPAREING = 1;
    public static final int CURRENT_STATE_PLAYING = 2;
    public static final int CURRENT_STATE_PLAYING_BUFFERING_START = 3;
    public static final int CURRENT_STATE_PAUSE = 5;
    public static final int CURRENT_STATE_AUTO_COMPLETE = 6;
    public static final int CURRENT_STATE_ERROR = 7;

    protected int mCurrentState = -1;
    /** State to return to when buffering ends. */
    protected int mBackUpPlayingBufferState = -1;
    /** Position (ms) kept while paused, so that onVideoResume(true) can seek back to it. */
    protected long mCurrentPosition;

    protected AudioManager mAudioManager;
    protected String mUrl;
    protected String mOriginUrl;
    protected String mTitle;
    protected boolean mCache;
    protected File mCachePath;
    protected boolean mLooping;
    protected boolean mIfCurrentIsFullscreen;
    protected VideoAllCallBack mVideoAllCallBack;

    /** Holds the TextureView the video is drawn on. */
    protected ViewGroup mTextureViewContainer;
    protected TextureView mTextureView;
    protected Surface mSurface;

    public GSYVideoView(Context context, Boolean fullFlag) {
        super(context);
        mIfCurrentIsFullscreen = fullFlag;
        init(context);
    }

    public GSYVideoView(Context context) {
        super(context);
        init(context);
    }

    public GSYVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    protected void init(Context context) {
        mAudioManager = (AudioManager) context.getApplicationContext().getSystemService(Context.AUDIO_SERVICE);
    }

    protected abstract void changeUiToNormal();

    protected abstract void changeUiToPreparingShow();

    protected abstract void changeUiToPlayingShow();

    protected abstract void changeUiToPauseShow();

    protected abstract void changeUiToPlayingBufferingShow();

    protected abstract void changeUiToCompleteShow();

    protected abstract void changeUiToError();

    /** The manager shared by every player. */
    public GSYVideoManager getGSYVideoManager() {
        return GSYVideoManager.instance();
    }

    protected boolean isCurrentMediaListener() {
        return getGSYVideoManager().listener() == this;
    }

    public int getCurrentState() {
        return mCurrentState;
    }

    public void setStateAndUi(int state) {
        mCurrentState = state;
        switch (state) {
            case CURRENT_STATE_NORMAL:
                changeUiToNormal();
                break;
            case CURRENT_STATE_PREPAREING:
                changeUiToPreparingShow();
                break;
            case CURRENT_STATE_PLAYING:
                changeUiToPlayingShow();
                break;
            case CURRENT_STATE_PAUSE:
                changeUiToPauseShow();
                break;
            case CURRENT_STATE_PLAYING_BUFFERING_START:
                changeUiToPlayingBufferingShow();
                break;
            case CURRENT_STATE_AUTO_COMPLETE:
                changeUiToCompleteShow();
                break;
            case CURRENT_STATE_ERROR:
                changeUiToError();
                break;
        }
    }

    /**
     * Sets the video. cacheWithPlay and cachePath are kept with the player; this stand-in plays straight from
     * the url. With changeState the view goes to the normal state, unless the url is the video the view
     * already holds in the manager: that one goes on as it is.
     */
    protected boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title, boolean changeState) {
        boolean same = isCurrentMediaListener() && url != null && url.equals(mUrl);
        mUrl = url;
        mOriginUrl = url;
        mCache = cacheWithPlay;
        mCachePath = cachePath;
        mTitle = title;
        if (!same) {
            mCurrentPosition = 0;
            if (changeState) {
                setStateAndUi(CURRENT_STATE_NORMAL);
            }
        }
        return true;
    }

    public boolean setUp(String url, boolean cacheWithPlay, String title) {
        return setUp(url, cacheWithPlay, null, title, true);
    }

    public void startPlayLogic() {
        prepareVideo();
    }

    /** Takes the global player for this view and starts loading the url. */
    protected void prepareVideo() {
        GSYVideoManager manager = getGSYVideoManager();
        GSYVideoView previous = manager.listener();
        if (previous != null && previous != this) {
            previous.onCompletion();
        }
        manager.setListener(this);
        mCurrentPosition = 0;
        addTextureView();
        setStateAndUi(CURRENT_STATE_PREPAREING);
        manager.prepare(mUrl, mLooping);
    }

    /** Called by the manager when the video is ready: playback starts. */
    public void onPrepared() {
        if (mCurrentState != CURRENT_STATE_PREPAREING) return;
        getGSYVideoManager().start();
        setStateAndUi(CURRENT_STATE_PLAYING);
        if (mVideoAllCallBack != null) {
            mVideoAllCallBack.onPrepared(mOriginUrl, mTitle, this);
        }
    }

    /** Called by the manager when the video played to its end. */
    public void onAutoCompletion() {
        Debuger.printfLog("onAutoCompletion");
        setStateAndUi(CURRENT_STATE_AUTO_COMPLETE);
    }

    /** This view no longer has the video: it goes back to the normal state. */
    public void onCompletion() {
        Debuger.printfLog("onCompletion");
        if (isCurrentMediaListener()) {
            getGSYVideoManager().setListener(null);
        }
        mCurrentPosition = 0;
        setStateAndUi(CURRENT_STATE_NORMAL);
        removeTextureView();
    }

    public void onError(int what, int extra) {
        Debuger.printfLog("onError " + what + " " + extra);
        if (isCurrentMediaListener()) {
            getGSYVideoManager().releaseMediaPlayer();
        }
        setStateAndUi(CURRENT_STATE_ERROR);
    }

    /** Buffering start/end reported by the platform player. */
    public void onInfo(int what, int extra) {
        if (what == MediaPlayer.MEDIA_INFO_BUFFERING_START) {
            mBackUpPlayingBufferState = mCurrentState;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                setStateAndUi(CURRENT_STATE_PLAYING_BUFFERING_START);
            }
        } else if (what == MediaPlayer.MEDIA_INFO_BUFFERING_END) {
            if (mBackUpPlayingBufferState != -1 && mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
                setStateAndUi(mBackUpPlayingBufferState);
            }
            mBackUpPlayingBufferState = -1;
        }
    }

    public void onVideoPause() {
        if (!isCurrentMediaListener()) return;
        if (mCurrentState == CURRENT_STATE_PLAYING || mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            mCurrentPosition = getGSYVideoManager().getCurrentPosition();
            getGSYVideoManager().pause();
            setStateAndUi(CURRENT_STATE_PAUSE);
        }
    }

    public void onVideoResume() {
        onVideoResume(true);
    }

    /** Continues a paused video; with seek it first goes back to where it was paused. */
    public void onVideoResume(boolean seek) {
        if (mCurrentState != CURRENT_STATE_PAUSE || !isCurrentMediaListener()) return;
        if (seek && mCurrentPosition > 0) {
            getGSYVideoManager().seekTo(mCurrentPosition);
        }
        getGSYVideoManager().start();
        setStateAndUi(CURRENT_STATE_PLAYING);
        mCurrentPosition = 0;
    }

    /** Frees the global player if this view holds it. */
    public void release() {
        if (isCurrentMediaListener()) {
            getGSYVideoManager().setListener(null);
            getGSYVideoManager().releaseMediaPlayer();
            mCurrentPosition = 0;
            setStateAndUi(CURRENT_STATE_NORMAL);
            removeTextureView();
        }
    }

    public void setLooping(boolean looping) {
        mLooping = looping;
        if (isCurrentMediaListener()) {
            getGSYVideoManager().setLooping(looping);
        }
    }

    public void setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
    }

    /** Puts a new TextureView in the surface container; once it is available the video draws on it. */
    protected void addTextureView() {
        if (mTextureViewContainer == null) return;
        removeTextureView();
        TextureView textureView = new TextureView(getContext());
        textureView.setSurfaceTextureListener(new TextureView.SurfaceTextureListener() {
            @Override
            public void onSurfaceTextureAvailable(SurfaceTexture surfaceTexture, int width, int height) {
                mSurface = new Surface(surfaceTexture);
                if (isCurrentMediaListener()) {
                    getGSYVideoManager().setDisplay(mSurface);
                }
            }

            @Override
            public void onSurfaceTextureSizeChanged(SurfaceTexture surfaceTexture, int width, int height) {
            }

            @Override
            public boolean onSurfaceTextureDestroyed(SurfaceTexture surfaceTexture) {
                releaseSurface();
                return true;
            }

            @Override
            public void onSurfaceTextureUpdated(SurfaceTexture surfaceTexture) {
                onSurfaceUpdated(mSurface);
            }
        });
        mTextureView = textureView;
        mTextureViewContainer.addView(textureView, 0, new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
    }

    protected void removeTextureView() {
        if (mTextureView != null) {
            if (mTextureViewContainer != null) {
                mTextureViewContainer.removeView(mTextureView);
            }
            mTextureView = null;
            releaseSurface();
        }
    }

    private void releaseSurface() {
        if (mSurface != null) {
            if (isCurrentMediaListener()) {
                getGSYVideoManager().setDisplay(null);
            }
            mSurface.release();
            mSurface = null;
        }
    }

    /** A new frame was drawn on the surface. */
    public void onSurfaceUpdated(Surface surface) {
    }
}
