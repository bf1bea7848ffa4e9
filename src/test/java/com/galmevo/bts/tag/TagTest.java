/*
 * Drives the app's tag screens under Robolectric against the tables ApiServer.state() holds: the
 * Discover tab of MainActivity, the followed-tags page, TagDetailActivity and TagMemberActivity.
 * Each test signs a user in by saving that user's account to AccountManager and opens a screen. It
 * then waits until the list or view shows what the server data implies, and checks the server
 * tables for the follow or pin it caused. Views are found by their shown text through a recursive
 * search, taps run the main looper after each click, and paging is set off by scrolling a list to
 * its last row.
 */
package com.galmevo.bts.tag;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.AppTest;
import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.common.Constants;
import com.galmevo.bts.json.config.ConfigJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.fixture.PostListBaseFragment;
import com.galmevo.bts.ui.post.create.PostCreateImageActivity;
import com.galmevo.bts.ui.fixture.TagDetailPostListFragment;
import com.galmevo.bts.json.account.UserAccountJson;
import com.galmevo.bts.ui.MainActivity;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.base.HeaderAdapter;
import com.galmevo.bts.ui.search.SearchActivity;
import com.galmevo.bts.ui.tagdetail.TagDetailActivity;
import com.galmevo.bts.ui.tagdetail.TagMemberActivity;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.standin.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The discover tab, followed tags, the tag page and its subscribers. */
public class TagTest extends AppTest {

    /**
     * Builds the account the server state gives for this user, round-trips it through JSON into
     * UserAccountJson and saves it through AccountManager, so the follows the tests later read are
     * made under this uid.
     */
    private static void signIn(JSONObject user) {
        AccountManager.getInstance().saveToPreference(
                JSON.parseObject(ApiServer.state().account(user).toJSONString(), UserAccountJson.class));
    }

    /**
     * The uid picks the user row in the server state; for example "u2" is the user whose followed
     * tags the Discover tests count.
     */
    private static void signIn(String uid) {
        signIn(ApiServer.state().user(uid));
    }

