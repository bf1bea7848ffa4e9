// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer (library not served by
// the registry). Adds to GSYVideoView the player options the app sets and the hand-over of a video's
// parameters from one player to another (cloneParams). This stand-in has no fullscreen window, no play-time
// cache and no touch gestures, so those options (full animation, auto full size, rotate/lock, touch widget,
// release on audio loss) are only kept with the player.
package com.shuyu.gsyvideoplayer.video.base;

import android.content.Context;
import android.util.AttributeSet;

public abstract class GSYBaseVideoPlayer extends GSYVideoView {

    protected String mPlayTag;
    protected int mPlayPosition;
    protected boolean mNeedShowWifiTip;
    protected boolean mIsTouchWiget;
    protected boolean mShowFullAnimation;
    protected boolean mAutoFullWithSize;
    protected boolean mReleaseWhenLossAudio;
    protected boolean mRotateViewAuto;
    protected boolean mLockLand;
    protected boolean mNeedLockFull;
    /** The screen is locked in fullscreen (its controls stay hidden). */
    protected boolean mLockCurScreen;

    public GSYBaseVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public GSYBaseVideoPlayer(Context context) {
        super(context);
    }

    public GSYBaseVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        mNeedShowWifiTip = true;
        mReleaseWhenLossAudio = true;
        mPlayPosition = -22;
        mPlayTag = "";
    }

    /** The player that shows the video now; without a fullscreen window this is always this view. */
    public GSYBaseVideoPlayer getCurrentPlayer() {
        return this;
    }

    public boolean isIfCurrentIsFullscreen() {
        return mIfCurrentIsFullscreen;
    }

    /** Copies the video and its play state from one player to another. */
    protected void cloneParams(GSYBaseVideoPlayer from, GSYBaseVideoPlayer to) {
        to.mUrl = from.mUrl;
        to.mOriginUrl = from.mOriginUrl;
        to.mTitle = from.mTitle;
        to.mCache = from.mCache;
        to.mCachePath = from.mCachePath;
        to.mLooping = from.mLooping;
        to.mPlayTag = from.mPlayTag;
        to.mPlayPosition = from.mPlayPosition;
        to.mNeedShowWifiTip = from.mNeedShowWifiTip;
        to.mCurrentPosition = from.mCurrentPosition;
        to.mCurrentState = from.mCurrentState;
        to.mBackUpPlayingBufferState = from.mBackUpPlayingBufferState;
    }

    /** Brings the UI in line with the current state (after the state was set or copied). */
    protected void checkoutState() {
        if (mCurrentState != -1) {
            setStateAndUi(mCurrentState);
        }
    }

    public void setNeedShowWifiTip(boolean needShowWifiTip) {
        mNeedShowWifiTip = needShowWifiTip;
    }

    public void setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
    }

    public void setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
    }

    public void setAutoFullWithSize(boolean autoFullWithSize) {
        mAutoFullWithSize = autoFullWithSize;
    }

    public void setReleaseWhenLossAudio(boolean releaseWhenLossAudio) {
        mReleaseWhenLossAudio = releaseWhenLossAudio;
    }

    public void setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
    }

    public void setLockLand(boolean lockLand) {
        mLockLand = lockLand;
    }

    public void setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
    }

    public void setPlayTag(String playTag) {
        mPlayTag = playTag;
    }

    public void setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
    }
}
