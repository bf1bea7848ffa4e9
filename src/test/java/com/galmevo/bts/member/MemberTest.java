/*
 * Robolectric tests of the member profile screen, its four tabs, and the follower, following,
 * likers and followed-tag lists, each checked against the records that ApiServer.state() holds.
 * Each test builds activities from a uid or pid extra, then uses AppTest's waitUntil until
 * asynchronous replies have filled the views. The private helpers chain: page opens a profile, tab
 * switches its pager and returns that tab's RecyclerView, data reads the adapter's rows, row
 * forces a layout to reach a view holder, and loadMore scrolls to the last item to ask for the
 * next page. signIn is called before a screen is built, so that screen starts with that member's
 * account saved.
 */
package com.galmevo.bts.member;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.AppTest;
import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.json.account.UserAccountJson;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.base.HeaderAdapter;
import com.galmevo.bts.ui.member.LikesUserActivity;
import com.galmevo.bts.ui.member.MemberDetailCommentFragment;
import com.galmevo.bts.ui.member.MemberDetailActivity;
import com.galmevo.bts.ui.member.MemberDetailPostFragment;
import com.galmevo.bts.ui.member.follow.UserFollowTagFragment;
import com.galmevo.bts.ui.member.follow.UserFollowerFragment;
import com.galmevo.bts.ui.member.follow.UserFollowingFragment;
import com.galmevo.bts.ui.member.follow.UserFollowsActivity;
import com.galmevo.bts.ui.member.funs.UserFunsActivity;
import com.galmevo.bts.json.config.ConfigJson;
import com.galmevo.bts.ui.post.detail.PostDetailActivity;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.standin.ApiServer;
import com.galmevo.standin.State;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

public class MemberTest extends AppTest {

    /**
     * Round-trips the server's account record for uid through JSON into UserAccountJson and saves
     * it with AccountManager, so screens built afterwards find this account in the preferences.
     */
    private static void signIn(String uid) {
        State st = ApiServer.state();
        AccountManager.getInstance().saveToPreference(JSONObject.parseObject(
                st.account(st.user(uid)).toJSONString(), UserAccountJson.class));
    }

    /**
     * Opens a profile for uid and returns only once tv_name has text, which marks the profile
     * reply as bound; checking the header before that would read an empty name.
     */
    private static MemberDetailActivity page(String uid) {
        Intent i = new Intent().putExtra("uid", uid);
        MemberDetailActivity a = Robolectric.buildActivity(MemberDetailActivity.class, i).setup().get();
        waitUntil("the profile", () -> ((TextView) a.findViewById(R.id.tv_name)).length() > 0);
        return a;
    }

    /** The list of the profile tab at position. */
    private static RecyclerView tab(MemberDetailActivity a, int position) {
        ((ViewPager) a.findViewById(R.id.viewpager)).setCurrentItem(position);
        // The fragment is looked up again on each check because the pager creates it after the
        // switch; both it and its view must exist before list can search that view.
        waitUntil("the tab", () -> tabFragment(a, position) != null && tabFragment(a, position).getView() != null);
        return list(tabFragment(a, position).getView());
    }

    /**
     * Maps position to a fragment class by simple name: 0 posts, 1 comments, 2 following, 3
     * followers. It returns the first attached fragment of that class, or null while none has been
     * added yet.
     */
    private static Fragment tabFragment(MemberDetailActivity a, int position) {
        List<Fragment> fs = a.getSupportFragmentManager().getFragments();
        for (Fragment f : fs) {
            if (f.getClass().getSimpleName().equals(new String[]{"MemberDetailPostFragment", "MemberDetailCommentFragment",
                    "UserFollowingFragment", "UserFollowerFragment"}[position])) {
                return f;
            }
        }
        return null;
    }

    /**
     * All lists in these tests are reached through the BHRefreshLayout with id refreshlayout, so
     * one lookup serves tabs, activities and fragments alike.
     */
    private static RecyclerView list(View root) {
        return ((BHRefreshLayout) root.findViewById(R.id.refreshlayout)).getRecyclerView();
    }

    /**
     * The cast to HeaderAdapter is unchecked and T is inferred from the caller, so a wrong element
     * type only fails later, where a row is cast.
     */
    @SuppressWarnings("unchecked")
    private static <T> List<T> data(RecyclerView rv) {
        return ((HeaderAdapter<T>) rv.getAdapter()).getData();
    }

