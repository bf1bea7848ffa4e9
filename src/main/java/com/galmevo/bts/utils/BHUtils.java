/*
 * Static helpers that turn counts, prices, coin amounts and percentages into display strings, most
 * of them building a fresh Locale.US DecimalFormat so the decimal point stays a dot whatever the
 * device locale. Other helpers copy text to the clipboard, launch the APK installer, the app
 * settings screen or a store page, compare a dotted version string with a fixed local one, and
 * choose red or green drawables and colors from the SettingManager rising-is-red preference. No
 * state is kept between calls, and helpers without a Context argument reach resources through
 * BaseApplication.getAppContext().
 */
package com.galmevo.bts.utils;

import android.annotation.TargetApi;
import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.NotificationManagerCompat;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import cn.galbelor.appbase.BaseApplication;

import com.galmevo.bts.R;

import java.io.File;
import java.text.DecimalFormat;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;

public class BHUtils {

    /**
     * True when the running API level is at least the given level; copyTxt uses it with 11 to
     * choose a clipboard API.
     */
    public static boolean isBuildVersionCompatibleWith(int someVersion) {
        if (Build.VERSION.SDK_INT >= someVersion) {
            return true;
        }
        return false;
    }

    /**
     * 格式化阅读量，点赞等数量
     */
    public static String getNumStyle(int num) {
        String string;
        // Below 1000 the plain integer is returned; from 1000 the value is shown in thousands with
        // at most one decimal and trailing zeros dropped, e.g. 1500 gives "1.5k" and 2000 gives
        // "2k".
        if (num >= 1000) {
            float value = (float) num / 1000;
            DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
            format.applyPattern("#.#");
            string = format.format(value) + "k";
        } else {
            string = String.valueOf(num);
        }

        return string;
    }

    public static String getTagMembers(int num) {
        DecimalFormat formatter = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
        String value;
        // From ten million the count is cut by integer division with no rounding, e.g. 12,345,678
        // gives "12m", while one to ten million keeps one optional decimal, e.g. 2,500,000 gives
        // "2.5m"; the "k" branches follow the same split, so 45,678 gives "45k" and 1500 gives
        // "1.5k".
        if (num >= 10000000) {
            num /= 1000000;
            value = num + "m";
        } else if (num >= 1000000) {
            float value2 = (float) num / 1000000;
            formatter.applyPattern("#.#");
            value = formatter.format(value2) + "m";
        } else if (num >= 10000) {
            num /= 1000;
            value = num + "k";
        } else if (num >= 1000) {
            float value2 = (float) num / 1000;
            formatter.applyPattern("#.#");
            value = formatter.format(value2) + "k";
        } else {
            value = String.valueOf(num);
        }

        return value;
    }

    /**
     * 格式化阅读量，点赞等数量
     */
    public static String getPvtStyle(long num) {
        // The input is taken as hundredths, so 250000 becomes 2500 and then "2.5k"; below 1000
        // after the division, up to two decimals are kept.
        float value = (float) num / 100;
        String string;
        DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
        if (value >= 1000) {
            value = (float) value / 1000;
            format.applyPattern("#.#");

            string = format.format(value) + "k";
        } else {
            format.applyPattern("#.##");
            string = format.format(value);
        }

        return string;
    }

    /**
     * 格式化币的个数
     *
     * @param scale 小数点后的位数
     */
    public static String getCoin(double num, int scale) {
        DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
        String string;
        // The pattern is "#." followed by one '#' per requested decimal, so scale 3 gives "#.###"
        // and 1.23456 prints as "1.235"; zero or negative scale rounds to a whole number, e.g. 7.8
        // gives "8".
        if (scale > 0) {
            String pattern = "#.";
            for (int i = 0; i < scale; i++) {
                pattern += "#";
            }
            format.applyPattern(pattern);
            string = format.format(num);
        } else {
            format.applyPattern("#");
            string = format.format(num);
        }
        return string;
    }

    /**
     * 格式化币的个数
     */
    public static String getPrice(float num) {
        DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
        String string;
        //若价格在0-10，显示4位小数，大于等于10,显示2位小数，等于0显示-.--
        if (num > 0 && num < 10) {
            format.applyPattern("#.####");
            string = format.format(num);
        } else if (num >= 10) {
            format.applyPattern("#.##");
            string = format.format(num);
        } else if (num == 0) {
            string = "-.--";
        } else {
            // Negative and NaN prices match none of the branches above and come back as raw float
            // text, e.g. -1.5f gives "-1.5".
            string = String.valueOf(num);
        }
        return string;
    }

