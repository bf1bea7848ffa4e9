/*
 * Keeps the auto-play switches in static fields that mirror the common preference file. init()
 * must run before the fields are read, and the wifi and mobile setters write to preferences with
 * apply() before updating the field.
 */
package com.galmevo.bts.utils;

public class AutoPlayManager {

    //自动播放控制
    public static boolean autoPlayWifi;
    public static boolean autoPlayMobile;
    public static boolean autoPlayTip;

    public static void init() {
        // These defaults apply when a key has never been stored: wifi on, mobile off, tip off.
        autoPlayWifi = AppInstances.getCommonPreference().getBoolean("key_auto_play_wifi", true);
        autoPlayMobile = AppInstances.getCommonPreference().getBoolean("key_auto_play_mobile", false);
        autoPlayTip = AppInstances.getCommonPreference().getBoolean("key_auto_play_tip", false);
    }


    public static void setAutoInWifi(boolean auto) {
        AppInstances.getCommonPreference().edit().putBoolean("key_auto_play_wifi", auto).apply();
        autoPlayWifi = auto;
    }

    public static void setAutoInMobile(boolean auto) {
        AppInstances.getCommonPreference().edit().putBoolean("key_auto_play_mobile", auto).apply();
        autoPlayMobile = auto;
    }

    /**
     * Changes only the in-memory flag and writes nothing to key_auto_play_tip, so the next init()
     * reloads the stored value.
     */
    public static void setAutoPlayTip(boolean tip) {
        autoPlayTip = tip;
    }

}
