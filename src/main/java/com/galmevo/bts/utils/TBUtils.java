package com.galmevo.bts.utils;

import android.text.TextUtils;

public class TBUtils {

    //昵称最多显示的字符数
    private static final int kMaxNickLength = 15;

    /**
     * Nick for display: null gives "", and a nick longer than 15 characters is cut to its first 15
     * followed by "...".
     */
    public static String nickFormat(String nick) {
        if (TextUtils.isEmpty(nick)) {
            return "";
        }
        if (nick.length() > kMaxNickLength) {
            return nick.substring(0, kMaxNickLength) + "...";
        }
        return nick;
    }
}
