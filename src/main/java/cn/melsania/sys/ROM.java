/*
 * Identifies the vendor ROM by checking whether vendor-specific system properties exist, reading
 * each one through the getprop shell command. Answers are cached in a static map, 999 for present
 * and -999 for absent, so repeat queries for a key skip the child process. MIUI matches if either
 * of its two keys is present.
 */
package cn.melsania.sys;

import android.text.TextUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.util.HashMap;

/**
 * ROM工具类，判断手机的rom类型
 */
public class ROM {

    private static final String TAG = "ROM";

    /**
     * 魅族手机类型key
     */
    private static final String KEY_FLYME_VERSION = "ro.flyme.ui.version";
    /**
     * 华为手机类型key
     */
    private static final String KEY_EMUI_VERSION_CODE = "ro.build.version.emui";
    /**
     * 小米手机类型key
     */
    private static final String KEY_MIUI_VERSION_CODE = "ro.miui.ui.version.code";
    private static final String KEY_MIUI_VERSION_NAME = "ro.miui.ui.version.name";

    /**
     * oppo手机类型key
     */
    private static final String KEY_OPPO_VERSION_ROM = "ro.build.version.opporom";
    /**
     * vivo手机类型key
     */
    private static final String KEY_VIVO_VERSION = "ro.vivo.os.version";
    /**
     * 乐视手机类型key
     */
    private static final String KEY_LETV_VERSION = "ro.letv.eui";

    /**
     * 锤子手机类型key
     */
    private static final String KEY_TT_VERSION = "ro.smartisan.version";

    /**
     * 缓存属性是否存在的结果（999 存在，-999 不存在）
     */
    private static final HashMap<String, Integer> properties = new HashMap<String, Integer>();

    /**
     * 获取手机制造商
     */
    public static String getManufacturer() {
        // Comes straight from the build constants, with no property lookup or caching.
        return android.os.Build.MANUFACTURER;
    }

    /**
     * 判断是否是华为手机
     */
    public static boolean isEMUI() {
        return isPropertiesExist(KEY_EMUI_VERSION_CODE);
    }

    /**
     * 判断是否是乐视手机
     */
    public static boolean isLeTV() {
        return isPropertiesExist(KEY_LETV_VERSION);
    }

    /**
     * 判断是否是小米手机
     */
    public static boolean isMIUI() {
        boolean isMIUI = false;
        // The name key is queried only when the code key is absent.
        if (isPropertiesExist(KEY_MIUI_VERSION_CODE)) {
            isMIUI = true;
        } else if (isPropertiesExist(KEY_MIUI_VERSION_NAME)) {
            isMIUI = true;
        }
        return isMIUI;
    }

    /**
     * 判断是否是vivo手机
     */
    public static boolean isVivo() {
        return isPropertiesExist(KEY_VIVO_VERSION);
    }

    /**
     * 判断是否是oppo手机
     */
    public static boolean isOppo() {
        return isPropertiesExist(KEY_OPPO_VERSION_ROM);
    }

    /**
     * 判断是否是锤子手机
     */
    public static boolean isSmartisan() {
        return isPropertiesExist(KEY_TT_VERSION);
    }

    /**
     * 判断是否是魅族手机
     */
    public static boolean isFlyme() {
        // Reads only the shared cache and records the key as absent on a miss.
        Integer found = properties.get(KEY_FLYME_VERSION);
        if (found != null) {
            if (found == 999) {
                return true;
            } else if (found == -999) {
                return false;
            }
        }

        properties.put(KEY_FLYME_VERSION, -999);
        return false;
    }

    /**
     * 判断属性是否存在
     */
    private static boolean isPropertiesExist(String key) {
        // A cached 999 or -999 answers directly; a missing entry or any other value falls through
        // to a fresh lookup.
        Integer found = properties.get(key);
        if (found != null) {
            if (found == 999) {
                return true; // yes
            } else if (found == -999) {
                return false;// no
            }
        }
        String value = getProp(key);

        // TextUtils.isEmpty treats a null result and an empty line alike, so both a failed command
        // and a property with an empty value are cached as -999.
        if (TextUtils.isEmpty(value)) {
            properties.put(key, -999);// no
            return false;
        } else {
            properties.put(key, 999); // yes
            return true;
        }
    }

    /**
     * 获取系统属性
     *
     * @param propName 系统属性
     */
    private static String getProp(String propName) {
        String line = null;
        BufferedReader input = null;
        Process p = null;
        try {
            // Runs getprop as a child process and keeps only the first line of its output as the
            // property value.
            p = Runtime.getRuntime().exec("getprop " + propName);
            input = new BufferedReader(
                    new InputStreamReader(p.getInputStream()), 1024);
            line = input.readLine();
            input.close();
        } catch (Exception ex) {
            // Any failure to start or read the process yields null, which the caller caches as
            // absent.
            return null;
        } finally {
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            // The process is destroyed whether or not reading succeeded, so no child is left
            // running after the lookup.
            if (p != null) {
                p.destroy();
            }
        }
        return line;
    }
}
