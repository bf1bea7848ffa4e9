package com.galmevo.bts;

import com.galmevo.standin.ApiServer;

import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * Base of the app's tests: the API stand-in server runs in-process (started once per JVM) and its state
 * is reloaded from the seed before each test.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class AppTest {

    @Before
    public void resetServer() {
        ApiServer.reset();
    }
}