    /**
     * 格式化百分比
     */
    public static String getPercent(double num) {
        String string;
        // Exact zero (including -0.0) gets the fixed "0.00", while other values drop trailing
        // zeros, e.g. 12.5 gives "12.5".
        if (num != 0) {
            DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
            format.applyPattern("#.##");
            string = format.format(num);
        } else {
            string = "0.00";
        }
        return string;
    }

    public static String getMoney(double money) {
        // Returned unchanged if anything in the block throws, since the catch does nothing.
        String s = "--";
        try {
            String unit = "";
            // Thresholds are strict and compare the absolute value, so exactly 1000 stays
            // "1000.00" and -2,500,000 becomes "-2.50m".
            if (Math.abs(money) > 1000000000) {
                money = money / 1000000000;
                unit = "b";
            } else if (Math.abs(money) > 1000000) {
                money = money / 1000000;
                unit = "m";
            } else if (Math.abs(money) > 1000) {
                money = money / 1000;
                unit = "k";
            }
            DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
            format.applyPattern("###########0.00");
            // Math.round on cents rounds half up before formatting, and the pattern forces exactly
            // two decimals, so 1.5 thousand prints as "1.50k".
            s = (format.format(Math.round(money * 100) / 100.0)) + unit;
        } catch (Exception e) {

        }

        return s;
    }

    /**
     * 格式化持仓币的个数
     */
    public static String getPositionMoney(double num) {
        DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
        // Keeps up to eight decimals and drops trailing zeros, e.g. 1.10000000 gives "1.1"; no
        // grouping or unit suffix is applied.
        format.applyPattern("#.########");
        String string = format.format(num);
        return string;
    }

    /**
     * 格式化币的个数
     */
    public static String getTotalMoney(double num) {
        DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
        int firstNum, secondNum, thirdNum;
        String string;
        // Above 100,000,000 the digits are cut out by hand without rounding: 123,456,789 gives
        // first 1, second 23,456,789 / 10,000,000 = 2, third 3,456,789 / 1,000,000 = 3, so
        // "1.23亿", and zeros are kept, so 100,000,001 gives "1.00亿".
        if (num > 100000000) {
            firstNum = (int) (num / 100000000);
            secondNum = (int) ((num % 100000000) / 10000000);
            thirdNum = (int) ((num % 10000000) / 1000000);
            string = firstNum + "." + secondNum + thirdNum + "亿";
        } else if (num > 10000) {
            // Values above 10,000 are shown in units of 万 with one optional decimal, e.g. 25,000
            // gives "2.5万"; negatives always fall to the plain two-decimal branch.
            double value = num / 10000;
            format.applyPattern("#.#");
            string = format.format(value) + "万";
        } else {
            format.applyPattern("#.##");
            string = format.format(num);
        }
        return string;
    }

    /**
     * 格式化成千分位
     */
    public static String getCommaMoney(double num) {
        DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
        int firstNum, secondNum, thirdNum;
        String string;
        if (num > 100000000) {
            firstNum = (int) (num / 100000000);
            secondNum = (int) ((num % 100000000) / 10000000);
            thirdNum = (int) ((num % 10000000) / 1000000);
            string = firstNum + "." + secondNum + thirdNum + "亿";
        } else if (num <= -100000000) {
            double value = Math.abs(num);
            firstNum = (int) (value / 100000000);
            secondNum = (int) ((value % 100000000) / 10000000);
            thirdNum = (int) ((value % 10000000) / 1000000);
            string = "-" + firstNum + "." + secondNum + thirdNum + "亿";
        } else {
            // Grouped in thousands with up to two decimals, e.g. 1234567.891 gives "1,234,567.89".
            format.applyPattern("#,###.##");
            string = format.format(num);
        }
        return string;
    }

    /**
     * 格式化成钱
     */
    public static String getTwoDecimalCommaMoney(double num) {
        DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
        String string;
        // Same grouping as the last branch of getCommaMoney but with no 亿 switch, however large
        // the value.
        format.applyPattern("#,###.##");
        string = format.format(num);
        return string;
    }

    /**
     * 格式化market币的个数
     * 若>1,取2位小数，
     * 若0.01-1,取4位小数
     * 若0.0001-0.01取6位小数
     * 若<0.0001取8位小数
     */
    public static String getMarketMoney(float num) {
        DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
        String string;
        // Bounds are strict and use the absolute value, so a negative amount gets the same
        // precision as its positive twin and exactly 1 lands in the four-decimal branch.
        if (Math.abs(num) > 1) {
            format.applyPattern("#.##");
            string = format.format(num);
        } else if (Math.abs(num) > 0.01) {
            format.applyPattern("#.####");
            string = format.format(num);
        } else if (Math.abs(num) > 0.0001) {
            format.applyPattern("#.######");
            string = format.format(num);
        } else {
            format.applyPattern("#.########");
            string = format.format(num);
        }
        return string;
    }

