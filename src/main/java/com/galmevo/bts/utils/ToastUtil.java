/*
 * Shows toasts through the application context, and only when called on the main thread; calls
 * from other threads or with empty text are dropped silently. showLENGTH_SHORT also masks network
 * and exception messages with ERROR_STRING.
 */
package com.galmevo.bts.utils;

import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.widget.Toast;

import cn.galbelor.appbase.BaseApplication;

public class ToastUtil {

    /**
     * 统一提示
     */
    public static String ERROR_STRING = "Sorry, can't reach Match365";

    public static void showLENGTH_SHORT(String txt) {
        if (!TextUtils.isEmpty(txt) && checkCanShowToast()) {

            // Matching is partly case-sensitive: "Exception" and "exception", "host" and "connect"
            // as written, "time" and "http 5" in any case. For example
            // "java.net.SocketTimeoutException" or "HTTP 503" becomes ERROR_STRING.
            if (txt.contains("Exception") || txt.contains("exception")
                    || txt.contains("host") || txt.contains("connect")
                    || txt.toLowerCase().contains("time")
                    || txt.toLowerCase().contains("http 5"))
                txt = ERROR_STRING;

            Toast.makeText(BaseApplication.getAppContext(), txt, Toast.LENGTH_SHORT).show();
        }
    }

    public static void show(String txt) {
        if (!TextUtils.isEmpty(txt) && checkCanShowToast()) {
            Toast.makeText(BaseApplication.getAppContext(), txt, Toast.LENGTH_SHORT).show();
        }
    }


    public static void showLENGTH_LONG(String txt) {
        if (!TextUtils.isEmpty(txt) && checkCanShowToast()) {
            Toast.makeText(BaseApplication.getAppContext(), txt, Toast.LENGTH_LONG).show();
        }
    }


    public static void showLENGTH_SHORT_CENTER(String txt) {
        if (!TextUtils.isEmpty(txt) && checkCanShowToast()) {
            Toast toast = Toast.makeText(BaseApplication.getAppContext(), txt, Toast.LENGTH_SHORT);
            toast.setGravity(Gravity.CENTER, 0, 0);
            toast.show();
        }
    }

    /**
     * A false result makes every show method a no-op.
     */
    private static boolean checkCanShowToast() {
        /**
         * 判断当前是否为 主线程
         */
        return Thread.currentThread() == Looper.getMainLooper().getThread();
    }
}
