/*
 * Static helpers that read app and device state through the package manager and system services,
 * plus soft keyboard control and SHA-256 hashing. Each method takes its Context or Activity per
 * call and keeps no state of its own. getPackageChannel needs the application object to be an
 * AppController, or its cast fails.
 */
package com.galmevo.bts.utils;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;

import com.galmevo.bts.AppController;

import java.nio.charset.Charset;
import java.security.MessageDigest;

public class Util {

    /**
     * versionName of this package, or "" when it cannot be read.
     */
    public static String getAppVersionName(Context context) {
        try {
            // Flag 0 asks for basic package info only; versionName can be null when the manifest
            // sets none.
            String name = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /**
     * "wifi", "2g", "3g", "4g", "mobile" (other cellular), "none" (not connected) or "unknown".
     */
    public static String getNetworkType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is reported as "unknown", not as "none".
        if (cm == null) {
            return "unknown";
        }
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one that is not yet connected, counts as "none".
        if (info == null || !info.isConnected()) {
            return "none";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any other transport, such as Ethernet, is "unknown"; only mobile networks go on to the
        // subtype switch.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "unknown";
        }
        // The subtype is a TelephonyManager network type, e.g. NETWORK_TYPE_HSPAP gives "3g", LTE
        // gives "4g", and any type not listed gives "mobile".
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return "2g";
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            default:
                return "mobile";
        }
    }

    /**
     * The install channel, as AppController.packageChannel() reads it ("none" when absent).
     */
    public static String getPackageChannel(Context context) {
        // Throws ClassCastException when the application class is not AppController.
        return ((AppController) context.getApplicationContext()).packageChannel();
    }

    /**
     * Focuses the edit text and asks for the soft keyboard.
     */
    public static void showSoftInput(EditText editText, Context context) {
        // Null arguments are ignored quietly, so callers need no checks.
        if (editText == null || context == null) {
            return;
        }
        // Focus comes first so the keyboard opens for this field.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) context.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // SHOW_IMPLICIT marks the request as not made directly by the user, so the system may
            // decline to show the keyboard.
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * Hides the soft keyboard of the activity's focused view, if any.
     */
    public static void hideSoftInput(Activity activity) {
        if (activity == null) {
            return;
        }
        // With nothing focused, the decor view's window token is used, which still names the
        // activity's window.
        View view = activity.getCurrentFocus();
        if (view == null) {
            view = activity.getWindow().getDecorView();
        }
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // Flag 0 hides the keyboard however it was shown, not only implicit shows.
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
    }

    /**
     * SHA-256 of the UTF-8 bytes as lowercase hex; null for null input.
     */
    public static String shaEncrypt(String strSrc) {
        if (strSrc == null) {
            return null;
        }
        try {
            MessageDigest md = MessageDigest.getInstance("SHA-256");
            byte[] digest = md.digest(strSrc.getBytes(Charset.forName("UTF-8")));
            StringBuilder sb = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // b & 0xff gives 0..255, so each byte prints as exactly two hex digits, e.g. -1
                // gives "ff".
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            return null;
        }
    }
}