    /**
     * Depth-first search for a shown TextView whose text equals the given string. Children are
     * visited in index order, so when several match, the one earliest in the tree wins; null means
     * none is on screen.
     */
    private static TextView text(View root, String text) {
        // isShown() leaves out views whose parents are hidden, so text in a page MainActivity
        // keeps invisible does not count; contentEquals compares against any CharSequence, spanned
        // text included.
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return (TextView) root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                TextView t = text(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /** A tap, then the main looper runs (ButterKnife takes the next tap only after that). */
    private static void click(View v) {
        v.performClick();
        // Idling runs only the work already queued on the main looper; server replies that come
        // later still need waitUntil.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Finds the label, fails with its text if it is absent, then taps the nearest clickable view
     * at or above it, since the listener may sit on a row or button around the label rather than
     * on the TextView.
     */
    private static void tap(View root, String text) {
        View v = text(root, text);
        assertNotNull("no \"" + text + "\" on screen", v);
        // Climbs parent by parent, so a clickable TextView is tapped itself.
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        click(v);
    }

    /** The list on screen (MainActivity keeps its hidden pages). */
    private static RecyclerView list(Activity a) {
        // The search starts at the decor view so that hidden pages are skipped; if no
        // BHRefreshLayout is shown, the null result throws a NullPointerException here.
        return shownList(a.getWindow().getDecorView()).getRecyclerView();
    }

    /**
     * Same depth-first walk as text(), returning the first shown BHRefreshLayout; a shown layout
     * is returned without looking inside it, so a layout nested in it is never reached.
     */
    private static BHRefreshLayout shownList(View v) {
        if (v instanceof BHRefreshLayout && v.isShown()) {
            return (BHRefreshLayout) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                BHRefreshLayout l = shownList(((ViewGroup) v).getChildAt(i));
                if (l != null) {
                    return l;
                }
            }
        }
        return null;
    }

    /**
     * Jumps to the last adapter item and lets the layout settle. The extra scrollBy(0, 1) then
     * makes a real scroll after the jump, which is the step the paging checks rely on to load the
     * next page.
     */
    private static void scrollToEnd(RecyclerView rv) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
        shadowOf(Looper.getMainLooper()).idle();
        rv.scrollBy(0, 1);
    }

    /**
     * Counts the HeaderAdapter's data list rather than getItemCount(). On Discover that list
     * starts with the followed-tags row and the banner, so a first page of five hot tags reads as
     * 2 + 5.
     */
    private static int rows(RecyclerView rv) {
        return ((HeaderAdapter<?>) rv.getAdapter()).getData().size();
    }

    /**
     * Reports whether any row of the table for this uid has id under key. Tag follows use
     * tag_follows with key tid, user follows use follows with fuid; a row without the key reads as
     * null and never matches.
     */
    private static boolean follows(String table, String key, String uid, String id) {
        for (JSONObject f : ApiServer.state().where(table, "uid", uid)) {
            if (id.equals(f.getString(key))) {
                return true;
            }
        }
        return false;
    }

    /** The app as a person left it on the Discover tab (MainActivity opens the tab saved last). */
    private static MainActivity discoverTab() {
        // the config the app saved at its start
        AppInstances.configJson = JSON.parseObject(ApiServer.state().config().toJSONString(), ConfigJson.class);
        // Index 2 is the Discover tab, as the assertion below checks; it has to be saved before
        // the activity is built for MainActivity to open on it.
        AppInstances.getCommonPreference().edit().putInt(Constants.KEY_TAB_INDEX, 2).apply();
        // setup() takes the activity through create, start, resume and visible, so its views exist
        // for the assertion.
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        assertTrue(main.findViewById(R.id.tab_discover).isSelected());
        return main;
    }

    /**
     * Discover shows the followed tags, the banner and five hot tags. Paging to the end loads
     * every tag, a tap on the selected tab goes back to the first page, and the search button
     * starts SearchActivity.
     */
    @Test
    public void discoverTabShowsFollowedAndHotTagsPagesAndSearches() {
        signIn("u2");
        MainActivity main = discoverTab();
        RecyclerView rv = list(main);
        // The hot-tag title appears only after the server reply, so the wait comes before any
        // count.
        waitUntil("the hot tags", () -> text(rv, "Premier Cup Talk") != null);
        // followed tags (a team u2 follows is no hot tag), the banner, then the first page of hot tags
        assertNotNull(text(rv, "Harbor City FC"));
        assertNotNull(main.findViewById(R.id.banner));
        assertEquals(2 + 5, rows(rv));

        scrollToEnd(rv);
        // Every row of the server's tags table ends up in the list after the same two leading
        // rows, however many loads that takes.
        waitUntil("the next pages", () -> rows(rv) == 2 + ApiServer.state().list("tags").size());
        // a tap on the tab showing goes back up to a fresh first page, which pages again
        click(main.findViewById(R.id.tab_discover));
        waitUntil("the first page again", () -> rows(rv) == 2 + 5);
        scrollToEnd(rv);
        waitUntil("the next pages again", () -> rows(rv) == 2 + ApiServer.state().list("tags").size());

        // getNextStartedActivity gives the intent the tap started, without running the new screen.
        click(main.findViewById(R.id.btn_search));
        assertEquals(SearchActivity.class.getName(),
                shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * With android_in_review set, the hot tags still load but no banner view exists at all, so
     * findViewById returns null.
     */
    @Test
    public void discoverTabShowsNoBannerInReview() {
        signIn("u2");
        // Has to come before discoverTab(), which copies the server config into AppInstances.
        ApiServer.state().config().put("android_in_review", true);
        MainActivity main = discoverTab();
        RecyclerView rv = list(main);
        waitUntil("the hot tags", () -> text(rv, "Premier Cup Talk") != null);
        assertNull(main.findViewById(R.id.banner));
    }

    /**
     * Opens the Followed page and checks its order, then long-presses the team tag and picks the
     * Top action; the tag moves to the first row and its tag_follows row gets is_top.
     */
    @Test
    public void followedTagsListPinsATagToTheTop() {
        signIn("u2");
        MainActivity main = discoverTab();
        // The Followed label is searched only under ll_pages, so a view with the same text
        // elsewhere is not tapped.
        tap(main.findViewById(R.id.ll_pages), main.getString(R.string.followed_text));
        RecyclerView rv = list(main);
        // u2's three followed tags load with t1 first, so moving the team tag to the top is a
        // visible change.
        waitUntil("the followed tags", () -> rows(rv) == 3);
        assertEquals("Premier Cup Talk", ((TextView) rv.getChildAt(0).findViewById(R.id.tv_name)).getText().toString());

        TextView team = text(rv, "Harbor City FC");
        ((View) team.getParent().getParent()).performLongClick();
        // The dialog's decor view is searched for the kTextTop action text.
        tap(ShadowDialog.getLatestDialog().getWindow().getDecorView(), Constants.kTextTop);
        waitUntil("the pinned tag first",
                () -> "Harbor City FC".equals(((TextView) rv.getChildAt(0).findViewById(R.id.tv_name)).getText().toString()));
        // The pin is checked on the server too: u2's tag_follows row for tm1 has is_top set.
        assertTrue(ApiServer.state().where("tag_follows", "uid", "u2").stream()
                .anyMatch(f -> "tm1".equals(f.getString("tid")) && f.getBooleanValue("is_top")));
    }

    /**
     * Builds TagDetailActivity with the tid extra and an explicit component, then waits for the
     * title the server sends. The wait accepts only the t1 title, so it fits t1, the tid that each
     * caller passes.
     */
    private static TagDetailActivity tagPage(String tid) {
        Intent i = new Intent().putExtra("tid", tid);
        TagDetailActivity page = Robolectric.buildActivity(TagDetailActivity.class,
                i.setClassName("com.galmevo.bts", TagDetailActivity.class.getName())).setup().get();
        waitUntil("the tag", () -> "Premier Cup Talk".equals(((TextView) page.findViewById(R.id.tv_title)).getText().toString()));
        return page;
    }

    /**
     * Checks the description and the subscriber strip, follows and unfollows the tag with iv_sub
     * while reading tag_follows each time, and checks that the create button starts
     * PostCreateImageActivity.
     */
    @Test
    public void tagPageShowsTheTagAndFollowsIt() {
        signIn("u8");
        TagDetailActivity page = tagPage("t1");
        assertEquals("Everything about the Premier Cup.", ((TextView) page.findViewById(R.id.tv_dcp)).getText().toString());
        // five subscriber avatars and the "all" item
        assertEquals(6, ((ViewGroup) page.findViewById(R.id.fl_container)).getChildCount());

        // The follow is stored by the server, so the wait reads the tag_follows table; the
        // button's selected state is checked only once that row exists.
        click(page.findViewById(R.id.iv_sub));
        waitUntil("the follow", () -> follows("tag_follows", "tid", "u8", "t1"));
        assertTrue(page.findViewById(R.id.iv_sub).isSelected());
        // A second tap on the same button undoes the follow and removes u8's t1 row.
        click(page.findViewById(R.id.iv_sub));
        waitUntil("the unfollow", () -> !follows("tag_follows", "tid", "u8", "t1"));

        click(page.findViewById(R.id.iv_create));
        assertEquals(PostCreateImageActivity.class.getName(),
                shadowOf(page).getNextStartedActivity().getComponent().getClassName());
    }

    /**
     * Picks the post-list fragment of the given type among the page's fragments; in these tests
     * type 1 is the New tab and 2 the Hot tab, and null means no such fragment is attached.
     */
    private static PostListBaseFragment tab(TagDetailActivity page, int type) {
        for (Fragment f : page.getSupportFragmentManager().getFragments()) {
            if (f instanceof TagDetailPostListFragment && ((TagDetailPostListFragment) f).type == type) {
                return (PostListBaseFragment) f;
            }
        }
        return null;
    }

    @Test
    public void tagPageTabsPageAndShowThePinnedPost() {
        signIn("u8");
        TagDetailActivity page = tagPage("t1");
        // The fragment may be absent at first, so the wait checks for it before reading its
        // adapter.
        waitUntil("the New tab", () -> tab(page, 1) != null && tab(page, 1).adapter.getData().size() == 3);
        PostListBaseFragment news = tab(page, 1);
        assertEquals("1001", ((PostJson) news.adapter.getData().get(0)).pid);
        // the pinned post above the tabs (a divider, then its row)
        ViewGroup stick = page.findViewById(R.id.stick_container);
        assertEquals(2, stick.getChildCount());
        assertTrue(((TextView) stick.getChildAt(1).findViewById(R.id.stick_title)).getText().toString()
                .endsWith("Matchday preview: Redmont United vs Eastbrook Athletic"));

        // Scrolls the list inside the New tab's own view, found from the fragment rather than from
        // the page.
        scrollToEnd(shownList(news.getView()).getRecyclerView());
        // The New tab grows from 3 to 6 posts, so the second page adds three.
        waitUntil("the next page", () -> news.adapter.getData().size() == 6);
        // The Hot tab, type 2, loads its own first page of three posts.
        waitUntil("the Hot tab", () -> tab(page, 2) != null && tab(page, 2).adapter.getData().size() == 3);
    }

    @Test
    public void subscribersListCountsPagesAndFollowsAUser() {
        signIn("u8");
        TagDetailActivity page = tagPage("t1");
        // A tap on the avatar strip starts TagMemberActivity; the started intent is reused to
        // build that screen, so it carries the same extras.
        click(page.findViewById(R.id.fl_container));
        Intent next = shadowOf(page).getNextStartedActivity();
        TagMemberActivity members = Robolectric.buildActivity(TagMemberActivity.class, next).setup().get();
        RecyclerView rv = list(members);
        waitUntil("the subscribers", () -> rows(rv) == 5);
        // The header counts all six subscribers while the first page holds five.
        assertEquals("SUBSCRIBERS (6)", ((TextView) members.findViewById(R.id.member_count)).getText().toString());
        scrollToEnd(rv);
        // The second page adds the sixth subscriber.
        waitUntil("the next page", () -> rows(rv) == 6);

        rv.scrollToPosition(0);
        // Idling after the jump to the top lets the first rows be bound again, so they can be
        // searched by name.
        shadowOf(Looper.getMainLooper()).idle();
        // Two parents up from the name label is the member row that holds its own follow button.
        View leo = (View) text(rv, "Leo Hartmann").getParent().getParent();
        assertFalse(leo.findViewById(R.id.iv_sub).isSelected());
        click(leo.findViewById(R.id.iv_sub));
        // A user follow lands in the follows table under fuid, here u8 following u3.
        waitUntil("the follow", () -> follows("follows", "fuid", "u8", "u3"));
        assertTrue(leo.findViewById(R.id.iv_sub).isSelected());
    }

    /**
     * Loads both subscriber pages, then follows the tag from the tag page that is still open, and
     * checks that the subscriber list still holds all six rows afterwards.
     */
    @Test
    public void subscribersListKeepsEveryPageWhenTheTagIsFollowed() {
        signIn("u8");
        TagDetailActivity page = tagPage("t1");
        click(page.findViewById(R.id.fl_container));
        Intent next = shadowOf(page).getNextStartedActivity();
        TagMemberActivity members = Robolectric.buildActivity(TagMemberActivity.class, next).setup().get();
        RecyclerView rv = list(members);
        waitUntil("the subscribers", () -> rows(rv) == 5);
        scrollToEnd(rv);
        waitUntil("the next page", () -> rows(rv) == 6);

        // following the tag on its page tells the open subscribers list
        click(page.findViewById(R.id.iv_sub));
        waitUntil("the follow", () -> follows("tag_follows", "tid", "u8", "t1"));
        // Read after the follow is stored: the list still shows the six rows from both pages.
        assertEquals(6, rows(rv));
    }
}
