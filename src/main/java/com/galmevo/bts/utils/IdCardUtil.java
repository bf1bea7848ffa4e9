package com.galmevo.bts.utils;

import java.util.Calendar;

/**
 * Checks a resident ID card number: 18 characters (17 digits and a check digit 0-9 or X) or the
 * older 15 digits, with a known province code and a real birth date not in the future; the
 * 18-character form must also carry the right check digit.
 */
public class IdCardUtil {

    private static final int CORRECT = 0;
    private static final int ERROR_FORMAT = 1;
    private static final int ERROR_AREA = 2;
    private static final int ERROR_BIRTHDAY = 3;
    private static final int ERROR_CHECK_CODE = 4;

    private static final int[] WEIGHTS = {7, 9, 10, 5, 8, 4, 2, 1, 6, 3, 7, 9, 10, 5, 8, 4, 2};
    private static final char[] CHECK_CODES = {'1', '0', 'X', '9', '8', '7', '6', '5', '4', '3', '2'};
    private static final int[] PROVINCES = {11, 12, 13, 14, 15, 21, 22, 23, 31, 32, 33, 34, 35, 36, 37,
            41, 42, 43, 44, 45, 46, 50, 51, 52, 53, 54, 61, 62, 63, 64, 65, 71, 81, 82, 91};

    private final String mIdCard;

    public IdCardUtil(String idCard) {
        mIdCard = idCard == null ? "" : idCard.trim().toUpperCase();
    }

    /**
     * 0 when the number is valid, otherwise the first check that fails: 1 format, 2 province code,
     * 3 birth date, 4 check digit.
     */
    public int isCorrect() {
        String birthday;
        if (mIdCard.matches("\\d{17}[0-9X]")) {
            birthday = mIdCard.substring(6, 14);
        } else if (mIdCard.matches("\\d{15}")) {
            // 15位旧号码的出生年份只有两位，均为19xx年
            birthday = "19" + mIdCard.substring(6, 12);
        } else {
            return ERROR_FORMAT;
        }
        if (!isProvince(Integer.parseInt(mIdCard.substring(0, 2)))) {
            return ERROR_AREA;
        }
        if (!isBirthday(birthday)) {
            return ERROR_BIRTHDAY;
        }
        if (mIdCard.length() == 18 && mIdCard.charAt(17) != checkCode(mIdCard)) {
            return ERROR_CHECK_CODE;
        }
        return CORRECT;
    }

    private static boolean isProvince(int code) {
        for (int province : PROVINCES) {
            if (province == code) {
                return true;
            }
        }
        return false;
    }

    /**
     * yyyyMMdd must name a real day from 1900 up to today.
     */
    private static boolean isBirthday(String yyyyMMdd) {
        int year = Integer.parseInt(yyyyMMdd.substring(0, 4));
        int month = Integer.parseInt(yyyyMMdd.substring(4, 6));
        int day = Integer.parseInt(yyyyMMdd.substring(6, 8));
        if (year < 1900 || month < 1 || month > 12 || day < 1) {
            return false;
        }
        Calendar calendar = Calendar.getInstance();
        calendar.clear();
        calendar.set(year, month - 1, 1);
        if (day > calendar.getActualMaximum(Calendar.DAY_OF_MONTH)) {
            return false;
        }
        calendar.set(Calendar.DAY_OF_MONTH, day);
        return !calendar.after(Calendar.getInstance());
    }

    /**
     * ISO 7064 MOD 11-2 check character over the first 17 digits.
     */
    private static char checkCode(String idCard) {
        int sum = 0;
        for (int i = 0; i < 17; i++) {
            sum += (idCard.charAt(i) - '0') * WEIGHTS[i];
        }
        return CHECK_CODES[sum % 11];
    }
}
