/*
 * Robolectric tests of the Messages tab of MainActivity and the likes, replies and notices screens
 * it opens, each checked against ApiServer.state(). Tests first adjust the seeded server records,
 * such as read timestamps or extra likes, then sign in, which also installs the saved app config,
 * and only then build the activity, so it starts with both in place. row scrolls and lays a list
 * out so a view holder exists, toEnd uses it on the last row to trigger paging, and tap runs the
 * main looper after each click.
 */
package com.galmevo.bts.msg;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.AppTest;
import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.json.account.UserAccountJson;
import com.galmevo.bts.json.config.ConfigJson;
import com.galmevo.bts.json.my.CommentMsgJson;
import com.galmevo.bts.json.my.LikeMsgJson;
import com.galmevo.bts.json.my.NotifyJson;
import com.galmevo.bts.ui.MainActivity;
import com.galmevo.bts.ui.auth.LoginActivity;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.my.MyAlertNotifyActivity;
import com.galmevo.bts.ui.my.MyCommentMsgActivity;
import com.galmevo.bts.ui.my.MyCommentMsgAdapter;
import com.galmevo.bts.ui.my.MyLikeMsgActivity;
import com.galmevo.bts.ui.my.MyLikeMsgAdapter;
import com.galmevo.bts.ui.my.MyNotifyActivity;
import com.galmevo.bts.ui.my.MyNotifyAdapter;
import com.galmevo.bts.ui.post.detail.PostDetailActivity;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.standin.ApiServer;
import com.galmevo.standin.State;

import org.junit.Test;
import org.robolectric.Robolectric;

import java.util.HashSet;
import java.util.List;
import java.util.Set;

public class MessagesTest extends AppTest {

    /** The app config of the server (not in review), as saved at an earlier start. */
    private static void savedConfig() {
        AppInstances.configJson = JSONObject.parseObject(ApiServer.state().config().toJSONString(), ConfigJson.class);
    }

    /** Signs in as the seeded member. */
    private static void signIn(String uid) {
        // The config is installed before the account, so every signed-in test also has a
        // ConfigJson; inReviewModeNoNoticeIsRequested relies on this to set android_in_review
        // afterwards.
        savedConfig();
        UserAccountJson account = JSONObject.parseObject(
                ApiServer.state().account(ApiServer.state().user(uid)).toJSONString(), UserAccountJson.class);
        AccountManager.getInstance().saveToPreference(account);
    }

