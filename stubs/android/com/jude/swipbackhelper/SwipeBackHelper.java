// Stand-in for Jude's SwipeBackHelper (com.jude.swipbackhelper): keeps one SwipeBackPage per activity
// with its settings; there is no swipe gesture engine behind it.
package com.jude.swipbackhelper;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class SwipeBackHelper {

    private static final Map<Activity, SwipeBackPage> pages = new HashMap<>();

    public static void onCreate(Activity activity) {
        pages.put(activity, new SwipeBackPage(activity));
    }

    public static void onPostCreate(Activity activity) {
        SwipeBackPage page = pages.get(activity);
        if (page != null) page.attached = true;
    }

    public static void onDestroy(Activity activity) {
        pages.remove(activity);
    }

    /** The page created in onCreate, or null when the activity has none. */
    public static SwipeBackPage getCurrentPage(Activity activity) {
        return pages.get(activity);
    }
}
