// Stand-in for GSYVideoPlayer's com.shuyu.gsyvideoplayer.utils.OrientationUtils (library not served by the
// registry). Keeps the screen type of a player's activity: 1 portrait, 0 landscape. It follows the
// activity's configuration (read when asked, after each orientation change) until setScreenType says
// otherwise; releaseListener stops that following. It does not turn the screen by the sensor.
package com.shuyu.gsyvideoplayer.utils;

import android.app.Activity;
import android.content.res.Configuration;

import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class OrientationUtils {

    private final Activity mActivity;
    private int mScreenType;
    private int mSeenOrientation;
    private boolean mReleased;

    public OrientationUtils(Activity activity, GSYBaseVideoPlayer videoPlayer) {
        mActivity = activity;
        mSeenOrientation = currentOrientation();
        mScreenType = typeOf(mSeenOrientation);
    }

    public int getScreenType() {
        if (!mReleased) {
            int orientation = currentOrientation();
            if (orientation != mSeenOrientation) {
                mSeenOrientation = orientation;
                mScreenType = typeOf(orientation);
            }
        }
        return mScreenType;
    }

    public void setScreenType(int screenType) {
        mScreenType = screenType;
        mSeenOrientation = currentOrientation();
    }

    public void releaseListener() {
        mReleased = true;
    }

    private int currentOrientation() {
        return mActivity.getResources().getConfiguration().orientation;
    }

    private static int typeOf(int orientation) {
        return orientation == Configuration.ORIENTATION_LANDSCAPE ? 0 : 1;
    }
}
