/*
 * Runs the home screen's feeds through Robolectric and checks the results in ApiServer.state().
 * The feeds covered are the recommend feed with its tip, and the Discover, label, Following and
 * Videos pages. Also covered are the row actions (like, dislike, follow, vote, the more sheet),
 * the rec card and the feed cache. Rows are read from the PostAdapter data of whichever page in
 * fl_content is visible. row() scrolls to a pid and waits for its holder to be bound before its
 * views are used. Page titles in ll_pages are tapped with tapText(), which climbs to the nearest
 * view with a click listener, and signIn() saves the account before main() builds MainActivity.
 */
package com.galmevo.bts.feed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.AppTest;
import com.galmevo.bts.R;
import com.galmevo.bts.common.Constants;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.json.account.UserAccountJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.MainActivity;
import com.galmevo.bts.ui.auth.LoginActivity;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.post.browse.PostBrowseActivity;
import com.galmevo.bts.ui.recommend.PostAdapter;
import com.galmevo.standin.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.List;

public class HomeFeedTest extends AppTest {

    private void signIn(String uid, int ltype) {
        UserAccountJson a = new UserAccountJson();
        a.uid = uid;
        a.nick = uid;
        // With ltype 0 the token is the session of a new guest from the server and the uid is
        // replaced by that guest's uid, so the uid passed in is ignored. Any other ltype uses
        // "sess-" plus the uid, for example sess-u3.
        a.token = ltype == 0 ? ApiServer.state().newGuest("did").getString("session") : "sess-" + uid;
        if (ltype == 0) {
            a.uid = ApiServer.state().userBySession(a.token).getString("uid");
        }
        a.ltype = ltype;
        AccountManager.getInstance().saveToPreference(a);
    }

    private Activity main() {
        // Builds MainActivity with no intent; setup() runs it up to resume.
        return Robolectric.buildActivity(MainActivity.class).setup().get();
    }

    /** The list of the page shown (the only one in fl_content that is visible). */
    private static BHRefreshLayout shownList(Activity a) {
        // Each page is a child of fl_content; the first visible one is used, and none visible
        // throws an AssertionError.
        ViewGroup content = a.findViewById(R.id.fl_content);
        for (int i = 0; i < content.getChildCount(); i++) {
            View page = content.getChildAt(i);
            if (page.getVisibility() == View.VISIBLE) {
                return page.findViewById(R.id.refreshlayout);
            }
        }
        throw new AssertionError("no page shown");
    }

    private static List<PostJson> rows(Activity a) {
        // Tests count and filter this data list of the adapter, not the bound views.
        return ((PostAdapter) shownList(a).getRecyclerView().getAdapter()).getData();
    }

    private static View row(Activity a, String pid) {
        RecyclerView rv = shownList(a).getRecyclerView();
        List<PostJson> data = rows(a);
        for (int i = 0; i < data.size(); i++) {
            if (pid.equals(data.get(i).pid)) {
                // scrollToPosition only takes effect on a later layout, so the holder is waited on
                // before its view is returned. The first row with this pid is used.
                rv.scrollToPosition(i);
                // at is an effectively final copy of i that the lambdas can capture.
                int at = i;
                waitUntil("row " + pid, () -> rv.findViewHolderForAdapterPosition(at) != null);
                return rv.findViewHolderForAdapterPosition(at).itemView;
            }
        }
        throw new AssertionError("no row " + pid);
    }

    /** Taps the page title once the config's pages are shown. */
    private static void page(Activity a, String title) {
        ViewGroup pages = a.findViewById(R.id.ll_pages);
        // Titles only appear once the pages are set up, so the tap is retried inside waitUntil
        // until a matching title is found and tapped.
        waitUntil("page " + title, () -> tapText(pages, title));
    }

