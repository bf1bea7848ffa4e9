/*
 * Drives app start under Robolectric: SplashActivity with permissions granted or denied, the guest
 * account it registers with the server, the hand-off to MainActivity, and the update dialog
 * MainActivity shows from the config. The checks read the server's users table and sessions and
 * the token AccountManager saved.
 */
package com.galmevo.bts.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.app.AlertDialog;
import android.text.TextUtils;

import com.galmevo.bts.AppTest;
import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.standin.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

public class StartTest extends AppTest {

    /**
     * Granted up front in the tests that expect the splash to go on past its permission request.
     */
    private static final String[] PERMISSIONS = {Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE};

    /**
     * Builds a fresh splash and waits until it has started an activity. The intent goes through a
     * one-element array because a lambda can capture only effectively final locals; the assignment
     * inside the condition keeps the intent once it appears.
     */
    private Intent splashUntilMain() {
        final SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        final Intent[] next = new Intent[1];
        waitUntil("MainActivity", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        return next[0];
    }

    @Test
    public void launcherRegistersAGuestAndOpensMainWithItsTabs() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // Counted before the start, so the check is relative to whatever users the data already
        // holds.
        int users = ApiServer.state().list("users").size();

        Intent main = splashUntilMain();

        assertEquals(MainActivity.class.getName(), main.getComponent().getClassName());
        // Exactly one new user, the guest the splash registered.
        assertEquals(users + 1, ApiServer.state().list("users").size());
        String token = AccountManager.getInstance().getToken();
        // The saved token has to map to a server session, so it is one the server issued.
        assertNotNull(ApiServer.state().userBySession(token));
        Activity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // performClick with no idling, so the tab state is checked right after the tap.
        home.findViewById(R.id.tab_me).performClick();
        assertTrue(home.findViewById(R.id.tab_me).isSelected());
        assertFalse(home.findViewById(R.id.tab_home).isSelected());

        // a second start with the saved token does not register again
        splashUntilMain();
        // Still users + 1 after the second start.
        assertEquals(users + 1, ApiServer.state().list("users").size());
    }

    @Test
    public void leavingTheSplashDuringItsDelayOpensNoMainScreen() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(PERMISSIONS);
        // The controller is kept so that the splash can be taken through pause, stop and destroy
        // below.
        ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class).setup();
        SplashActivity splash = controller.get();
        // the guest is registered; the main screen would follow after the splash delay
        waitUntil("the guest account", () -> !TextUtils.isEmpty(AccountManager.getInstance().getToken()));
        splash.onBackPressed();
        controller.pause().stop().destroy();
        // Five seconds of main-looper time cover the splash delay; nothing may have been started
        // by then.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(5));
        assertNull(shadowOf(splash).getNextStartedActivity());
    }

    @Test
    public void denyingThePermissionsEndsTheSplash() {
        // No permissions are granted here, so the splash asks for them; the result fed back below
        // denies each one.
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class).setup().get();
        ShadowActivity.PermissionsRequest asked = shadowOf(splash).getLastRequestedPermission();
        // One denied result for each requested permission, in the same order.
        int[] denied = new int[asked.requestedPermissions.length];
        java.util.Arrays.fill(denied, PackageManager.PERMISSION_DENIED);
        splash.onRequestPermissionsResult(asked.requestCode, asked.requestedPermissions, denied);
        shadowOf(Looper.getMainLooper()).idle();
        // the app says which permissions it needs and offers the settings; the person cancels
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        dialog.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        waitUntil("the splash to finish", splash::isFinishing);
    }

    @Test
    public void aNewerVersionInTheConfigShowsTheUpdateDialog() {
        // A version above the installed one in the config's update object; MainActivity reads it
        // as it starts and shows the dialog.
        ApiServer.state().config().getJSONObject("update").put("ver", "9.9.9");
        Robolectric.buildActivity(MainActivity.class).setup();
        waitUntil("the update dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
    }
}
