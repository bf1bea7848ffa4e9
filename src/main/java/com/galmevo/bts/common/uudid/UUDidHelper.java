package com.galmevo.bts.common.uudid;

import android.content.Context;
import android.content.SharedPreferences;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

/**
 * Device ids. getDid is the system ANDROID_ID, falling back to getUUDid where there is none or it
 * is the value many devices share; getUUDid is a random UUID made once and kept in preferences.
 */
public class UUDidHelper {

    private static final String kPreference = "uudid";
    private static final String KEY_UUID = "key_uuid";
    // 部分设备共用的ANDROID_ID
    private static final String kBadAndroidId = "9774d56d682e549c";

    public static String getDid(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (TextUtils.isEmpty(androidId) || kBadAndroidId.equals(androidId)) {
            return getUUDid(context);
        }
        return androidId;
    }

    public static synchronized String getUUDid(Context context) {
        SharedPreferences sp = context.getSharedPreferences(kPreference, Context.MODE_PRIVATE);
        String uuid = sp.getString(KEY_UUID, null);
        if (TextUtils.isEmpty(uuid)) {
            uuid = UUID.randomUUID().toString().replace("-", "");
            sp.edit().putString(KEY_UUID, uuid).apply();
        }
        return uuid;
    }
}
