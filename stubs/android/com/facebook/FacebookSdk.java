// Stand-in for the Facebook SDK entry point (com.facebook.FacebookSdk): sign-in is not rebuilt;
// it only keeps the application context for the other stand-ins.
package com.facebook;

import android.content.Context;

public final class FacebookSdk {

    private static Context applicationContext;

    public static synchronized void sdkInitialize(Context context) {
        applicationContext = context.getApplicationContext();
    }
}
