// Stand-in for Jude's SwipeBackHelper page (com.jude.swipbackhelper.SwipeBackPage): holds the
// swipe-back settings of one activity.
package com.jude.swipbackhelper;

import android.app.Activity;

/**
 * The setters only record values; unlike the library's page, no swipe layout is attached for them
 * to act on.
 */
public class SwipeBackPage {

    final Activity activity;
    boolean attached;
    boolean swipeBackEnable = true;
    float swipeEdgePercent;
    float swipeSensitivity;
    boolean swipeRelateEnable;
    boolean pageTranslucent;

    SwipeBackPage(Activity activity) {
        this.activity = activity;
    }

    public SwipeBackPage setSwipeBackEnable(boolean enable) {
        swipeBackEnable = enable;
        return this;
    }

    public SwipeBackPage setSwipeEdgePercent(float percent) {
        swipeEdgePercent = percent;
        return this;
    }

    public SwipeBackPage setSwipeSensitivity(float sensitivity) {
        swipeSensitivity = sensitivity;
        return this;
    }

    public SwipeBackPage setSwipeRelateEnable(boolean enable) {
        swipeRelateEnable = enable;
        return this;
    }

    public SwipeBackPage setPageTranslucent(boolean translucent) {
        pageTranslucent = translucent;
        return this;
    }
}
