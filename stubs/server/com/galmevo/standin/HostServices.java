package com.galmevo.standin;

import android.app.Application;
import android.app.Service;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.HashMap;
import java.util.Map;

import static org.robolectric.Shadows.shadowOf;

/**
 * The phone's part for the app's services (Robolectric only records startService): a service the app
 * starts is created once per application and handed each start intent through onStartCommand, as
 * Android does. AppShell and the tests run it while they idle.
 */
public final class HostServices {
    private static final Map<String, ServiceController<? extends Service>> running = new HashMap<>();
    private static Application owner;
    private static int startId;

    private HostServices() {
    }

    /** Starts the services the app asked for since the last call; true when there were any. */
    @SuppressWarnings("unchecked")
    public static synchronized boolean run() {
        Application app = RuntimeEnvironment.getApplication();
        if (owner != app) {
            running.clear();
            owner = app;
        }
        boolean any = false;
        for (Intent i; (i = shadowOf(app).getNextStartedService()) != null; ) {
            String name = i.getComponent() != null ? i.getComponent().getClassName() : resolve(app, i);
            if (name == null) {
                continue;
            }
            try {
                ServiceController<? extends Service> c = running.get(name);
                if (c == null) {
                    c = Robolectric.buildService((Class<? extends Service>) Class.forName(name), i).create();
                    running.put(name, c);
                }
                c.get().onStartCommand(i, 0, ++startId);
                any = true;
            } catch (ClassNotFoundException e) {
                throw new IllegalStateException(e);
            }
        }
        return any;
    }

    private static String resolve(Application app, Intent i) {
        ResolveInfo r = app.getPackageManager().resolveService(i, 0);
        return r == null ? null : r.serviceInfo.name;
    }
}
