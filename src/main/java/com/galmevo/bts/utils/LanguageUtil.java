/*
 * Persists, applies and reads the app's UI locale. A chosen Locale is serialized to JSON in
 * private shared preferences, and its language code is copied into ServerHelper.ui_language.
 * updateLocale compares the new locale with the current configuration locale and acts only when
 * they differ. It then rewrites the resources configuration, saves the locale and reopens
 * MainActivity through its open helper.
 */
package com.galmevo.bts.utils;

import android.content.Context;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.os.Build;
import android.util.DisplayMetrics;

import com.alibaba.fastjson.JSON;
import com.galmevo.bts.api.ServerHelper;
import com.galmevo.bts.ui.MainActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

public class LanguageUtil {
    public static final Locale LOCALE_ENGLISH = Locale.ENGLISH;
    public static final Locale LOCALE_INDONESIA = new Locale("id");
    public static final Locale LOCALE_HI = new Locale("hi");
    public static final Locale LOCALE_TR = new Locale("tr");
    public static final Locale LOCALE_UK = new Locale("uk");
    public static final Locale LOCALE_SL = new Locale("sl");
    public static final Locale LOCALE_UR = new Locale("ur");
    public static final Locale LOCALE_BN = new Locale("bn");
    public static final Locale LOCALE_VI = new Locale("vi");
    public static final Locale LOCALE_FIL = new Locale("fil");
    public static final Locale LOCALE_RU = new Locale("ru");
    public static final Locale LOCALE_DE = new Locale("de");
    public static final Locale LOCALE_FA = new Locale("fa");
    public static final Locale LOCALE_FR = new Locale("fr");

    /**
     * Holds the language codes in the same order as the constants above. The list is public and
     * mutable, so callers can change it at runtime.
     */
    public static List<String> LANGUAGES = new ArrayList<>();

    static {
        LANGUAGES.add("en");
        LANGUAGES.add("id");
        LANGUAGES.add("hi");
        LANGUAGES.add("tr");
        LANGUAGES.add("uk");
        LANGUAGES.add("sl");
        LANGUAGES.add("ur");
        LANGUAGES.add("bn");
        LANGUAGES.add("vi");
        LANGUAGES.add("fil");
        LANGUAGES.add("ru");
        LANGUAGES.add("de");
        LANGUAGES.add("fa");
        LANGUAGES.add("fr");
    }

    private static final String LOCALE_SP = "LOCALE_SP";
    private static final String LOCALE_SP_KEY = "LOCALE_SP_KEY";

    /**
     * Returns the locale saved by setLocale by parsing its JSON with fastjson. When nothing was
     * saved, the default empty string is what gets parsed.
     */
    public static Locale getLocale(Context pContext) {
        SharedPreferences sp = pContext.getSharedPreferences(LOCALE_SP, Context.MODE_PRIVATE);
        String locale = sp.getString(LOCALE_SP_KEY, "");
        return JSON.parseObject(locale, Locale.class);
    }

    public static void setLocale(Context pContext, Locale pUserLocale) {
        SharedPreferences spLocal = pContext.getSharedPreferences(LOCALE_SP, Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = spLocal.edit();
        // The whole Locale object is stored as JSON, so getLocale must parse it back with the same
        // library.
        String jsonString = JSON.toJSONString(pUserLocale);
        edit.putString(LOCALE_SP_KEY, jsonString);
        // apply writes to disk asynchronously, but the in-memory preferences already hold the new
        // value for a following getLocale.
        edit.apply();

        // Keeps the server-facing language code in step with the saved choice; for example, new
        // Locale("id") sets "id".
        ServerHelper.ui_language = pUserLocale.getLanguage();
    }

    /**
     * Order matters here: the configuration is updated, then the locale is saved, and only then is
     * the restart triggered, so the reopened activity reads the new locale.
     */
    public static void updateLocale(Context context, Locale locale) {
        if (LanguageUtil.needUpdateLocale(context, locale)) {
            Configuration config = context.getResources().getConfiguration();
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                config.setLocale(locale);
            } else {
                config.locale = locale;
            }

            DisplayMetrics dm = context.getResources().getDisplayMetrics();

            context.getResources().updateConfiguration(config, dm);
            LanguageUtil.setLocale(context, locale);
            restart(context);
        }
    }

    public static boolean needUpdateLocale(Context pContext, Locale pNewLanguage) {
        // A null input returns false through short-circuit evaluation. For example, a current "en"
        // and a new Locale("fr") gives true, while equal locales skip the update.
        return pNewLanguage != null && !getCurrentLocale(pContext).equals(pNewLanguage);
    }

    public static Locale getCurrentLocale(Context pContext) {
        Locale currentSysLocale;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            // From API 24 the configuration holds a locale list, and its first entry is the
            // primary locale used for the comparison.
            currentSysLocale = pContext.getResources().getConfiguration().getLocales().get(0);
        } else {
            currentSysLocale = pContext.getResources().getConfiguration().locale;
        }
        return currentSysLocale;
    }

    public static void restart(Context context) {
        MainActivity.open(context);
    }
}
