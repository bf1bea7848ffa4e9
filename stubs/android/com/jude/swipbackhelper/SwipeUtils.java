// Stand-in for Jude's SwipeBackHelper utilities (com.jude.swipbackhelper.SwipeUtils).
package com.jude.swipbackhelper;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Build;

public class SwipeUtils {

    /**
     * Makes an activity whose theme is translucent opaque again. Returns true only when such a
     * conversion took place; an opaque activity is left as it is and gives false.
     */
    public static boolean convertActivityFromTranslucent(Activity activity) {
        TypedArray a = activity.getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowIsTranslucent});
        boolean translucent = a.getBoolean(0, false);
        a.recycle();
        if (!translucent || Build.VERSION.SDK_INT < 30) {
            return false;
        }
        return activity.setTranslucent(false);
    }
}
