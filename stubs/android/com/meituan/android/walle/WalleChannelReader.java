// Stand-in for Walle's channel reader (com.meituan.android.walle): the channel is read from the
// manifest meta-data "channel" when the build sets one, otherwise there is none (null).
package com.meituan.android.walle;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;

public final class WalleChannelReader {

    private static final String META_CHANNEL = "channel";

    public static String getChannel(Context context) {
        try {
            ApplicationInfo info = context.getPackageManager()
                    .getApplicationInfo(context.getPackageName(), PackageManager.GET_META_DATA);
            if (info.metaData == null) return null;
            Object channel = info.metaData.get(META_CHANNEL);
            return channel == null ? null : channel.toString();
        } catch (PackageManager.NameNotFoundException e) {
            return null;
        }
    }
}
