// Stand-in for the status-bar helper library (com.android.support.statusbar.LightStatusBarCompat):
// turns the window's light-status-bar flag (dark icons) on or off.
package com.android.support.statusbar;

import android.os.Build;
import android.view.View;
import android.view.Window;

public class LightStatusBarCompat {

    public static void setLightStatusBar(Window window, boolean lightStatusBar) {
        if (Build.VERSION.SDK_INT >= 23) {
            View decor = window.getDecorView();
            int flags = decor.getSystemUiVisibility();
            if (lightStatusBar) {
                flags |= View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            } else {
                flags &= ~View.SYSTEM_UI_FLAG_LIGHT_STATUS_BAR;
            }
            decor.setSystemUiVisibility(flags);
        }
    }
}