    /** Taps the shown view with this text (or the clickable row holding it), as a finger would. */
    private static boolean tapText(View v, String text) {
        // A view that is not VISIBLE, and everything under it, is skipped, as a finger could not
        // reach it.
        if (v.getVisibility() != View.VISIBLE) {
            return false;
        }
        if (v instanceof TextView && text.equals(((TextView) v).getText().toString())) {
            // On an exact match, the view or its nearest ancestor with a click listener is tapped
            // and performClick's result returned. With no listener up the chain, a TextView yields
            // false.
            for (View t = v; t != null; t = t.getParent() instanceof View ? (View) t.getParent() : null) {
                if (t.hasOnClickListeners()) {
                    return t.performClick();
                }
            }
        }
        if (v instanceof ViewGroup) {
            // Children are searched from last to first, so when several match, the one drawn on
            // top is tapped.
            for (int i = ((ViewGroup) v).getChildCount() - 1; i >= 0; i--) {
                if (tapText(((ViewGroup) v).getChildAt(i), text)) {
                    return true;
                }
            }
        }
        return false;
    }

    @Test
    public void moreSheetDeletesTheOwnPostAfterConfirmAndReportsWithAReason() {
        signIn("u2", 1);
        Activity a = main();
        waitUntil("feed", () -> rows(a).size() > 0);
        row(a, "1020").findViewById(R.id.iv_option).performClick();
        assertTrue(tapText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Delete"));
        // Delete asks for confirmation, and dialog_confirm in the latest dialog accepts it.
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        // The post row is removed from the server rather than marked, so find returns null.
        waitUntil("post deleted", () -> ApiServer.state().find("posts", "pid", "1020") == null);
        waitUntil("row gone", () -> rows(a).stream().noneMatch(p -> "1020".equals(p.pid)));

        // The first row whose author is not u2 is reported; Report is in the sheet, and Spam is
        // found in the activity's own window.
        View other = row(a, rows(a).stream().filter(p -> p.user != null && !"u2".equals(p.user.uid)).findFirst().get().pid);
        other.findViewById(R.id.iv_option).performClick();
        assertTrue(tapText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Report"));
        assertTrue(tapText(a.getWindow().getDecorView(), "Spam"));
        waitUntil("report stored", () -> ApiServer.state().where("abuse_reports", "reason", "Spam").size() == 1);
    }

    @Test
    public void recommendFeedLoadsRefreshesWithTipPagesAndInsertsTheCard() {
        signIn("u3", 1);
        Activity a = main();
        waitUntil("first page", () -> rows(a).size() >= 8);
        // u3's first page holds at least 8 rows, with 1020 on top.
        assertEquals("1020", rows(a).get(0).pid);
        // A row of type 1000 is the rec card inserted into the feed.
        waitUntil("rec card", () -> rows(a).stream().anyMatch(p -> p.type == 1000));
        // the page is confirmed as seen by a call of its own
        waitUntil("first page seen", () -> ApiServer.state().where("rec_seen", "uid", "u3").size() == 8);

        a.findViewById(R.id.tab_home).performClick(); // the tab showing, tapped again
        TextView tip = a.findViewById(R.id.content_label);
        // The refresh brings 8 more posts, which the tip label reports, and rec_seen grows from 8
        // to 16.
        waitUntil("tip", () -> "8 new posts to read".equals(tip.getText().toString()));
        waitUntil("seen", () -> ApiServer.state().where("rec_seen", "uid", "u3").size() == 16);
        // A row of type 1994 carrying a nativeAd is the house ad row added after the refresh.
        waitUntil("house ad row", () -> rows(a).stream().anyMatch(p -> p.type == 1994 && p.nativeAd != null));

        RecyclerView list = shownList(a).getRecyclerView();
        // Each try scrolls to the last row so the list asks for its next page, until 1019 has
        // loaded.
        waitUntil("the last page", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return rows(a).stream().anyMatch(p -> "1019".equals(p.pid));
        });
        // After the last page, u3 has a rec_seen row for every post the server holds.
        waitUntil("all seen", () -> ApiServer.state().where("rec_seen", "uid", "u3").size() == ApiServer.state().list("posts").size());
    }

    @Test
    public void discoverLabelAndFollowedTagFeedsLoad() {
        signIn("u2", 1);
        Activity a = main();
        waitUntil("home", () -> rows(a).size() > 0);
        page(a, "Discover");
        waitUntil("discover", () -> rows(a).size() == 8);
        assertEquals("1001", rows(a).get(0).pid); // the most liked
        // far down the list Home's tab turns to Refresh; a tap on it goes back up to a fresh first page
        RecyclerView list = shownList(a).getRecyclerView();
        TextView home = a.findViewById(R.id.tab_home);
        // Each try jumps to the last row and nudges one pixel, until Home's tab reads Refresh.
        waitUntil("refresh look", () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            list.scrollBy(0, 1);
            return "Refresh".equals(home.getText().toString());
        });
        home.performClick();
        // The first page is back when 8 rows show and the tab reads Home again.
        waitUntil("the first page again", () -> rows(a).size() == 8 && "Home".equals(home.getText().toString()));
        page(a, "Tactics");
        waitUntil("label feed", () -> rows(a).size() > 0);
        for (PostJson p : rows(a)) {
            // Tactics is a label page, so each of its rows carries tag t5.
            assertTrue(p.tags.stream().anyMatch(t -> "t5".equals(t.tid)));
        }
        page(a, "Following");
        waitUntil("followed tags feed", () -> rows(a).size() > 0);
        for (PostJson p : rows(a)) {
            // On Following, a row must carry tag t1, l1 or tm1 unless its flow_ftype is 1000.
            assertTrue(p.flow_ftype == 1000 || p.tags.stream().anyMatch(t -> "t1".equals(t.tid) || "l1".equals(t.tid) || "tm1".equals(t.tid)));
        }
    }


