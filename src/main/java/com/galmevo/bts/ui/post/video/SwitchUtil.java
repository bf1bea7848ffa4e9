/*
 * Shared helpers that set options on a SwitchVideoPlayer and pass playback state between players
 * through one static SmoothVideoPlayer copy: savePlayState stores it, clonePlayState copies it
 * into a player and release drops it.
 */
package com.galmevo.bts.ui.post.video;

public class SwitchUtil {

    private static SmoothVideoPlayer sSwitchVideo;

    public static void optionPlayer(SwitchVideoPlayer gsyVideoPlayer, String url) {
        gsyVideoPlayer.setAutoFullWithSize(false);
        gsyVideoPlayer.setReleaseWhenLossAudio(false);
        gsyVideoPlayer.setShowFullAnimation(false);
        gsyVideoPlayer.setIsTouchWiget(false);

        //默认设置了url
        gsyVideoPlayer.setSwitchUrl(url);
        gsyVideoPlayer.setSwitchCache(true);

    }

    /**
     * 保存播放器状态
     */
    public static void savePlayState(SwitchVideoPlayer switchVideo) {
        sSwitchVideo = switchVideo.saveState();
    }

    /**
     * 克隆播放器状态
     */
    public static void clonePlayState(SwitchVideoPlayer switchVideo) {
        // Passes null if savePlayState has not run, or if release has run since.
        switchVideo.cloneState(sSwitchVideo);
    }

    /**
     * 释放之前VIDEO
     */
    public static void release() {
        if (sSwitchVideo != null) {
        }

        sSwitchVideo = null;
    }

}
