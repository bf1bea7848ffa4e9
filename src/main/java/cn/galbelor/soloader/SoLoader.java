package cn.galbelor.soloader;

import android.content.Context;

/**
 * Starts Facebook's SoLoader, which the image pipeline loads its native libraries through.
 */
public class SoLoader {

    public static void initialize(Context context) {
        com.facebook.soloader.SoLoader.init(context, false);
    }
}
