/*
 * Checks three resource facts: the splash skip string formats 3 into "Skip 3", app_name has a
 * fixed id, and the other package's R class gives app_name that same id.
 */
package com.galmevo.bts;

import static org.junit.Assert.assertEquals;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class ResourcesTest extends AppTest {

    @Test
    public void splashSkipTextComesFromTheAppsResources() {
        String skip = RuntimeEnvironment.getApplication().getString(R.string.splash_open_ad_skip);
        assertEquals("Skip 3", String.format(skip, 3));
        assertEquals(2131623971, R.string.app_name);
        assertEquals(R.string.app_name, cn.galbelor.soloader.R.string.app_name);
    }
}
