// Stand-in for Facebook Audience Network (com.facebook.ads.AudienceNetworkAds): no ad network is
// contacted; native ads are the app's own house ad (see NativeAd).
package com.facebook.ads;

import android.content.Context;

public class AudienceNetworkAds {

    /** Nothing to set up: the house ad needs no network SDK. */
    public static void initialize(Context context) {
    }
}
