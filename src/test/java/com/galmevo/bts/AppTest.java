package com.galmevo.bts;

import static org.junit.Assert.fail;

import android.os.Looper;

import com.galmevo.standin.ApiServer;
import com.galmevo.standin.HostEventBus;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.function.BooleanSupplier;

import static org.robolectric.Shadows.shadowOf;

/**
 * Base of the app's tests: the API stand-in server runs in-process (started once per JVM) and its state
 * is reloaded from the seed before each test. Each test starts like a new process: the app's singletons
 * and cached preferences from an earlier test are dropped.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    private static final String[][] PROCESS_STATE = {
            {"com.galmevo.bts.accont.AccountManager", "instance"},
            {"com.galmevo.bts.utils.AppInstances", "commonPreference"},
            {"com.galmevo.bts.utils.PostReadUtil", "sInstance"},
            {"com.galmevo.bts.utils.SettingManager", "sInstance"},
            {"com.galmevo.bts.utils.analytics.ReportManager", "sInstance"},
            {"com.galmevo.bts.manager.PathManager", "instance"},
            {"com.galmevo.bts.ConfigManager", "instance"},
            {"com.galmevo.bts.utils.ForegroundCallbacks", "instance"},
            {"com.galmevo.bts.utils.WebViewInstance", "instance"},
            {"com.galmevo.bts.socket.ConnectionManager", "instance"},
            {"com.galmevo.bts.socket.BHWebSocketClient", "instance"},
            {"org.greenrobot.eventbus.EventBus", "defaultInstance"},
            {"com.squareup.leakcanary.internal.LeakCanaryInternals", "installedRefWatcher"},
    };

    @Before
    public void resetServer() throws Exception {
        ApiServer.reset();
        endProcess();
    }

    /**
     * The process ends with the test: the next one starts without this one's singletons.
     */
    @After
    public void endProcess() throws Exception {
        // calls and cache writes still on the way (an Rx, OkHttp or executor thread at work) end first: they
        // belong to this test's state
        long end = System.currentTimeMillis() + 5000;
        while (System.currentTimeMillis() < end && Thread.getAllStackTraces().keySet().stream().anyMatch(t ->
                t.getState() == Thread.State.RUNNABLE && (t.getName().startsWith("Rx") || t.getName().startsWith("OkHttp") || t.getName().startsWith("pool-")))) {
            Thread.sleep(20);
        }
        for (String[] state : PROCESS_STATE) {
            Field field = Class.forName(state[0]).getDeclaredField(state[1]);
            field.setAccessible(true);
            if (Modifier.isStatic(field.getModifiers())) {
                field.set(null, null);
            }
        }
        HostEventBus.install();
        // ButterKnife's click debounce is re-armed by a posted task that an ended test may have dropped
        Field clicks = Class.forName("butterknife.internal.DebouncingOnClickListener").getDeclaredField("enabled");
        clicks.setAccessible(true);
        clicks.setBoolean(null, true);
        Class<?> instances = Class.forName("com.galmevo.bts.utils.AppInstances");
        instances.getField("configJson").set(null, Class.forName("com.galmevo.bts.json.config.ConfigJson").newInstance());
    }

    /**
     * Runs the main looper, letting network calls finish and the clock move on as on a phone, until the
     * condition holds (30 s at most).
     */
    protected static void waitUntil(String what, BooleanSupplier condition) {
        long end = System.currentTimeMillis() + 30000;
        while (System.currentTimeMillis() < end) {
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
            com.galmevo.standin.HostServices.run();
            if (condition.getAsBoolean()) {
                return;
            }
            try {
                Thread.sleep(20);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        fail("timed out waiting for " + what);
    }
}
