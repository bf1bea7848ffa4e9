// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.utils.Debuger (library not served by the registry):
// the player's debug log.
package com.shuyu.gsyvideoplayer.utils;

import android.util.Log;

public class Debuger {

    private static final String TAG = "GSYVideoPlayer";

    public static void printfLog(String log) {
        if (log != null) {
            Log.d(TAG, log);
        }
    }
}
