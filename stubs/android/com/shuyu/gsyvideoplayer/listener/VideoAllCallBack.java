// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.listener.VideoAllCallBack (library not served by the
// registry): the callback a player reports to. The stand-in player has no fullscreen mode of its own, so only
// onPrepared is ever fired; the fullscreen methods exist because the app's callbacks override them.
package com.shuyu.gsyvideoplayer.listener;

public interface VideoAllCallBack {

    /** The video at url is prepared and starts playing. */
    void onPrepared(String url, Object... objects);

    void onEnterFullscreen(String url, Object... objects);

    void onQuitFullscreen(String url, Object... objects);
}
