/*
 * Static string helpers: a check that a name uses only ASCII letters, digits and spaces, a tidier
 * that trims and collapses runs of spaces, and a reader that turns a UTF-8 stream into text.
 */
package com.galmevo.bts.widget.ytb;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;

/**
 * String操作工具类
 */
public class StringUtils {

    /**
     * 过滤用户昵称特殊字符
     */
    public static boolean isUserNameFormat(String name) {
        // String.matches tests the whole string, so "Tom 2" passes while "Tom_2" or an empty name
        // fails.
        return !TextUtils.isEmpty(name) && name.matches("[a-zA-Z0-9 ]+");
    }

    public static String removeContinueBlank(String value) {
        String result = "";
        if (TextUtils.isEmpty(value)) {
            return result;
        }
        result = value.trim();
        // Splitting happens only when a double space remains after trimming; "a  b c" splits into
        // "a", "", "b", "c", the empty piece is dropped and the result is "a b c".
        if (result.contains("  ")) {
            String[] strs = result.split(" ");
            StringBuffer sbf = new StringBuffer();
            for (String str : strs) {
                if (!TextUtils.isEmpty(str.trim())) {
                    sbf.append(str.trim()).append(" ");
                }
            }
            // Removes the single trailing space added after the last kept word.
            result = sbf.substring(0, sbf.length() - 1);
        }
        return result;
    }

    /**
     * Closes the caller's stream when done; a null stream returns null.
     */
    public static String streamToString(InputStream in) {
        String data = null;
        if (in == null) {
            return data;
        }

        StringBuilder sb = new StringBuilder();
        InputStreamReader isReader = null;
        BufferedReader buffReader = null;
        try {
            isReader = new InputStreamReader(in, "utf-8");
            buffReader = new BufferedReader(isReader);
            String line = null;
            // Each line gets a trailing newline, including the last, so "a\nb" comes back as
            // "a\nb\n"; after an exception the text read so far is returned.
            while ((line = buffReader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            if (isReader != null) {
                try {
                    isReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (buffReader != null) {
                try {
                    buffReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            try {
                in.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }

        return sb.toString();
    }
}
