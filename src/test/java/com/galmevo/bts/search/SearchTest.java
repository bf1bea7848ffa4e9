/*
 * Covers the search screen against the ApiServer state. It opens the screen from a deep link,
 * keeps search history and counts hot words, switches result tabs, pages through Buzz results, and
 * opens and follows a player row. Helpers open SearchActivity and wait for hot words, find the
 * visible pager page and its RecyclerView, and switch tabs by their title text. The tests type
 * into the search box and then wait for the visible page's list, or for the server records, to
 * change.
 */
package com.galmevo.bts.search;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.AppTest;
import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.json.account.UserAccountJson;
import com.galmevo.bts.ui.MainActivity;
import com.galmevo.bts.ui.SplashActivity;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.fixture.PlayerDetailActivity;
import com.galmevo.bts.ui.search.SearchActivity;
import com.galmevo.standin.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.ArrayList;
import java.util.List;

public class SearchTest extends AppTest {

    /**
     * Hot words come from the server, so a non-empty hot layout marks the screen as loaded.
     */
    private static SearchActivity open(Intent intent) {
        SearchActivity a = Robolectric.buildActivity(SearchActivity.class, intent).setup().get();
        waitUntil("hot words", () -> ((ViewGroup) a.findViewById(R.id.fl_layout_hot)).getChildCount() > 0);
        return a;
    }

    /**
     * Reads the text of each child; every child is expected to be a TextView.
     */
    private static List<String> texts(ViewGroup g) {
        List<String> out = new ArrayList<>();
        for (int i = 0; i < g.getChildCount(); i++) {
            out.add(((TextView) g.getChildAt(i)).getText().toString());
        }
        return out;
    }

    /** The page of the tab shown. */
    private static View page(SearchActivity a) {
        // The shown tab is the fragment whose user-visible hint is true. If none has it, the test
        // fails.
        for (Fragment f : a.getSupportFragmentManager().getFragments()) {
            if (f.getUserVisibleHint()) {
                return f.getView();
            }
        }
        throw new AssertionError("no page shown");
    }

    private static RecyclerView list(SearchActivity a) {
        return ((BHRefreshLayout) page(a).findViewById(R.id.refreshlayout)).getRecyclerView();
    }

    private static void tab(SearchActivity a, String title) {
        ViewGroup indicator = a.findViewById(R.id.indicator);
        List<View> found = new ArrayList<>();
        // Collects views in the indicator that contain the title text and clicks the first one's
        // parent. The cast lets a List of View pass where an ArrayList of View is required. If no
        // title matches, get(0) throws.
        indicator.findViewsWithText((ArrayList<View>) (ArrayList<?>) found, title, View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
    }

    private static void signIn(String uid) {
        UserAccountJson account = new UserAccountJson();
        account.uid = uid;
        // Uses the "sess-" plus uid token pattern that the state's sessions follow (u2 is
        // "sess-u2" elsewhere).
        account.token = "sess-" + uid;
        account.ltype = 1;
        AccountManager.getInstance().saveToPreference(account);
    }

    @Test
    public void deepLinkOpensSearchForItsWord() {
        signIn("u2");
        // These permissions are granted before the splash starts, so it goes on without asking for
        // them.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class,
                new Intent(Intent.ACTION_VIEW, Uri.parse("match365://open?action=openSearch&word=Vidal"))).setup().get();
        // A one-element array lets the lambda keep the intent it pops, since a plain local can't
        // be assigned inside it.
        Intent[] next = new Intent[1];
        waitUntil("MainActivity", () -> (next[0] = shadowOf(splash).getNextStartedActivity()) != null);
        Intent main = next[0];
        MainActivity home = Robolectric.buildActivity(MainActivity.class, main).setup().get();
        // Main forwards the deep link's openSearch action straight away. The search screen opens
        // with the word "Vidal" typed and the results shown.
        Intent search = shadowOf(home).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());