    @Test
    public void likeCountsOnTheServerAndAGuestLogsInFirst() throws Exception {
        signIn("u3", 1);
        Activity a = main();
        waitUntil("feed", () -> rows(a).size() > 0);
        View first = row(a, "1020");
        first.findViewById(R.id.iv_like).performClick();
        // The row shows the new count at once, before the stored like is awaited.
        assertEquals("1", ((TextView) first.findViewById(R.id.tv_like)).getText().toString());
        waitUntil("like stored", () -> ApiServer.state().where("likes", "pid", "1020").size() == 1);
        first.findViewById(R.id.iv_dislike).performClick();
        // A dislike replaces the like: the row reads -1, and the server ends with no like row and
        // one dislike row.
        assertEquals("-1", ((TextView) first.findViewById(R.id.tv_like)).getText().toString());
        waitUntil("dislike replaces the like", () -> ApiServer.state().where("likes", "pid", "1020").isEmpty()
                && ApiServer.state().where("dislikes", "pid", "1020").size() == 1);

        endProcess();
        // After endProcess, signIn(null, 0) starts a guest whose uid comes from the new session.
        signIn(null, 0);
        Activity g = main();
        waitUntil("feed", () -> rows(g).size() > 0);
        row(g, "1020").findViewById(R.id.iv_like).performClick();
        // A guest's like starts LoginActivity instead of storing anything.
        Intent next = shadowOf(g).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), next.getComponent().getClassName());
    }

    @Test
    public void aLikeTheServerRefusesIsUndoneOnTheRow() {
        signIn("u6", 1);
        Activity a = main();
        waitUntil("home", () -> rows(a).size() > 0);
        // the Discover page reads no counters after its page, so only the like changes the row
        page(a, "Discover");
        waitUntil("discover", () -> rows(a).size() == 8);
        View first = row(a, "1001");
        TextView count = first.findViewById(R.id.tv_like);
        // 1001 starts at 3 likes on the Discover page.
        assertEquals("3", count.getText().toString());
        // its author deletes the post while the list still shows it
        ApiServer.state().find("posts", "pid", "1001").put("status", 1);
        first.findViewById(R.id.iv_like).performClick();
        // The row counts the like at once, 3 to 4; the server then refuses it for the post marked
        // status 1, and the row goes back to 3 with the icon unselected.
        assertEquals("4", count.getText().toString());
        waitUntil("like undone", () -> "3".equals(count.getText().toString())
                && !first.findViewById(R.id.iv_like).isSelected());
    }

    @Test
    public void voteCountsAndFollowAuthorIsStored() {
        signIn("u5", 1);
        Activity a = main();
        waitUntil("home", () -> rows(a).size() > 0);
        View author = row(a, "1020").findViewById(R.id.tv_follow);
        author.performClick();
        // Following the author of 1020 stores a follows row from u5 to u2 and hides the follow
        // button.
        waitUntil("follow stored", () -> ApiServer.state().where("follows", "uid", "u5").stream()
                .anyMatch(f -> "u2".equals(f.getString("fuid"))));
        assertFalse(author.getVisibility() == View.VISIBLE);

        page(a, "Football");
        waitUntil("label feed", () -> rows(a).stream().anyMatch(p -> "1013".equals(p.pid)));
        // The Football page holds vote post 1013, whose options sit in vote_option_container.
        ViewGroup options = row(a, "1013").findViewById(R.id.vote_option_container);
        assertNotNull(options);
        int votes = ApiServer.state().where("votes", "pid", "1013").size();
        View option = ((ViewGroup) options.getChildAt(0)).findViewById(R.id.root_view);
        // Tapping the first option's root_view asks for confirmation, and once confirmed one more
        // vote row for 1013 is stored.
        option.performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        waitUntil("vote stored", () -> ApiServer.state().where("votes", "pid", "1013").size() == votes + 1);
        // u5's first vote row belongs to 1013.
        JSONObject mine = ApiServer.state().where("votes", "uid", "u5").get(0);
        assertEquals("1013", mine.getString("pid"));
    }

    private static RecyclerView.ViewHolder holder(Activity a, String pid) {
        // row() scrolls the pid into view before its holder is taken from the list.
        View v = row(a, pid);
        return shownList(a).getRecyclerView().getChildViewHolder(v);
    }

    private static void loadAll(Activity a, String pid) {
        RecyclerView list = shownList(a).getRecyclerView();
        // Scrolls to the end again on each try, so the list keeps loading pages until the row with
        // this pid is in the data.
        waitUntil("row " + pid, () -> {
            list.scrollToPosition(list.getAdapter().getItemCount() - 1);
            return rows(a).stream().anyMatch(p -> pid.equals(p.pid));
        });
    }

    @Test
    public void videoRowAsksOnceOnMobileDataThenPlaysAndDownloads() {
        signIn("u3", 1);
        Activity a = main();
        waitUntil("home", () -> rows(a).size() > 0);
        page(a, "Videos");
        // Opening Videos brings up a dialog first; confirming it stores key_auto_play_mobile as
        // true, and 1015 starts playing.
        waitUntil("mobile data dialog", () -> org.robolectric.shadows.ShadowDialog.getLatestDialog() != null);
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        com.galmevo.bts.ui.post.video.ListVideoPlayer player = row(a, "1015").findViewById(R.id.video_item_player);
        waitUntil("playing", () -> player.getCurrentState() == com.galmevo.bts.ui.post.video.ListVideoPlayer.CURRENT_STATE_PLAYING);
        assertTrue(com.galmevo.bts.utils.AppInstances.getCommonPreference().getBoolean("key_auto_play_mobile", false));

        // played to its end, it offers the download, which lands in the phone's movies for the gallery
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(10));
        waitUntil("played", () -> player.findViewById(R.id.ll_share).getVisibility() == View.VISIBLE);
        player.findViewById(R.id.iv_download).performClick();
        String movies = android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_MOVIES).getPath();
        // The saved file is announced by a broadcast whose data path lies under the public Movies
        // folder.
        waitUntil("video saved", () -> shadowOf(RuntimeEnvironment.getApplication()).getBroadcastIntents().stream()
                .anyMatch(i -> i.getData() != null && i.getData().getPath().startsWith(movies)));

        // a download that fails brings the share row back
        waitUntil("share row", () -> player.findViewById(R.id.ll_share).getVisibility() == View.VISIBLE);
        // With this key removed from fileKeys, the next download of clip-1015 fails.
        ApiServer.state().fileKeys().remove("api.scoreapp.example/video/clip-1015.mp4");
        player.findViewById(R.id.iv_download).performClick();
        // A failed download shows the toast "Download error", and the share row stays visible.
        waitUntil("error", () -> "Download error".equals(org.robolectric.shadows.ShadowToast.getTextOfLatestToast()));
        assertEquals(View.VISIBLE, player.findViewById(R.id.ll_share).getVisibility());
    }

    @Test
    public void youtubeRepostOfVideoPhoneAndMoreRowsShowInTheirHoldersAndTapsOpenTheirPages() {
        signIn("u2", 1);
        Activity a = main();
        waitUntil("home", () -> rows(a).size() > 0);
        page(a, "Discover");
        // Loading Discover through 1024 puts 1022, 1023 and 1024 in the data, each bound to its
        // own holder class, and the web post shows its title.
        loadAll(a, "1024");
        assertTrue(holder(a, "1022") instanceof com.galmevo.bts.ui.recommend.PostYTBVideoHolder);
        assertTrue(holder(a, "1023") instanceof com.galmevo.bts.ui.recommend.PostRetweetVideoHolder);
        assertTrue(holder(a, "1024") instanceof com.galmevo.bts.ui.recommend.PostFromWebHolder);
        assertEquals("My matchday diary", ((TextView) row(a, "1024").findViewById(R.id.tv_title)).getText().toString());

        ((ViewGroup) row(a, "1022").findViewById(R.id.ll_tags)).getChildAt(0).performClick();
        // The first tag under 1022 starts TagDetailActivity, and its avatar then starts
        // MemberDetailActivity.
        assertEquals(com.galmevo.bts.ui.tagdetail.TagDetailActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());
        row(a, "1022").findViewById(R.id.wiv_avatar).performClick();
        assertEquals(com.galmevo.bts.ui.member.MemberDetailActivity.class.getName(),
                shadowOf(a).getNextStartedActivity().getComponent().getClassName());

        page(a, "Following");
        // Following holds flow rows with pids such as flow_u1 and flow_u3. flow_u3 is bound to a
        // PostFlowMoreHolder whose text names the author with a count of 2, and a tap on it opens
        // the member page.
        loadAll(a, "flow_u1");
        View more = row(a, "flow_u3");
        assertTrue(shownList(a).getRecyclerView().getChildViewHolder(more) instanceof com.galmevo.bts.ui.recommend.PostFlowMoreHolder);
        assertEquals("More from Leo Hartmann: 2 posts", ((TextView) more.findViewById(R.id.tv_desc)).getText().toString());
        more.performClick();
        Intent member = shadowOf(a).getNextStartedActivity();
        assertEquals(com.galmevo.bts.ui.member.MemberDetailActivity.class.getName(), member.getComponent().getClassName());
    }

    @Test
    public void sheetCopiesTheTextAndSavesAndUnsavesThePost() {
        signIn("u3", 1);
        Activity a = main();
        waitUntil("feed", () -> rows(a).size() > 0);
        row(a, "1020").findViewById(R.id.iv_option).performClick();
        // Copy puts the post text on the clipboard.
        assertTrue(tapText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), Constants.kTextCopy));
        android.content.ClipboardManager clip = (android.content.ClipboardManager) a.getSystemService(android.content.Context.CLIPBOARD_SERVICE);
        assertEquals("Who else is watching the late game?", clip.getPrimaryClip().getItemAt(0).getText().toString());

        row(a, "1020").findViewById(R.id.iv_option).performClick();
        assertTrue(tapText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), Constants.kTextCollect));
        // Collect stores a collections row, and a fresh MyCollectionActivity then lists 1020.
        waitUntil("saved", () -> PostRoutesView.saved("u3").contains("1020"));
        Activity saved = Robolectric.buildActivity(com.galmevo.bts.ui.my.MyCollectionActivity.class).setup().get();
        waitUntil("in saved posts", () -> ((PostAdapter) ((BHRefreshLayout) saved.findViewById(R.id.refreshlayout))
                .getRecyclerView().getAdapter()).getData().stream().anyMatch(p -> "1020".equals(p.pid)));

        row(a, "1020").findViewById(R.id.iv_option).performClick();
        // CollectCancel removes the collections row again.
        assertTrue(tapText(org.robolectric.shadows.ShadowDialog.getLatestDialog().getWindow().getDecorView(), Constants.kTextCollectCancel));
        waitUntil("unsaved", () -> !PostRoutesView.saved("u3").contains("1020"));
    }

    /** The pids the user saved, as the server holds them. */
    private static class PostRoutesView {
        static List<String> saved(String uid) {
            // Maps each collections row of uid to its pid, in the order where() returns them.
            return ApiServer.state().where("collections", "uid", uid).stream().map(r -> r.getString("pid"))
                    .collect(java.util.stream.Collectors.toList());
        }
    }

    @Test
    public void recCardFollowsAUserJoinsATagDismissesAndChanges() {
        signIn("u3", 1);
        Activity a = main();
        waitUntil("rec card", () -> rows(a).stream().anyMatch(p -> p.type == 1000));
        RecyclerView cards = row(a, "rec_card").findViewById(R.id.recycler_view);
        waitUntil("cards", () -> cards.getChildCount() > 0);
        PostJson card = rows(a).stream().filter(p -> p.type == 1000).findFirst().get();
        String uid = card.rec_items.get(0).user.uid;
        // Following from the first card stores a follows row from u3 to that card's user.
        cards.getChildAt(0).findViewById(R.id.tv_follow).performClick();
        waitUntil("user followed", () -> ApiServer.state().where("follows", "uid", "u3").stream()
                .anyMatch(f -> uid.equals(f.getString("fuid"))));
        int tag = 0;
        // Scrolls the cards one position at a time up to the first item with content_type 3, the
        // tag card; with none, get() runs past the end and throws.
        while (card.rec_items.get(tag).content_type != 3) {
            cards.scrollToPosition(++tag);
            waitUntil("tag card", () -> true);
        }
        String tid = card.rec_items.get(tag).tag.tid;
        // the counters read after the feed rebind the card row, which lays its cards out again
        int at = tag;
        // The holder is looked up again before each tap because the rebind can replace it.
        waitUntil("tag card shown", () -> cards.findViewHolderForAdapterPosition(at) != null);
        cards.findViewHolderForAdapterPosition(tag).itemView.findViewById(R.id.tv_follow).performClick();
        waitUntil("tag joined", () -> ApiServer.state().where("tag_follows", "uid", "u3").stream()
                .anyMatch(f -> tid.equals(f.getString("tid"))));
        int before = card.rec_items.size();
        waitUntil("tag card shown", () -> cards.findViewHolderForAdapterPosition(at) != null);
        // iv_delete stores a no_rec row for the tag's tid and leaves one card fewer than before.
        cards.findViewHolderForAdapterPosition(tag).itemView.findViewById(R.id.iv_delete).performClick();
        waitUntil("dismissed", () -> ApiServer.state().where("no_rec", "no_rec_tid", tid).size() == 1
                && cards.getAdapter().getItemCount() == before - 1);
        // iv_change sets rec_card_turn to 1 on u3's record and the card shows a new set.
        row(a, "rec_card").findViewById(R.id.iv_change).performClick();
        waitUntil("changed", () -> ApiServer.state().userBySession("sess-u3").getIntValue("rec_card_turn") == 1
                && cards.getAdapter().getItemCount() > 0);
    }

    @Test
    public void theRecommendCacheShowsFirstOnTheNextStart() throws Exception {
        signIn("u3", 1);
        Activity a = main();
        waitUntil("first page", () -> rows(a).size() >= 8);
        waitUntil("cache saved", () -> new java.io.File(com.galmevo.bts.manager.PathManager.instance().dataDir()
                + "post_recommend_list_tale.dat").exists());
        // Once post_recommend_list_tale.dat exists, the activity is finished, the process ended
        // and the server's posts list emptied, so the 1020 row on the next start is read from the
        // cache.
        a.finish();
        endProcess();
        ApiServer.state().list("posts").clear();
        signIn("u3", 1);
        Activity next = main();
        waitUntil("cached rows", () -> rows(next).stream().anyMatch(p -> "1020".equals(p.pid)));
    }

    @Test
    public void theImageBrowserStillClosesAfterARotation() {
        signIn("u3", 1);
        Activity a = main();
        waitUntil("a post with pictures", () -> rows(a).stream().anyMatch(p -> p.imgs != null && p.imgs.size() > 1));
        PostJson post = rows(a).stream().filter(p -> p.imgs != null && p.imgs.size() > 1).findFirst().get();
        // Opens the browser at index 1 of a post with two or more images and builds it from the
        // recorded intent.
        PostBrowseActivity.open(a, new java.util.ArrayList<>(post.imgs), 1, post);
        ActivityController<PostBrowseActivity> browser = Robolectric.buildActivity(PostBrowseActivity.class,
                shadowOf(a).getNextStartedActivity()).setup();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // recreate() rebuilds the browser as a rotation would.
        browser.recreate();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // back starts the exit animation on the page shown, which holds the pager still
        browser.get().onBackPressed();
        shadowOf(android.os.Looper.getMainLooper()).idle();
        // A disabled viewpager shows that the exit animation started on the rebuilt page.
        assertFalse(browser.get().findViewById(R.id.viewpager).isEnabled());
    }
}
