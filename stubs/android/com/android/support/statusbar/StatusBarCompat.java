// Stand-in for the status-bar helper library (com.android.support.statusbar.StatusBarCompat):
// sets the window's status bar colour and its light-status-bar flag.
package com.android.support.statusbar;

import android.app.Activity;
import android.os.Build;
import android.view.Window;
import android.view.WindowManager;

public class StatusBarCompat {

    public static void setStatusBarColor(Activity activity, int color) {
        if (Build.VERSION.SDK_INT >= 21) {
            Window window = activity.getWindow();
            window.clearFlags(WindowManager.LayoutParams.FLAG_TRANSLUCENT_STATUS);
            window.addFlags(WindowManager.LayoutParams.FLAG_DRAWS_SYSTEM_BAR_BACKGROUNDS);
            window.setStatusBarColor(color);
        }
    }

    public static void setLightStatusBar(Window window, boolean lightStatusBar) {
        LightStatusBarCompat.setLightStatusBar(window, lightStatusBar);
    }
}
