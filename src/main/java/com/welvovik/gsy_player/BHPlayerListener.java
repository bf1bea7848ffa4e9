/*
 * Callback that PostVideoPlayer invokes, with no arguments, after a playback error.
 */
package com.welvovik.gsy_player;

public interface BHPlayerListener {
    void onError();
}
