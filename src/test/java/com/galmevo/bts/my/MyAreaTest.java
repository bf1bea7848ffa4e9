/*
 * Drives the "me" tab and the screens reached from it, as a user would, against the ApiServer
 * state. Each test first stores an account through AccountManager, either a member with a known
 * session or a newly created guest. It then starts activities with Robolectric, taps views, and
 * waits for the UI or the server state to change. Screens opened by a tap are popped from the
 * shadow's started-intent queue and built from that same intent, so their extras carry over.
 * Assertions read both the views and the server records, so they show both what the user sees and
 * what the server now holds.
 */
package com.galmevo.bts.my;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.text.Spanned;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.backends.pipeline.PipelineDraweeController;
import com.facebook.drawee.interfaces.DraweeController;
import com.facebook.drawee.view.SimpleDraweeView;
import com.galmevo.bts.AppTest;
import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.json.account.UserAccountJson;
import com.galmevo.bts.ui.MainActivity;
import com.galmevo.bts.ui.auth.LoginActivity;
import com.galmevo.bts.ui.my.EditProfileActivity;
import com.galmevo.bts.ui.my.LanguageActivity;
import com.galmevo.bts.ui.my.MeFragment;
import com.galmevo.bts.ui.my.MyAboutActivity;
import com.galmevo.bts.ui.my.MyActivitiesActivity;
import com.galmevo.bts.ui.my.SettingActivity;
import com.galmevo.bts.ui.tagdetail.TagDetailActivity;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.LanguageUtil;
import com.galmevo.bts.webview.WebActivity;
import com.galmevo.bts.widget.SDProgressHUD;
import com.galmevo.standin.ApiServer;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.firebase.iid.FirebaseInstanceId;
import com.yalantis.ucrop.UCropActivity;
import com.yalantis.ucrop.view.GestureCropImageView;
import com.yalantis.ucrop.view.UCropView;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.io.FileOutputStream;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The me tab and its screens: login, logout, profile, edit profile, language, settings, about, activities. */
public class MyAreaTest extends AppTest {

    /**
     * Stores a member account for uid with the given session token and the nick held in the server
     * state. The token has to be a session the state knows, or the app treats it as rejected (see
     * the last test).
     */
    private static void signIn(String uid, String session) {
        JSONObject u = ApiServer.state().user(uid);
        UserAccountJson a = new UserAccountJson();
        a.uid = uid;
        a.token = session;
        a.nick = u.getString("nick");
        a.ltype = 1;
        AccountManager.getInstance().saveToPreference(a);
    }

    /**
     * Has the state create a guest for a fixed device id. Only uid and session are copied into the
     * stored account.
     */
    private static void signInGuest() {
        JSONObject g = ApiServer.state().newGuest("did-test");
        UserAccountJson a = new UserAccountJson();
        a.uid = g.getString("uid");
        a.token = g.getString("session");
        AccountManager.getInstance().saveToPreference(a);
    }

    /**
     * Starts MainActivity and taps the me tab. The click helper idles the looper so the tab has
     * switched before the method returns.
     */
    private static MainActivity meTab() {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        click(main.findViewById(R.id.tab_me));
        return main;
    }

    /**
     * Finds the attached MeFragment among the activity's fragments and fails the test if there is
     * none.
     */
    private static MeFragment meFragment(MainActivity main) {
        for (Fragment f : main.getSupportFragmentManager().getFragments()) {
            if (f instanceof MeFragment) {
                return (MeFragment) f;
            }
        }
        throw new AssertionError("no me tab");
    }