    /** The home page the person last had open was the Messages tab. */
    private static MainActivity messagesTab() {
        // Written before buildActivity so the saved index is already in the preferences when
        // MainActivity is set up.
        AppInstances.getCommonPreference().edit().putInt(com.galmevo.bts.common.Constants.KEY_TAB_INDEX, 3).apply();
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** A tap, then the main looper runs (the click debouncer enables clicks again). */
    private static void tap(View v) {
        v.performClick();
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    private static RecyclerView list(Activity a) {
        return ((BHRefreshLayout) a.findViewById(R.id.refreshlayout)).getRecyclerView();
    }

    /** Lays the list out with row pos on screen, as a finger scrolling there does; returns the row. */
    private static View row(RecyclerView rv, int pos) {
        // scrollToPosition only records a target that the next layout applies, so measure and
        // layout at 480 by 800 run twice before the holder is looked up; a row still off screen
        // would have no holder.
        rv.scrollToPosition(pos);
        for (int i = 0; i < 2; i++) {
            rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                    View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
            rv.layout(0, 0, 480, 800);
        }
        return rv.findViewHolderForAdapterPosition(pos).itemView;
    }

    /** Shows the last row, so the list loads more. */
    private static void toEnd(RecyclerView rv) {
        // For a list of 13 rows this lays out index 12.
        row(rv, rv.getAdapter().getItemCount() - 1);
    }

    @Test
    public void messagesTabShowsTheBadgeCountsAndATappedCountGoesAway() {
        signIn("u2");
        MainActivity main = messagesTab();
        TextView likes = main.findViewById(R.id.tv_msg_like_count);
        waitUntil("the badge counts", () -> likes.getVisibility() == View.VISIBLE);
        // The seeded counts for u2 are 4 likes, 5 replies and 12 notices, and tv_msg_badge shows
        // their sum, 21.
        assertEquals("4", likes.getText().toString());
        assertEquals("5", ((TextView) main.findViewById(R.id.tv_msg_comment_count)).getText().toString());
        assertEquals("12", ((TextView) main.findViewById(R.id.tv_msg_notify_count)).getText().toString());
        assertEquals("21", ((TextView) main.findViewById(R.id.tv_msg_badge)).getText().toString());

        // Tapping the likes entry passes its count 4 on, hides that badge and lowers the total to
        // 21 - 4 = 17.
        tap(main.findViewById(R.id.ll_msg_like));
        Intent next = shadowOf(main).getNextStartedActivity();
        assertEquals(MyLikeMsgActivity.class.getName(), next.getComponent().getClassName());
        assertEquals(4, next.getIntExtra("count", -1));
        assertEquals(View.INVISIBLE, likes.getVisibility());
        assertEquals("17", ((TextView) main.findViewById(R.id.tv_msg_badge)).getText().toString());

        // the likes page reads them: the server's badge drops too
        Robolectric.buildActivity(MyLikeMsgActivity.class, next).setup();
        // Building MyLikeMsgActivity from that intent makes it fetch the likes, after which the
        // server's likes_read_ct is set.
        waitUntil("the likes read", () -> ApiServer.state().user("u2").getLongValue("likes_read_ct") > 0);
    }

    @Test
    public void aGuestIsSentToLoginForLikesAndReplies() {
        savedConfig();
        // A guest account made by newGuest is saved in place of a member's account.
        AccountManager.getInstance().saveToPreference(JSONObject.parseObject(
                ApiServer.state().account(ApiServer.state().newGuest("d1")).toJSONString(), UserAccountJson.class));
        MainActivity main = messagesTab();
        // The notify count shows for guests too, so its visibility marks the tab as loaded; the
        // comment and like entries then open LoginActivity instead of their pages.
        waitUntil("the badge counts", () -> main.findViewById(R.id.tv_msg_notify_count).getVisibility() == View.VISIBLE);
        tap(main.findViewById(R.id.ll_msg_comment));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
        tap(main.findViewById(R.id.ll_msg_like));
        assertEquals(LoginActivity.class.getName(), shadowOf(main).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void likesShowTheNewOnesThenSeeAllPagesTheHistoryWithoutDuplicates() {
        State st = ApiServer.state();
        // u2 read the likes half an hour ago; ten older likes on u2's posts
        st.user("u2").put("likes_read_ct", st.now() - 30 * 60);
        // Each added like is one to ten hours old (i = 0 gives 3600 s, i = 9 gives 36000 s), all
        // older than the read mark of 30 minutes ago, so they only appear in the history; uids
        // cycle through five members and posts 1009 and 1020 take five each.
        String[] users = {"u1", "u3", "u4", "u5", "u6"};
        for (int i = 0; i < 10; i++) {
            JSONObject like = new JSONObject();
            like.put("uid", users[i % 5]);
            like.put("pid", i < 5 ? "1009" : "1020");
            like.put("ct", st.now() - 3600 * (i + 1));
            st.add("likes", like);
        }
        signIn("u2");
        Activity a = Robolectric.buildActivity(MyLikeMsgActivity.class,
                new Intent().putExtra("count", 3)).setup().get();
        RecyclerView rv = list(a);
        List<LikeMsgJson> data = ((MyLikeMsgAdapter) rv.getAdapter()).getData();
        // With count 3 the first load gives 4 rows: three new likes and a last row of type 1 whose
        // tap loads the history.
        waitUntil("the new likes", () -> data.size() == 4);
        assertEquals(1, data.get(3).type);
        assertEquals("u5", data.get(0).user.uid);

        tap(row(rv, 3));
        // After that tap the list grows to 13, and showing its end pages in one more row, to 14.
        waitUntil("the history", () -> data.size() == 13);
        toEnd(rv);
        waitUntil("the next page", () -> data.size() == 14);
        // HashSet.add returns false for a hid already seen, so the assertion fails on any
        // duplicate across the new rows and the history pages.
        Set<String> hids = new HashSet<>();
        for (LikeMsgJson m : data) {
            assertTrue(hids.add(m.hid));
        }

        // a row opens the liked post
        tap(row(rv, 0));
        // Row 0, the newest like, opens post 1001.
        Intent post = shadowOf(a).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("1001", post.getStringExtra("pid"));
    }

    @Test
    public void aReplyRowOpensThePostAtTheReply() {
        signIn("u2");
        Activity a = Robolectric.buildActivity(MyCommentMsgActivity.class).setup().get();
        RecyclerView rv = list(a);
        List<CommentMsgJson> data = ((MyCommentMsgAdapter) rv.getAdapter()).getData();
        // u2 has five reply messages, newest first: index 0 has hid 2020, and index 4 answers
        // comment 2015.
        waitUntil("the replies", () -> data.size() == 5);
        // the newest: u8's comment on u2's post 1020; the oldest: u3's reply to u2's comment 2015
        assertEquals("2020", data.get(0).hid);
        assertEquals("2015", data.get(4).to_cmt.cid);
        // Opening the oldest row starts PostDetailActivity on post 1015 with top_cid 2016, not the
        // answered comment 2015.
        tap(row(rv, 4));
        Intent post = shadowOf(a).getNextStartedActivity();
        assertEquals(PostDetailActivity.class.getName(), post.getComponent().getClassName());
        assertEquals("1015", post.getStringExtra("pid"));
        assertEquals("2016", post.getStringExtra("top_cid"));
    }

    @Test
    public void noticesShowTheNewOnesThenAllWithPaging() {
        // u2 read the notices before the last two came
        ApiServer.state().user("u2").put("notices_read_ct", ApiServer.state().now() - 400 * 60);
        signIn("u2");
        // With count 2 the first load gives 3 rows, the two new notices and a last row; tapping
        // that row loads all 12.
        Activity a = Robolectric.buildActivity(MyNotifyActivity.class,
                new Intent().putExtra("count", 2).putExtra("isAnnouncement", true)).setup().get();
        RecyclerView rv = list(a);
        List<NotifyJson> data = ((MyNotifyAdapter) rv.getAdapter()).getData();
        waitUntil("the new notices", () -> data.size() == 3);
        assertEquals("Your post is trending", data.get(0).title);
        tap(row(rv, 2));
        waitUntil("all notices", () -> data.size() == 12);
        // notices_read_ct above now - 60 means the read mark moved within the last minute, past
        // the 400-minute-old mark set above.
        assertTrue(ApiServer.state().user("u2").getLongValue("notices_read_ct") > ApiServer.state().now() - 60);

        // the other notices screen: the whole list, a page at a time
        Activity all = Robolectric.buildActivity(MyAlertNotifyActivity.class).setup().get();
        // MyAlertNotifyActivity loads without a count: the first page has at least 10 rows, and
        // showing the last row brings the total to 12.
        RecyclerView allRv = list(all);
        waitUntil("a page", () -> allRv.getAdapter().getItemCount() >= 10);
        toEnd(allRv);
        waitUntil("the rest", () -> ((MyNotifyAdapter) allRv.getAdapter()).getData().size() == 12);
    }

    @Test
    public void inReviewModeNoNoticeIsRequested() {
        signIn("u2");
        // Set after signIn, because signIn replaces AppInstances.configJson with the server's
        // config.
        AppInstances.configJson.android_in_review = true;
        Activity a = Robolectric.buildActivity(MyNotifyActivity.class,
                new Intent().putExtra("count", 2)).setup().get();
        // Idling the main looper lets startup run; the empty view then shows and notices_read_ct
        // stays 0, so nothing was marked read.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        assertEquals(View.VISIBLE, a.findViewById(R.id.empty_view).getVisibility());
        assertEquals(0, ApiServer.state().user("u2").getLongValue("notices_read_ct"));
    }
}