    /**
     * A RecyclerView has no size until measured, so it is measured and laid out at an exact 480 by
     * 3000 pixels; the tall height lets the first rows get view holders, and a row not laid out
     * has no holder.
     */
    private static View row(RecyclerView rv, int pos) {
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(3000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 3000);
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /**
     * Scrolling to the last item, for example index 3 when the first page holds 4 rows, is what
     * makes the list request its next page.
     */
    private static void loadMore(RecyclerView rv) {
        rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
    }

    /** Clicks the view (or its clickable parent) showing text in the latest dialog. */
    private static void tapInDialog(String text) {
        // Searches the latest dialog's decor view for views whose text matches; found.get(0) needs
        // at least one match. The text may sit in a non-clickable child, so the loop climbs
        // parents until it reaches the clickable row or button.
        Dialog d = ShadowDialog.getLatestDialog();
        ArrayList<View> found = new ArrayList<>();
        d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
        View v = found.get(0);
        while (!v.isClickable()) {
            v = (View) v.getParent();
        }
        v.performClick();
    }

    @Test
    public void profileShowsTheUserAndItsTabsPage() {
        MemberDetailActivity a = page("u1");
        assertEquals("ScoreApp Official", ((TextView) a.findViewById(R.id.tv_name)).getText().toString());

        // The expected post count comes from the server's posts of u1 whose status is 0, so the
        // test follows the seed data; the first page holds 4 and one loadMore must bring in the
        // rest.
        int n = 0;
        for (JSONObject p : ApiServer.state().where("posts", "uid", "u1")) {
            n += p.getIntValue("status") == 0 ? 1 : 0;
        }
        final int all = n;
        RecyclerView posts = tab(a, 0);
        waitUntil("first page of posts", () -> data(posts).size() == 4);
        loadMore(posts);
        waitUntil("all posts", () -> data(posts).size() == all);

        // Followers of u1 arrive as 4 rows on the first page and 7 after one more page; the
        // following tab has no rows, so its empty_view is what shows.
        RecyclerView followers = tab(a, 3);
        waitUntil("first page of followers", () -> data(followers).size() == 4);
        loadMore(followers);
        waitUntil("all seven followers", () -> data(followers).size() == 7);
        RecyclerView following = tab(a, 2);
        waitUntil("following: none", () -> tabFragment(a, 2).getView().findViewById(R.id.empty_view).getVisibility() == View.VISIBLE);
    }

    @Test
    public void followFromThePageAndARowIsKeptAndShownEverywhere() {
        signIn("u2");
        MemberDetailActivity a = page("u7");
        RecyclerView posts = tab(a, 0);
        waitUntil("u7's posts", () -> !data(posts).isEmpty());
        // The row's follow button is read before the click so the test can see that one click on
        // the header iv_sub also updates rows already bound for the same user.
        View rowFollow = row(posts, 0).findViewById(R.id.tv_follow);
        assertFalse(rowFollow.isSelected());
        View sub = a.findViewById(R.id.iv_sub);
        assertFalse(sub.isSelected());
        sub.performClick();
        assertTrue(sub.isSelected());
        // the post rows of the same user change too
        assertTrue(rowFollow.isSelected());
        // fans_num of u7 reaching 1 in the server state shows that the follow was sent, not only
        // drawn.
        State st = ApiServer.state();
        waitUntil("the follow kept", () -> st.member("u7", null).getIntValue("fans_num") == 1);

        // opened again: followed; her followers: Maya, whose own row has no button
        MemberDetailActivity again = page("u7");
        // A fresh profile of u7 reads the follow back from the server, so its header button starts
        // selected.
        assertTrue(again.findViewById(R.id.iv_sub).isSelected());
        RecyclerView followers = tab(again, 3);
        // u2 is the one follower; on the viewer's own row the iv_sub button is INVISIBLE rather
        // than GONE.
        waitUntil("the follower row", () -> data(followers).size() == 1);
        assertEquals(View.INVISIBLE, row(followers, 0).findViewById(R.id.iv_sub).getVisibility());
        // u7 follows Priya, whom Maya follows too: unfollow her from the row
        RecyclerView following = tab(again, 2);
        waitUntil("the followed rows", () -> data(following).size() == 2);
        // The order of the two following rows is not fixed, so the index of uid u4 is picked: 0 if
        // the first row's uid is u4, else 1.
        int priya = ((com.galmevo.bts.json.MemberJson) data(following).get(0)).uid.equals("u4") ? 0 : 1;
        View rowSub = row(following, priya).findViewById(R.id.iv_sub);
        assertTrue(rowSub.isSelected());
        rowSub.performClick();
        assertFalse(rowSub.isSelected());
        // favored of u4 as seen by u2 turning false confirms the row's unfollow reached the
        // server.
        waitUntil("u2 no longer follows u4", () -> !st.member("u4", "u2").getBooleanValue("favored"));

        // unfollow from the page: the count drops
        again.findViewById(R.id.iv_sub).performClick();
        // The second click on the header unfollows u7, bringing fans_num back to 0.
        waitUntil("the unfollow kept", () -> st.member("u7", null).getIntValue("fans_num") == 0);
        // one's own page hides the button
        assertEquals(View.GONE, page("u2").findViewById(R.id.iv_sub).getVisibility());
    }

    @Test
    public void rowsOfAClosedProfileNoLongerAnswerFollows() {
        signIn("u2");
        // The ActivityController is kept so the screen can be torn down by hand once its row is
        // bound.
        org.robolectric.android.controller.ActivityController<MemberDetailActivity> closed = Robolectric.buildActivity(
                MemberDetailActivity.class, new Intent().putExtra("uid", "u7")).setup();
        RecyclerView following = tab(closed.get(), 2);
        waitUntil("the followed rows", () -> data(following).size() == 2);
        int priya = ((com.galmevo.bts.json.MemberJson) data(following).get(0)).uid.equals("u4") ? 0 : 1;
        View closedSub = row(following, priya).findViewById(R.id.iv_sub);
        assertTrue(closedSub.isSelected());
        // Pausing, stopping and destroying the profile releases it; after this, a follow change
        // made on another screen must not flip the button held in closedSub.
        closed.pause().stop().destroy();
        // Maya unfollows Priya from her page: the closed screen's row no longer flips (and reports)
        page("u4").findViewById(R.id.iv_sub).performClick();
        waitUntil("the unfollow kept", () -> !ApiServer.state().member("u4", "u2").getBooleanValue("favored"));
        // closedSub stays selected although u2 no longer favors u4, which shows the destroyed
        // screen's rows stopped taking follow updates.
        assertTrue(closedSub.isSelected());
    }

    @Test
    public void listsLeftBeforeTheirRepliesComeDoNotCrash() {
        MemberDetailActivity a = page("u2");
        List<Throwable> crashes = new ArrayList<>();
        // The thread's handler is swapped for one that collects throwables, so a crash in a late
        // reply is recorded rather than ending the run; the finally block restores it even if
        // waitUntil fails.
        Thread.UncaughtExceptionHandler before = Thread.currentThread().getUncaughtExceptionHandler();
        Thread.currentThread().setUncaughtExceptionHandler((t, e) -> crashes.add(e));
        // each list is opened and left at once, so its reply comes to a released view
        for (Fragment f : new Fragment[]{MemberDetailPostFragment.newInstance("u1"),
                MemberDetailCommentFragment.newInstance("u2"), UserFollowingFragment.newInstance("u2"),
                UserFollowerFragment.newInstance("u1"), UserFollowTagFragment.newInstance("u2")}) {
            // commitNow adds and then removes each fragment at once, so its request goes out but
            // its view is gone by the time the reply arrives.
            a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
            a.getSupportFragmentManager().beginTransaction().remove(f).commitNow();
        }
        // waitUntil serves here as a two-second wait: its condition turns true only once the
        // deadline passes, giving the replies time to land.
        long end = System.currentTimeMillis() + 2000;
        try {
            waitUntil("the replies", () -> System.currentTimeMillis() > end);
        } finally {
            Thread.currentThread().setUncaughtExceptionHandler(before);
        }
        // An empty list means no reply reaching a removed fragment threw.
        assertEquals(new ArrayList<Throwable>(), crashes);
    }

    @Test
    public void ownCommentsOpenCopyDeleteAndOthersReport() {
        signIn("u2");
        // Copies the server config into AppInstances.configJson before the page is built, so the
        // screen starts with a config already present.
        AppInstances.configJson = JSONObject.parseObject(ApiServer.state().config().toJSONString(), ConfigJson.class);
        MemberDetailActivity a = page("u2");
        RecyclerView comments = tab(a, 1);
        waitUntil("first page of comments", () -> data(comments).size() == 4);
        loadMore(comments);
        waitUntil("all seven comments", () -> data(comments).size() == 7);
        com.galmevo.bts.json.comment.CommentJson first = (com.galmevo.bts.json.comment.CommentJson) data(comments).get(0);

        // Tapping the row body, not its option button, is what opens the post at that comment.
        row(comments, 0).performClick();
        Intent detail = shadowOf(a).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), detail.getComponent().getClassName());
        assertEquals(first.cid, detail.getStringExtra("top_cid"));

