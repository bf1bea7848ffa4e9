package com.galmevo.standin;

import com.galmevo.bts.AppController;

/**
 * The host's side of the app's start (the phone's part that a JVM cannot play): a JVM has no native
 * library loader for Android's .so files, so Facebook's SoLoader is switched to its in-JVM mode before
 * the app's own onCreate runs, and the default EventBus calls subscribers as Android does (HostEventBus).
 * Everything else is the app's AppController as the manifest names it.
 * Tests and AppShell use it through robolectric.properties.
 */
public class HostApplication extends AppController {

    @Override
    public void onCreate() {
        com.facebook.soloader.SoLoader.setInTestMode();
        HostEventBus.install();
        super.onCreate();
    }
}