    /** A tap, then the main looper runs (the tap's follow-ups, and ButterKnife's debounce that allows the next tap). */
    private static void click(View v) {
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Pops the next started intent, checks that it names the expected class, and builds that
     * activity from the same intent. Each pop consumes one intent, so successive calls see
     * successive launches.
     */
    private static <T extends Activity> T next(Activity from, Class<T> type) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertEquals(type.getName(), intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /**
     * Returns null when the view is absent, so callers calling equals on the result fail with an
     * NPE rather than a wrong match.
     */
    private static String text(Activity a, int id) {
        TextView v = a.findViewById(id);
        return v == null ? null : v.getText().toString();
    }

    /** Taps the Google button and plays the sign-in screen it opens; returns when the login screen closes. */
    private static void googleLogin(LoginActivity login) {
        click(login.findViewById(R.id.fl_login_google));
        // The Google button launched a sign-in screen for a result. That screen is built from its
        // own intent and run, and its result code and data are then handed back to the login
        // screen as its activity result.
        ShadowActivity.IntentForResult asked = shadowOf(login).getNextStartedActivityForResult();
        Activity signIn = Robolectric.buildActivity(signInClass(asked), asked.intent).setup().get();
        shadowOf(login).receiveResult(asked.intent, shadowOf(signIn).getResultCode(), shadowOf(signIn).getResultIntent());
        waitUntil("the login to finish", login::isFinishing);
    }

    @SuppressWarnings("unchecked")
    private static Class<? extends Activity> signInClass(ShadowActivity.IntentForResult asked) {
        try {
            return (Class<? extends Activity>) Class.forName(asked.intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    @Test
    public void googleLoginFromTheBonusEntrySavesTheMemberAndContinuesToTheWallet() {
        signInGuest();
        MainActivity main = meTab();
        // Taken before login so the test can show that the first Google login adds exactly one
        // user and the second adds none.
        int users = ApiServer.state().list("users").size();

        click(main.findViewById(R.id.ll_bonus));
        LoginActivity login = next(main, LoginActivity.class);
        // the terms link opens the licence page in the in-app browser
        TextView tip = login.findViewById(R.id.tv_tip);
        ((Spanned) tip.getText()).getSpans(0, tip.length(), ClickableSpan.class)[0].onClick(tip);
        assertEquals(WebActivity.class.getName(), shadowOf(login).getNextStartedActivity().getComponent().getClassName());
        googleLogin(login);

        assertFalse(AccountManager.getInstance().getAccount().isGuest());
        // The token now held by the app resolves to a server user with ltype 1 and reg_source
        // "google".
        JSONObject member = ApiServer.state().userBySession(AccountManager.getInstance().getToken());
        assertEquals(1, member.getIntValue("ltype"));
        assertEquals("google", member.getString("reg_source"));
        assertEquals(users + 1, ApiServer.state().list("users").size());
        // the login callback went on to the wallet page, and the me tab shows the new member
        assertEquals(WebActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        waitUntil("the member's name", () -> text(main, R.id.tv_name).equals(member.getString("nick")));

        // the same identity signs in as the same member
        LoginActivity.open(main, LoginActivity.FROM_ME);
        // Signing in again with the same Google identity must reuse the member's uid and leave the
        // user count unchanged.
        googleLogin(next(main, LoginActivity.class));
        assertEquals(member.getString("uid"), AccountManager.getInstance().getId());
        assertEquals(users + 1, ApiServer.state().list("users").size());
    }

    @Test
    public void logoutGoesBackToAGuestAndSignsOutOfGoogle() {
        signInGuest();
        MainActivity main = meTab();
        click(main.findViewById(R.id.tv_name));
        googleLogin(next(main, LoginActivity.class));
        String memberSession = AccountManager.getInstance().getToken();
        // "Log in" is what a guest sees, so any other name means the member's profile has loaded.
        waitUntil("the profile", () -> !text(main, R.id.tv_name).equals("Log in"));
        // Sets a non-zero value so the check after logout can show that logout resets it to 0.
        AppInstances.getCommonPreference().edit().putInt("key_me_count", 3).apply();

        click(main.findViewById(R.id.ll_setting));
        SettingActivity settings = next(main, SettingActivity.class);
        click(settings.findViewById(R.id.ll_logout));
        // Logout asks for confirmation first; the dialog's confirm button carries it out.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
        waitUntil("settings to close", settings::isFinishing);

        assertTrue(AccountManager.getInstance().getAccount().isGuest());
        // Logout ends the member session on the server. The app's new token belongs to a guest
        // user with ltype 0, and the Google account is signed out too.
        assertNull(ApiServer.state().userBySession(memberSession));
        assertEquals(0, ApiServer.state().userBySession(AccountManager.getInstance().getToken()).getIntValue("ltype"));
        assertNull(GoogleSignIn.getLastSignedInAccount(settings));
        assertEquals(0, AppInstances.getCommonPreference().getInt("key_me_count", -1));
        waitUntil("the guest's me tab", () -> text(main, R.id.tv_name).equals("Log in"));
    }

    @Test
    public void meTabShowsTheProfileCountsBonusAndBanners() {
        signIn("u2", "sess-u2");
        // the me tab asks for the bonus once the config (mission_box) is in, as on a phone after the start
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // Tapping the tab only after the config's update section is present follows the order the
        // note above describes.
        waitUntil("the config", () -> AppInstances.configJson.update != null);
        click(main.findViewById(R.id.tab_me));
        JSONObject me = ApiServer.state().member("u2", "u2");

        // "Maya Torres" is u2's nick in the state. The counts are compared as the strings the
        // member record holds.
        waitUntil("the profile", () -> text(main, R.id.tv_name).equals("Maya Torres"));
        assertEquals(me.getString("fans_num"), text(main, R.id.tv_funs_count));
        assertEquals(me.getString("f_user_num"), text(main, R.id.tv_follow_count));
        // The balance and gem values are the ones the state serves for u2.
        waitUntil("the bonus", () -> text(main, R.id.tv_ballance).equals("135"));
        assertEquals("15", text(main, R.id.tv_gems));
        assertEquals(View.VISIBLE, main.findViewById(R.id.banner).getVisibility());

        click(main.findViewById(R.id.ll_about));
        assertEquals(MyAboutActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aGuestIsSentToLoginForSavedPosts() {
        signInGuest();
        MainActivity main = meTab();
        waitUntil("the guest's me tab", () -> text(main, R.id.tv_name).equals("Log in"));
        // For a guest, the saved-posts entry leads to the login screen rather than to the list.
        click(main.findViewById(R.id.ll_collect));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void editProfileRefusesAShortNickAndSavesAValidOne() {
        signIn("u2", "sess-u2");
        EditProfileActivity edit = Robolectric.buildActivity(EditProfileActivity.class).setup().get();
        EditText nick = edit.findViewById(R.id.et_nick);
        // "abc" has three characters and is refused with a toast without saving. "Maya T" is long
        // enough, so the nick and the sign are written to the server user and the screen closes.
        nick.setText("abc");
        click(edit.findViewById(R.id.tv_option));
        assertEquals("At least 4 characters", ShadowToast.getTextOfLatestToast());

        nick.setText("Maya T");
        ((EditText) edit.findViewById(R.id.et_dcp)).setText("Box to box.");
        click(edit.findViewById(R.id.tv_option));
        waitUntil("the save", edit::isFinishing);
        assertEquals("Maya T", ApiServer.state().user("u2").getString("nick"));
        assertEquals("Box to box.", ApiServer.state().user("u2").getString("sign"));
    }

    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void aPickedAvatarIsCroppedUploadedAndShownOnTheMeTab() throws Exception {
        signIn("u2", "sess-u2");
        ActivityController<MainActivity> home = Robolectric.buildActivity(MainActivity.class).setup();
        MainActivity main = home.get();
        click(main.findViewById(R.id.tab_me));
        waitUntil("the profile", () -> text(main, R.id.tv_name).equals("Maya Torres"));
        click(main.findViewById(R.id.ll_setting));
        // The main screen is paused and stopped while the other screens run. Restarting it later
        // brings the me tab back to the foreground so it can show the new avatar.
        home.pause().stop();
        SettingActivity settings = next(main, SettingActivity.class);
        click(settings.findViewById(R.id.ll_profile));
        EditProfileActivity edit = next(settings, EditProfileActivity.class);

        click(edit.findViewById(R.id.wiv_avatar));
        // A blank 64x48 PNG in the app cache stands as the picked picture.
        File picture = new File(RuntimeEnvironment.getApplication().getCacheDir(), "me.png");
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", picture);
        ShadowActivity.IntentForResult picker = shadowOf(edit).getNextStartedActivityForResult();
        // The picker's reply carries the chosen file path under the "extra_result_selection_path"
        // list extra. The edit screen then asks for a crop.
        shadowOf(edit).receiveResult(picker.intent, Activity.RESULT_OK,
                new Intent().putStringArrayListExtra("extra_result_selection_path", new ArrayList<>(List.of(picture.getPath()))));
        ShadowActivity.IntentForResult asked = shadowOf(edit).getNextStartedActivityForResult();
        // visible() attaches the crop screen's window so its view lays out and loads the picture;
        // the wait below depends on that.
        UCropActivity crop = Robolectric.buildActivity(UCropActivity.class, asked.intent).setup().visible().get();
        GestureCropImageView image = ((UCropView) crop.findViewById(R.id.ucrop)).getCropImageView();
        waitUntil("the picture in the crop screen", () -> image.getViewBitmap() != null);
        click(crop.findViewById(R.id.crop));
        waitUntil("the crop", crop::isFinishing);
        shadowOf(edit).receiveResult(asked.intent, shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        // The progress HUD stays up during the upload, so its hiding marks the upload as done.
        waitUntil("the upload", () -> !SDProgressHUD.isShowing(edit));
        click(edit.findViewById(R.id.tv_option));
        waitUntil("the save", edit::isFinishing);

        // The saved avatar URL points at the S3 host, and the state holds the uploaded file under
        // host plus path.
        URI avatar = URI.create(ApiServer.state().user("u2").getString("avatar"));
        assertEquals("ts-s3-app.s3.ap-southeast-1.amazonaws.com", avatar.getHost());
        assertNotNull("the upload is served back", ApiServer.state().file(avatar.getHost() + avatar.getPath()));
        home.restart().start().resume();
        // A controller built for the same URI lets isSameImageRequest confirm that the me tab's
        // avatar view requests exactly that image.
        DraweeController uploaded = Fresco.newDraweeControllerBuilder().setUri(avatar.toString()).build();
        SimpleDraweeView shown = meFragment(main).getView().findViewById(R.id.wiv_avatar);
        waitUntil("the me tab shows the uploaded avatar",
                () -> ((PipelineDraweeController) shown.getController()).isSameImageRequest(uploaded));
    }

    @Test
    public void aLanguageChoiceRestartsIntoMainAndIsKept() {
        signIn("u2", "sess-u2");
        LanguageActivity language = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        // Choosing French starts MainActivity with FLAG_ACTIVITY_CLEAR_TASK and stores "fr" as the
        // app locale.
        click(language.findViewById(R.id.ll_fr));

        Intent restart = shadowOf(language).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertEquals("fr", LanguageUtil.getLocale(language).getLanguage());
        // a later screen starts in the chosen language
        MyAboutActivity about = Robolectric.buildActivity(MyAboutActivity.class).setup().get();
        // A screen created afterwards starts with "fr" as its first configuration locale, which
        // shows the choice is kept.
        assertEquals("fr", about.getResources().getConfiguration().getLocales().get(0).getLanguage());
    }

    @Test
    public void settingsShowTheCacheSizeAndClearIt() throws Exception {
        signIn("u2", "sess-u2");
        Context app = RuntimeEnvironment.getApplication();
        File cached = new File(app.getCacheDir(), "cached.bin");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 2048 bytes are written so the settings screen shows "2.0KB". After clearing, it
            // shows "0B" and the file no longer exists.
            out.write(new byte[2048]);
        }
        SettingActivity settings = Robolectric.buildActivity(SettingActivity.class).setup().get();
        waitUntil("the cache size", () -> text(settings, R.id.tv_cacle_size).equals("2.0KB"));

        click(settings.findViewById(R.id.ll_clean_cache));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
        waitUntil("the cleared size", () -> text(settings, R.id.tv_cacle_size).equals("0B"));
        assertFalse(cached.exists());

        // The current notification setting is read with a default of true, and one tap must flip
        // the stored value.
        boolean on = AppInstances.getCommonPreference().getBoolean("key_has_notification", true);
        click(settings.findViewById(R.id.switch_compat_notification));
        assertEquals(!on, AppInstances.getCommonPreference().getBoolean("key_has_notification", on));
        click(settings.findViewById(R.id.ll_profile));
        assertEquals(EditProfileActivity.class.getName(), shadowOf(settings).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aboutOffersTheUpdateWhenTheConfigIsNewerAndCopiesThePushTokenOnTheFifthTap() {
        // Raising the served update version before the config is fetched makes the about screen
        // offer version 1.2.0.
        ApiServer.state().config().getJSONObject("update").put("ver", "1.2.0");
        signIn("u2", "sess-u2");
        MainActivity main = meTab();
        waitUntil("the config", () -> AppInstances.configJson.update != null);
        click(main.findViewById(R.id.ll_about));
        MyAboutActivity about = next(main, MyAboutActivity.class);

        click(about.findViewById(R.id.ll_update));
        assertEquals("New Version:v1.2.0", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.tv_title)).getText().toString());

        // Four taps on the version leave the clipboard empty. The fifth copies the push token,
        // which is compared with FirebaseInstanceId's token.
        for (int i = 0; i < 4; i++) {
            click(about.findViewById(R.id.tv_version));
        }
        ClipboardManager clipboard = (ClipboardManager) about.getSystemService(Context.CLIPBOARD_SERVICE);
        assertFalse(clipboard.hasPrimaryClip());
        click(about.findViewById(R.id.tv_version));
        assertEquals(FirebaseInstanceId.getInstance().getToken(), clipboard.getPrimaryClip().getItemAt(0).getText().toString());
    }

    @Test
    public void theActivitiesListComesFromTheServerAndATapFollowsItsLink() {
        signIn("u2", "sess-u2");
        MyActivitiesActivity activities = Robolectric.buildActivity(MyActivitiesActivity.class).setup().get();
        RecyclerView list = ((com.galmevo.bts.ui.base.BHRefreshLayout) activities.findViewById(R.id.refreshlayout)).getRecyclerView();
        // Waits until the adapter holds as many rows as the state's activities list.
        waitUntil("the activities", () -> list.getAdapter().getItemCount() == ApiServer.state().list("activities").size());
        // Measure and layout create the child views, without which getChildAt(0) would return
        // null. Tapping the first cover then opens TagDetailActivity.
        list.measure(0, 0);
        list.layout(0, 0, 1080, 1920);
        click(list.getChildAt(0).findViewById(R.id.wiv_cover));
        assertEquals(TagDetailActivity.class.getName(), shadowOf(activities).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aRejectedSessionGetsANewGuest() {
        signIn("u2", "sess-u2");
        // Removing the session from u2's record makes the server reject "sess-u2". The app must
        // then replace it with a new guest whose token the server resolves.
        ApiServer.state().user("u2").remove("session");
        MainActivity main = meTab();
        waitUntil("a new guest", () -> !"sess-u2".equals(AccountManager.getInstance().getToken()));
        assertTrue(AccountManager.getInstance().getAccount().isGuest());
        assertNotEquals(null, ApiServer.state().userBySession(AccountManager.getInstance().getToken()));
        waitUntil("the guest's me tab", () -> text(main, R.id.tv_name).equals("Log in"));
    }
}
