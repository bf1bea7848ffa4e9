/*
 * Holds one boolean setting, upRed, cached in memory. The constructor loads it from the common
 * preferences with a default of false, and setUpRed updates the field and writes it back with
 * apply.
 */
package com.galmevo.bts.utils;

public class SettingManager {

    private static SettingManager sInstance;
    private boolean upRed;
    private String keyUpRed = "upred";

    private SettingManager() {
        load();
    }

    public static SettingManager getInstance() {
        if (sInstance == null) {
            sInstance = new SettingManager();
        }
        return sInstance;
    }

    public boolean getUpRed() {
        return upRed;
    }

    public void setUpRed(boolean upRed) {
        this.upRed = upRed;
        AppInstances.getCommonPreference().edit().putBoolean(keyUpRed, upRed).apply();
    }


    private void load() {
        upRed = AppInstances.getCommonPreference().getBoolean(keyUpRed, false);
    }
}