        SearchActivity a = open(search);
        assertEquals("Vidal", ((EditText) a.findViewById(R.id.et_search)).getText().toString());
        assertEquals(View.VISIBLE, a.findViewById(R.id.ll_result).getVisibility());
        tab(a, "Players");
        waitUntil("the player row", () -> list(a).getChildCount() == 1);
    }

    @Test
    public void leavingStoresHistoryAndCountsTheHotWord() {
        for (String word : new String[]{"one", "two", "three", "four", "five", "Transfer", "Kofi"}) {
            ActivityController<SearchActivity> c = Robolectric.buildActivity(SearchActivity.class).setup();
            ((EditText) c.get().findViewById(R.id.et_search)).setText(word);
            // Destroying each screen is what records its word in the history and sends it to be
            // counted.
            c.pause().stop().destroy();
        }
        // each screen's word goes out in a call of its own, so they may arrive in any order
        waitUntil("the hot words counted", () -> ApiServer.state().find("hot_words", "word", "Kofi") != null
                && ApiServer.state().find("hot_words", "word", "Transfer").getIntValue("count") == 13);

        SearchActivity a = open(new Intent());
        // at most five, newest first; the hot words in the server's order
        assertEquals(java.util.Arrays.asList("Kofi", "Transfer", "five", "four", "three"),
                texts(a.findViewById(R.id.fl_layout_history)));
        assertEquals("Harbor City", texts(a.findViewById(R.id.fl_layout_hot)).get(0));
        // Deleting the history hides its frame, and a newly opened screen shows none either, so
        // the deletion was stored.
        a.findViewById(R.id.iv_his_delete).performClick();
        assertEquals(View.GONE, a.findViewById(R.id.frame_history).getVisibility());
        assertEquals(View.GONE, open(new Intent()).findViewById(R.id.frame_history).getVisibility());
    }

    @Test
    public void tabsShowTheirMatchesOrTheEmptyView() {
        SearchActivity a = open(new Intent());
        ((EditText) a.findViewById(R.id.et_search)).setText("harbor");
        // "harbor" matches one team, and the Leagues tab has no match and shows its empty view.
        tab(a, "Teams");
        waitUntil("the team row", () -> list(a).getChildCount() == 1);
        assertEquals("Harbor City FC", ((TextView) list(a).getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        tab(a, "Leagues");
        waitUntil("the empty view", () -> page(a).findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals(0, list(a).getChildCount());
    }
    @Test
    public void allTabShowsEachSectionAndBuzzPages() {
        SearchActivity a = open(new Intent());
        ((EditText) a.findViewById(R.id.et_search)).setText("harbor");
        waitUntil("the All rows", () -> list(a).getChildCount() > 4);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < 5; i++) {
            TextView t = list(a).getChildAt(i).findViewById(R.id.tv_title);
            // Section headers carry tv_title and item rows carry tv_name, so each row's label is
            // read from whichever one is present.
            rows.add((t != null ? t : (TextView) list(a).getChildAt(i).findViewById(R.id.tv_name)).getText().toString());
        }
        assertEquals(java.util.Arrays.asList("Teams", "Harbor City FC", "Tags", "Harbor City FC Fans", "Posts"), rows);

        ((EditText) a.findViewById(R.id.et_search)).setText("the");
        tab(a, "Buzz");
        // The first Buzz page gives 11 items. Scrolling to position 10, the last one loaded, makes
        // the list fetch the next page, bringing it to 16.
        waitUntil("the first page", () -> list(a).getAdapter().getItemCount() == 11);
        list(a).scrollToPosition(10);
        waitUntil("the next page", () -> list(a).getAdapter().getItemCount() == 16);
    }


    @Test
    public void tagRowOpensItsPageAndFollows() {
        signIn("u3");
        SearchActivity a = open(new Intent());
        ((EditText) a.findViewById(R.id.et_search)).setText("vidal");
        tab(a, "Players");
        waitUntil("the player row", () -> list(a).getChildCount() == 1);
        View row = list(a).getChildAt(0);

        row.performClick();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(PlayerDetailActivity.class.getName(), next.getComponent().getClassName());
        // Tapping the row opens the player page with tid "pl1". Each tap on the follow icon
        // toggles its selected state and adds or drops u3's tag_follows record.
        assertEquals("pl1", next.getStringExtra("tid"));

        View sub = row.findViewById(R.id.iv_sub);
        sub.performClick();
        assertTrue(sub.isSelected());
        waitUntil("the follow stored", () -> follows("u3", "pl1"));
        sub.performClick();
        assertFalse(sub.isSelected());
        waitUntil("the follow dropped", () -> !follows("u3", "pl1"));
    }

    /**
     * Scans the user's tag_follows records for the given tid.
     */
    private static boolean follows(String uid, String tid) {
        for (JSONObject f : ApiServer.state().where("tag_follows", "uid", uid)) {
            if (tid.equals(f.getString("tid"))) {
                return true;
            }
        }
        return false;
    }
}