    /**
     * 格式化btc，eth值
     * 若>10,取2位小数，
     * 若1-10,取4位小数
     * 若<=1,取8位小数
     */
    public static String getBTCETH(float num) {
        DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
        String string;
        // No absolute value is taken here, so every negative amount lands in the eight-decimal
        // branch.
        if (num > 10) {
            format.applyPattern("#.##");
            string = format.format(num);
        } else if (num > 1) {
            format.applyPattern("#.####");
            string = format.format(num);
        } else {
            format.applyPattern("#.########");
            string = format.format(num);
        }
        return string;
    }

    /**
     * 格式化张数
     */
    public static String getCommonNum(int num) {
        DecimalFormat format = (DecimalFormat) DecimalFormat.getInstance(Locale.US);
        String string;
        // Whole number with thousands grouping, e.g. 1234567 gives "1,234,567".
        format.applyPattern("#,###");
        string = format.format(num);
        return string;
    }

    public static String getReferByTag(int tag) {
        String string;
        // Tags 104 and 105 share the same code, and any tag not listed yields an empty string.
        switch (tag) {
            case 101:
                string = "WS";
                break;
            case 102:
                string = "WT";
                break;
            case 103:
                string = "QQ";
                break;
            case 104:
            case 105:
                string = "OT";
                break;
            default:
                string = "";
                break;
        }
        return string;
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    public static void copyTxt(String shareStr) {
        // From API 11 the android.content clipboard takes a ClipData; older levels use the
        // android.text clipboard's setText; both are fetched from the application context, so no
        // Activity is needed.
        if (isBuildVersionCompatibleWith(11)) {
            android.content.ClipboardManager clipboard = (android.content.ClipboardManager) BaseApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
            ClipData clip = ClipData.newPlainText("text_label", shareStr);
            clipboard.setPrimaryClip(clip);
        } else {
            android.text.ClipboardManager clipboard = (android.text.ClipboardManager) BaseApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
            clipboard.setText(shareStr);
        }
    }

    public static void openApk(Context context, File file) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        // NEW_TASK lets a non-Activity context start the installer.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        Uri data;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            data = FileProvider.getUriForFile(context, "com.galmevo.bts.fileprovider", file);
            intent.addFlags(Intent.FLAG_GRANT_READ_URI_PERMISSION);
        } else {
            data = Uri.fromFile(file);
        }
        intent.setDataAndType(data,
                "application/vnd.android.package-archive");
        context.startActivity(intent);
    }

    /**
     * 验证跟老版本
     *
     * @return true是需要升级
     */
    public static boolean checkNeedUpdate(String netWorkVersion) {
        boolean f = false;
        // A null or empty remote version returns false without parsing.
        if (!TextUtils.isEmpty(netWorkVersion)) {
            String localVersion = "1.1.6";

            String[] arrayLocal = localVersion.split("\\.");
            String[] arrayNet = netWorkVersion.split("\\.");
            if (arrayLocal != null && arrayNet != null) {
                final int localLength = arrayLocal.length;
                final int netLength = arrayNet.length;
                for (int i = 0; i < Math.max(localLength, netLength); i++) {
                    // A non-numeric segment makes parseInt throw NumberFormatException out to the
                    // caller.
                    int net = i < netLength ? Integer.parseInt(arrayNet[i]) : 0;
                    int local = i < localLength ? Integer.parseInt(arrayLocal[i]) : 0;
                    if (net > local) {
                        f = true;
                        break;
                    } else if (net < local) {
                        f = false;
                        break;
                    }
                }
            }
        }
        return f;
    }

    public static Drawable getUpDrawable(Context context) {
        Drawable drawble;
        // When the up-is-red setting is on, rises get the red tag and falls the green one;
        // getDownDrawable applies the opposite mapping.
        if (SettingManager.getInstance().getUpRed()) {
            drawble = context.getResources().getDrawable(R.drawable.bg_tag_red_color);
        } else {
            drawble = context.getResources().getDrawable(R.drawable.bg_tag_green_color);
        }
        return drawble;
    }

    public static Drawable getDownDrawable(Context context) {
        Drawable drawble;
        if (SettingManager.getInstance().getUpRed()) {
            drawble = context.getResources().getDrawable(R.drawable.bg_tag_green_color);
        } else {
            drawble = context.getResources().getDrawable(R.drawable.bg_tag_red_color);
        }
        return drawble;
    }

    /**
     * 获取fragment hierarchy信息
     */
    public static String getSimpleName(Context context) {

        String activityOrFragName;

        if (context instanceof FragmentActivity) {
            try {
                FragmentActivity activity = (FragmentActivity) context;
                List<Fragment> fragments = activity.getSupportFragmentManager().getFragments();
                // With zero or one top-level fragment the activity's own class name is returned,
                // not the fragment's.
                if (fragments.size() <= 1) {
                    return context.getClass().getSimpleName();
                }

                // For each top-level fragment with more than one child, the first child whose
                // user-visible hint is set while the parent is not hidden wins; otherwise the
                // top-level fragment itself is returned if it is shown and its hint is set.
                for (Fragment fragment : fragments) {
                    List<Fragment> childFragments = fragment.getChildFragmentManager().getFragments();
                    if (childFragments.size() > 1) {
                        Iterator<Fragment> iterator = childFragments.iterator();
                        while (iterator.hasNext()) {
                            Fragment subFragment = iterator.next();
                            if (subFragment.getUserVisibleHint() && !fragment.isHidden()) {
                                return subFragment.getClass().getSimpleName();
                            }
                        }
                    } else if (!fragment.isHidden() && fragment.getUserVisibleHint()) {
                        return fragment.getClass().getSimpleName();
                    }
                }
            } catch (Exception e) {
            }

            // Reached when no visible fragment matched or when the swallowed catch above fired, so
            // the activity name is the fallback.
            activityOrFragName = context.getClass().getSimpleName();

        } else {
            activityOrFragName = context.getClass().getSimpleName();
        }
        return activityOrFragName;
    }

    public static boolean isNotificationEnabled(Context context) {

        NotificationManagerCompat notificationManagerCompat = NotificationManagerCompat.from(context);
        // Reflects whether the user has blocked notifications for this app as a whole.
        boolean isOpened = notificationManagerCompat.areNotificationsEnabled();
        return isOpened;
    }

    public static void openNotificationPermission(Context context) {
        Intent intent = new Intent();
        // Opens this package's app details screen, where notifications can be switched on; no
        // NEW_TASK flag is set, so callers pass an Activity context.
        intent.setAction(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
        Uri uri = Uri.fromParts("package", context.getApplicationContext().getPackageName(), null);
        intent.setData(uri);
        context.startActivity(intent);

    }

    public static String getNetErrorMsg() {
        // Resolved through the application context, so it works without an Activity.
        return BaseApplication.getAppContext().getResources().getString(R.string.net_error);
    }

    public static String getEmptyMsg() {
        return "Wow, empty yet";
    }

    public static void startGooglePlayStore(Context context, String action) {
        if (context != null && !TextUtils.isEmpty(action)) {
            // Launching the URL
            if (TextUtils.equals("google", action)) {
                String appPackageName = context.getPackageName(); // getPackageName() from Context or Activity object
                Uri uri = Uri.parse("market://details?id=" + appPackageName);
                Intent goToMarket = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    goToMarket.setPackage("com.android.vending");
                    context.startActivity(goToMarket);
                } catch (Exception exception) {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse("https://play.google.com/store/apps/details?id=" + appPackageName)));
                }
            } else {
                // Any other action is treated as a URI to view, and a failed launch is silently
                // ignored.
                try {
                    context.startActivity(new Intent(Intent.ACTION_VIEW, Uri
                            .parse(action)));
                } catch (Exception e) {
                }
            }
        }
    }


    public static int getUpTextColor(Context context) {
        // CR marks rises when up-is-red is on and CT_4 otherwise; getDownTextColor uses the
        // opposite pairing.
        return SettingManager.getInstance().getUpRed() ? context.getResources().getColor(R.color.CR) : context.getResources().getColor(R.color.CT_4);
    }

    public static int getDownTextColor(Context context) {
        return SettingManager.getInstance().getUpRed() ? context.getResources().getColor(R.color.CT_4) : context.getResources().getColor(R.color.CR);
    }

    public static String cropString(String string) {
        // Null or empty input is returned as is.
        if (!TextUtils.isEmpty(string)) {
            boolean needCrop = false;
            int start = 0;
            int end = string.length();
            if (string.startsWith("\n")) {
                // startsWith guarantees indexOf returns 0, so start is always 1 here and one
                // newline per end is removed per call.
                start = string.indexOf("\n") + 1;
                needCrop = true;
            }
            if (string.endsWith("\n")) {
                end = string.lastIndexOf("\n");
                needCrop = true;
            }
            // The recursion strips newlines from both ends, e.g. "\n\nab\n" becomes "\nab" and
            // then "ab"; a lone "\n" gives start 1 and end 0, so it is returned unchanged, while
            // "\n\n" becomes "" after one pass; other whitespace such as "\r" is left in place.
            if (needCrop && start >= 0 && end <= string.length() && (end - start) >= 0) {
                string = cropString(string.substring(start, end));
            }
        }
        return string;
    }
}
