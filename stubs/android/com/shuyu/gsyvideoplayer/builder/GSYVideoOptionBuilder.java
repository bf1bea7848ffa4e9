// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder (library not served by
// the registry): collects player options and applies them to a player in build(player).
package com.shuyu.gsyvideoplayer.builder;

import com.shuyu.gsyvideoplayer.listener.VideoAllCallBack;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

/**
 * Unlike the library's builder, which carries many more options, this stub keeps only the ten
 * fields below.
 */
public class GSYVideoOptionBuilder {

    private String mUrl;
    private boolean mCacheWithPlay;
    private boolean mIsTouchWiget = true;
    private boolean mRotateViewAuto = true;
    private boolean mLockLand;
    private String mPlayTag = "";
    private int mPlayPosition = -22;
    private boolean mShowFullAnimation = true;
    private boolean mNeedLockFull;
    private VideoAllCallBack mVideoAllCallBack;

    public GSYVideoOptionBuilder setUrl(String url) {
        mUrl = url;
        return this;
    }

    public GSYVideoOptionBuilder setCacheWithPlay(boolean cacheWithPlay) {
        mCacheWithPlay = cacheWithPlay;
        return this;
    }

    public GSYVideoOptionBuilder setIsTouchWiget(boolean isTouchWiget) {
        mIsTouchWiget = isTouchWiget;
        return this;
    }

    public GSYVideoOptionBuilder setRotateViewAuto(boolean rotateViewAuto) {
        mRotateViewAuto = rotateViewAuto;
        return this;
    }

    public GSYVideoOptionBuilder setLockLand(boolean lockLand) {
        mLockLand = lockLand;
        return this;
    }

    public GSYVideoOptionBuilder setPlayTag(String playTag) {
        mPlayTag = playTag;
        return this;
    }

    public GSYVideoOptionBuilder setPlayPosition(int playPosition) {
        mPlayPosition = playPosition;
        return this;
    }

    public GSYVideoOptionBuilder setShowFullAnimation(boolean showFullAnimation) {
        mShowFullAnimation = showFullAnimation;
        return this;
    }

    public GSYVideoOptionBuilder setNeedLockFull(boolean needLockFull) {
        mNeedLockFull = needLockFull;
        return this;
    }

    public GSYVideoOptionBuilder setVideoAllCallBack(VideoAllCallBack videoAllCallBack) {
        mVideoAllCallBack = videoAllCallBack;
        return this;
    }

    /** Applies the options to the player and sets its video up (the player goes to the normal state). */
    public void build(GSYBaseVideoPlayer player) {
        player.setIsTouchWiget(mIsTouchWiget);
        player.setRotateViewAuto(mRotateViewAuto);
        player.setLockLand(mLockLand);
        player.setPlayTag(mPlayTag);
        player.setPlayPosition(mPlayPosition);
        player.setShowFullAnimation(mShowFullAnimation);
        player.setNeedLockFull(mNeedLockFull);
        player.setVideoAllCallBack(mVideoAllCallBack);
        // The library passes its cache path, headers and title on here; this stub passes an empty
        // title and no cache path.
        player.setUp(mUrl, mCacheWithPlay, "");
    }
}
