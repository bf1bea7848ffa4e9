// Stand-in helper (not a library class): hands the application context to stand-ins whose library
// API takes no Context (FirebaseInstanceId.getInstance(), SkinCompatResources.getInstance()). It asks
// the framework for the running application, as such libraries do.
package com.galmevo.standin.android;

import android.content.Context;

public class AppContextProvider {

    public static Context context() {
        try {
            return (Context) Class.forName("android.app.ActivityThread").getMethod("currentApplication").invoke(null);
        } catch (Exception e) {
            throw new IllegalStateException("no application is running", e);
        }
    }
}