        row(comments, 0).findViewById(R.id.iv_option).performClick();
        tapInDialog("Copy");
        assertEquals(first.text, ((android.content.ClipboardManager) a.getSystemService(android.content.Context.CLIPBOARD_SERVICE))
                .getPrimaryClip().getItemAt(0).getText().toString());

        row(comments, 0).findViewById(R.id.iv_option).performClick();
        tapInDialog("Delete");
        // Delete asks for confirmation, hence the second tap on DELETE; the rows drop from 7 to 6
        // and the server keeps the comment with status 1 instead of removing it.
        tapInDialog("DELETE");
        waitUntil("the row removed", () -> data(comments).size() == 6);
        assertEquals(1, ApiServer.state().find("comments", "cid", first.cid).getIntValue("status"));

        MemberDetailActivity u3 = page("u3");
        RecyclerView others = tab(u3, 1);
        waitUntil("u3's comments", () -> data(others).size() == 4);
        // On a comment by u3, Report is picked from the menu and the reason view tagged Spam is
        // clicked; one abuse report must result, whose report_id is that comment's cid.
        row(others, 0).findViewById(R.id.iv_option).performClick();
        tapInDialog("Report");
        u3.getWindow().getDecorView().findViewWithTag("Spam").performClick();
        waitUntil("the report kept", () -> ApiServer.state().list("abuse_reports").size() == 1);
        assertEquals(((com.galmevo.bts.json.comment.CommentJson) data(others).get(0)).cid,
                ApiServer.state().list("abuse_reports").get(0).getString("report_id"));
    }

    @Test
    public void aCommentOnAGalleryShowsTheGallerysTitle() {
        // u5 has two comments; the first row's title is taken from the gallery the comment was
        // made on, prefixed with Gallery:.
        RecyclerView comments = tab(page("u5"), 1);
        waitUntil("Sam's comments", () -> data(comments).size() == 2);
        assertEquals("Gallery: Continental League night",
                ((TextView) row(comments, 0).findViewById(R.id.tv_title)).getText().toString());
    }

    @Test
    public void followersAndFollowingListsPage() {
        signIn("u1");
        UserFunsActivity mine = Robolectric.buildActivity(UserFunsActivity.class,
                new Intent().putExtra("uid", "u1")).setup().get();
        // UserFunsActivity has no tab pager, so its list is found from the decor view: 4
        // followers, then 7 after one more page.
        RecyclerView fans = list(mine.getWindow().getDecorView());
        waitUntil("first page of my followers", () -> data(fans).size() == 4);
        loadMore(fans);
        waitUntil("all my followers", () -> data(fans).size() == 7);
        // fans_read_ct rising above 0 shows that viewing one's own followers marks them read on
        // the server.
        assertTrue(ApiServer.state().user("u1").getLongValue("fans_read_ct") > 0);

        UserFollowsActivity hers = Robolectric.buildActivity(UserFollowsActivity.class,
                new Intent().putExtra("uid", "u2")).setup().get();
        RecyclerView follows = list(hers.getWindow().getDecorView());
        waitUntil("first page she follows", () -> data(follows).size() == 4);
        loadMore(follows);
        waitUntil("all she follows", () -> data(follows).size() == 5);
        // Row 4 is the fifth and last followed member, reachable only after the second page.
        assertEquals("Sam Okafor", ((TextView) row(follows, 4).findViewById(R.id.tv_name)).getText().toString());

        // the list screens share a layout: one Back shows, the one this screen binds, and it closes the screen
        int shown = 0;
        // Four candidate back ids of the shared layout are counted; exactly one must be VISIBLE,
        // and clicking iv_action must finish the activity.
        for (int id : new int[]{R.id.iv_back, R.id.back_iv, R.id.back, R.id.iv_action}) {
            shown += hers.findViewById(id).getVisibility() == View.VISIBLE ? 1 : 0;
        }
        assertEquals(1, shown);
        hers.findViewById(R.id.iv_action).performClick();
        assertTrue(hers.isFinishing());
    }

    @Test
    public void whoLikedAPostAndTheTagsAUserFollows() {
        // 1001 has three likes; two more make two pages
        for (String uid : new String[]{"u6", "u7"}) {
            // Each like is a record of uid and pid added to the server's likes list before the
            // screen opens, so the first request already sees them.
            JSONObject like = new JSONObject();
            like.put("uid", uid);
            like.put("pid", "1001");
            ApiServer.state().add("likes", like);
        }
        // With a page size of 4, the five likers show as 4 rows and then 5 after loadMore.
        LikesUserActivity a = Robolectric.buildActivity(LikesUserActivity.class,
                new Intent().putExtra("pid", "1001")).setup().get();
        RecyclerView likers = list(a.getWindow().getDecorView());
        waitUntil("first page of likers", () -> data(likers).size() == 4);
        loadMore(likers);
        waitUntil("all five likers", () -> data(likers).size() == 5);

        // The likers activity only hosts the followed-tag fragment; the expected row count comes
        // from the server's tag_follows of u2, and the first row must carry tv_name.
        UserFollowTagFragment f = UserFollowTagFragment.newInstance("u2");
        a.getSupportFragmentManager().beginTransaction().add(android.R.id.content, f).commitNow();
        RecyclerView tags = list(f.getView());
        int n = ApiServer.state().where("tag_follows", "uid", "u2").size();
        waitUntil("her tags", () -> data(tags).size() == n);
        assertNotNull(row(tags, 0).findViewById(R.id.tv_name));
    }
}
