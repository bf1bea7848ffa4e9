/*
 * Drives the post detail screen, the comment thread, the media browser and the video screens
 * through Robolectric, reading what they show from their view trees and checking what they stored
 * through ApiServer.state(). Most tests open a post with detail(), which returns once the post and
 * its comment tip row are in. Rows are then read with texts() or picked out with commentRow().
 * Taps that another tap follows in the same frame go through click(), which idles the main looper,
 * and dialog choices go through tapText(). Tests that act as a member call signIn() before the
 * screen is started.
 */
package com.galmevo.bts.detail;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.galmevo.bts.AppTest;
import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.event.CommentSortEvent;
import com.galmevo.bts.json.account.UserAccountJson;
import com.galmevo.bts.json.config.ConfigJson;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.mediabrowse.MediaBrowseActivity;
import com.galmevo.bts.ui.post.comment.CommentDetailActivity;
import com.galmevo.bts.ui.post.detail.PostDetailActivity;
import com.galmevo.bts.ui.post.video.VideoBrowseActivity;
import com.galmevo.bts.ui.post.video.VideoPlayerActivity;
import com.galmevo.standin.ApiServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

/** Post detail, comments, the comment thread and the media screens, against the API stand-in. */
public class PostDetailTest extends AppTest {

    /**
     * Saves an account whose token is "sess-" plus the uid, so u3 gets sess-u3, the same form
     * HomeFeedTest looks up with userBySession.
     */
    private static void signIn(String uid) {
        UserAccountJson account = new UserAccountJson();
        account.uid = uid;
        account.token = "sess-" + uid;
        account.ltype = 1;
        AccountManager.getInstance().saveToPreference(account);
    }

    /**
     * setup() takes the activity through create, start and resume, so its views exist and can be
     * looked up when this returns.
     */
    private static <T extends Activity> T start(Class<T> cls, Intent intent) {
        return Robolectric.buildActivity(cls, intent).setup().get();
    }

    /**
     * The scroll flag travels as an intent extra of that name. The wait needs both a loaded post
     * and an item_comment_tip row, so callers can read comments straight away.
     */
    private static PostDetailActivity detail(String pid, boolean scroll) {
        Intent i = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class);
        i.putExtra("pid", pid);
        i.putExtra("scroll", scroll);
        PostDetailActivity a = start(PostDetailActivity.class, i);
        waitUntil("comments of " + pid, () -> a.getPost() != null && hasRow(a, R.layout.item_comment_tip));
        return a;
    }

    /**
     * The comments list is the RecyclerView held by the BHRefreshLayout with id refreshlayout.
     */
    private static RecyclerView list(Activity a) {
        return ((BHRefreshLayout) a.findViewById(R.id.refreshlayout)).getRecyclerView();
    }

    /**
     * Compares each adapter view type to a layout id, so the adapter's view types are taken to be
     * layout resource ids. An empty adapter gives false.
     */
    private static boolean hasRow(Activity a, int layout) {
        RecyclerView.Adapter<?> ad = list(a).getAdapter();
        for (int i = 0; i < ad.getItemCount(); i++) {
            if (ad.getItemViewType(i) == layout) {
                return true;
            }
        }
        return false;
    }

    /** The texts of every TextView the list holds, laid out tall enough to hold all its rows. */
    private static List<String> texts(Activity a) {
        RecyclerView rv = list(a);
        // An exact 480 by 20000 pixel measure makes the RecyclerView bind and lay out many more
        // rows than a screen holds, so rows far down the list can be found without scrolling.
        rv.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(20000, View.MeasureSpec.EXACTLY));
        rv.layout(0, 0, 480, 20000);
        List<String> out = new ArrayList<>();
        // The walk follows child order depth first, and the indexOf comparisons in the tests rely
        // on that order.
        collect(rv, out);
        return out;
    }

    /**
     * Visits v before its children and skips empty texts, so each row contributes its non-empty
     * labels in the order its views are nested.
     */
    private static void collect(View v, List<String> out) {
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.add(((TextView) v).getText().toString());
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    /** The comment row (item_comment) whose text is text. */
    private static View commentRow(Activity a, String text) {
        // The result is thrown away; the call is made for its tall layout, which puts the comment
        // rows among the RecyclerView's children before they are searched.
        texts(a);
        RecyclerView rv = list(a);
        for (int i = 0; i < rv.getChildCount(); i++) {
            View row = rv.getChildAt(i);
            TextView review = row.findViewById(R.id.review);
            // Matches by contains, so a leading part such as "Their pressing numbers" finds the
            // whole comment, and the first matching row in child order wins.
            if (review != null && review.getText().toString().contains(text)) {
                return row;
            }
        }
        throw new AssertionError("no comment " + text);
    }

    /** A tap, then the frame after it (ButterKnife takes one tap a frame). */
    private static void click(View v) {
        v.performClick();
        // Running the queued main-looper work ends the frame of this tap, so a tap made next is
        // taken as a new one.
        shadowOf(android.os.Looper.getMainLooper()).idle();
    }

    /**
     * Counts the rows of table whose key equals value, which is how the tests check what a screen
     * sent.
     */
    private static int count(String table, String key, Object value) {
        return ApiServer.state().where(table, key, value).size();
    }

    @Test
    public void detailShowsHeaderTagsThenCommentsAndADeletedPostSaysSo() {
        PostDetailActivity a = detail("1001", false);
        List<String> t = texts(a);
        // Header, tag and first comment must appear in this order in texts(); a missing one gives
        // -1 and breaks the chain of comparisons checked below.
        int header = t.indexOf("Harbor City pressed high all game. Best 90 minutes of the season? #PremierCup");
        int tag = t.indexOf("Premier Cup Talk");
        int comment = t.indexOf("Their pressing numbers were off the charts.");
        assertTrue(t.toString(), header >= 0 && tag > header && comment > tag);
        // A reply under a comment appears as one text made of the replier's name, a colon and the
        // reply.
        assertTrue(t.contains("Maya Torres:Agreed, the front three never stopped."));

        Intent i = new Intent(RuntimeEnvironment.getApplication(), PostDetailActivity.class).putExtra("pid", "1001");
        // Setting status 1 on the stored post before the second screen starts makes it load as
        // deleted, which shows the empty view holding R.string.post_delete.
        ApiServer.state().find("posts", "pid", "1001").put("status", 1);
        PostDetailActivity gone = start(PostDetailActivity.class, i);
        View empty = gone.findViewById(R.id.empty_view);
        // The answer arrives after setup(), so the empty view is waited on rather than checked at
        // once.
        waitUntil("deleted answer", () -> empty.getVisibility() == View.VISIBLE);
        List<String> msg = new ArrayList<>();
        collect(empty, msg);
        assertTrue(msg.contains(gone.getString(R.string.post_delete)));
    }

    @Test
    public void headerRowFollowsThePostType() {
        // Each pid is a post of a different kind, and the view type of its header row, a layout
        // id, tells which layout it was given.
        assertTrue(hasRow(detail("1017", false), R.layout.item_atlas_image));
        assertTrue(hasRow(detail("1013", false), R.layout.item_vote_post));
        assertTrue(hasRow(detail("1023", false), R.layout.item_post_retweet_video));
        assertTrue(hasRow(detail("1022", false), R.layout.item_post_ytb_video));
        assertTrue(hasRow(detail("1005", false), R.layout.item_post_one_gif));
        PostDetailActivity link = detail("1009", false);
        // For the link post, view_bg turning GONE is what the test takes as the linked page having
        // loaded.
        waitUntil("the link page loaded", () -> link.findViewById(R.id.view_bg).getVisibility() == View.GONE);
    }

    @Test
    public void anArticleShowsItsPageAndAlsoRepostMakesARepostShowingItsOwnText() {
        PostDetailActivity article = detail("1024", false);
        waitUntil("the article's page loaded", () -> article.findViewById(R.id.view_bg).getVisibility() == View.GONE);

        signIn("u3");
        PostDetailActivity a = detail("1004", true);
        ((EditText) a.findViewById(R.id.et_comment)).setText("Wing-backs win it.");
        // click() is used because tv_send is tapped right after ll_retweet, and a second tap in
        // the same frame would be dropped.
        click(a.findViewById(R.id.ll_retweet));
        a.findViewById(R.id.tv_send).performClick();
        // The repost is found by its text; its org_pid must point back at 1004.
        waitUntil("the repost", () -> ApiServer.state().find("posts", "text", "Wing-backs win it.") != null);
        com.alibaba.fastjson.JSONObject repost = ApiServer.state().find("posts", "text", "Wing-backs win it.");
        assertEquals("1004", repost.getString("org_pid"));
        // The new post's own detail screen shows the text u3 typed.
        assertTrue(texts(detail(repost.getString("pid"), false)).contains("Wing-backs win it."));
    }

    @Test
    public void commentsPageAndSortNewestFirst() {
        PostDetailActivity a = detail("1019", true);
        // The first page of 1019's comments gives 10 Reply labels; the next page brings two more,
        // 12 in all.
        assertEquals(10, texts(a).stream().filter(s -> s.equals("Reply")).count());
        waitUntil("second page", () -> texts(a).stream().filter(s -> s.equals("Reply")).count() == 12);
        // A CommentSortEvent(0, false) on the default EventBus re-sorts the list, after which
        // "Title contenders now." must come before "Back three or bust.".
        EventBus.getDefault().post(new CommentSortEvent(0, false));
        waitUntil("newest first", () -> texts(a).indexOf("Title contenders now.") >= 0
                && texts(a).indexOf("Title contenders now.") < texts(a).indexOf("Back three or bust."));
    }

    @Test
    public void memberWritesRepliesLikesAndDeletesComments() {
        signIn("u3");
        PostDetailActivity a = detail("1001", true);
        TextView send = a.findViewById(R.id.tv_send);
        click(send);
        // An empty box sends nothing, so 1001 keeps the 3 comments it started with.
        assertEquals("an empty comment is not sent", 3, count("comments", "pid", "1001"));

        ((EditText) a.findViewById(R.id.et_comment)).setText("Pressing like that wins titles.");
        send.performClick();
        waitUntil("comment row", () -> texts(a).contains("Pressing like that wins titles."));
        // 4 is the 3 stored comments plus the one just sent.
        assertEquals(4, count("comments", "pid", "1001"));

        // Tapping Reply on a comment makes the next send a reply to it; click() keeps the send
        // that follows from being dropped.
        click(commentRow(a, "Best game I've seen live").findViewById(R.id.tv_reply));
        ((EditText) a.findViewById(R.id.et_comment)).setText("Same here!");
        click(send);
        waitUntil("reply stored", () -> ApiServer.state().find("comments", "text", "Same here!") != null);
        assertEquals("2002", ApiServer.state().find("comments", "text", "Same here!").getString("root_cid"));

        commentRow(a, "Their pressing numbers").findViewById(R.id.iv_like).performClick();
        // Comment 2001 already holds one like, so this like brings it to 2.
        waitUntil("comment like", () -> count("likes", "cid", "2001") == 2);

        // The cid is read before deleting so the stored row can still be looked up afterwards.
        String mine = ApiServer.state().find("comments", "text", "Pressing like that wins titles.").getString("cid");
        commentRow(a, "Pressing like that wins titles.").performClick();
        // A tap on the row opens a dialog offering Delete, and the next tapText confirms with
        // R.string.delete_upper.
        tapText("Delete");
        tapText(a.getString(R.string.delete_upper));
        // Deleting sets status to 1 instead of removing the row, which is why find by cid still
        // returns it.
        waitUntil("deleted", () -> ApiServer.state().find("comments", "cid", mine).getIntValue("status") == 1);

        // A fresh screen reloads from the server: the deleted comment is gone, and the reply shows
        // as name, colon and text.
        PostDetailActivity again = detail("1001", true);
        List<String> t = texts(again);
        assertFalse(t.contains("Pressing like that wins titles."));
        assertTrue(t.contains("Leo Hartmann:Same here!"));
    }

    /** Taps the view with this text in the dialogs shown. */
    private static void tapText(String text) {
        // Idles first so that a dialog opened by the last tap is showing before it is searched.
        shadowOf(android.os.Looper.getMainLooper()).idle();
        for (android.app.Dialog d : org.robolectric.shadows.ShadowDialog.getShownDialogs()) {
            if (!d.isShowing()) {
                continue;
            }
            ArrayList<View> found = new ArrayList<>();
            // FIND_VIEWS_WITH_TEXT matches any view whose text contains the given text, ignoring
            // case.
            d.getWindow().getDecorView().findViewsWithText(found, text, View.FIND_VIEWS_WITH_TEXT);
            for (View v : found) {
                // Climbs from the matching view to the first clickable one, itself included,
                // because the label may sit inside the row that takes the tap. Only the first hit
                // is tapped, and with none an AssertionError is thrown.
                for (View x = v; x != null; x = x.getParent() instanceof View ? (View) x.getParent() : null) {
                    if (x.isClickable()) {
                        x.performClick();
                        shadowOf(android.os.Looper.getMainLooper()).idle();
                        return;
                    }
                }
            }
        }
        throw new AssertionError("no " + text);
    }

    @Test
    public void commentReportIsStored() {
        signIn("u3");
        // Parses the server's config into ConfigJson through a fastjson round trip and sets it on
        // AppInstances before the screen opens.
        AppInstances.configJson = com.alibaba.fastjson.JSON.parseObject(ApiServer.state().config().toJSONString(), ConfigJson.class);
        PostDetailActivity a = detail("1001", true);
        // A long press on the comment opens the dialog that offers Report.
        commentRow(a, "Best game I've seen live").performLongClick();
        tapText("Report");
        View sheet = a.findViewById(R.id.bottom_report_sheet);
        ArrayList<View> found = new ArrayList<>();
        // The Spam label's parent is the view that takes the tap.
        sheet.findViewsWithText(found, "Spam", View.FIND_VIEWS_WITH_TEXT);
        ((View) found.get(0).getParent()).performClick();
        waitUntil("report", () -> count("abuse_reports", "report_id", "2002") == 1);
        // The Spam choice is stored with report_type 3.
        assertEquals(3, ApiServer.state().find("abuse_reports", "report_id", "2002").getIntValue("report_type"));
    }

    @Test
    public void threadShowsRootThenRepliesAndTakesAReply() {
        signIn("u3");
        PostDetailActivity d = detail("1004", true);
        // Tapping ll_ori_comment starts CommentDetailActivity; Robolectric records the intent
        // without launching it, so the test starts it from the recorded intent.
        commentRow(d, "Half-space overloads").findViewById(R.id.ll_ori_comment).performClick();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        CommentDetailActivity a = start(CommentDetailActivity.class, i);
        waitUntil("thread", () -> texts(a).contains("Half-space overloads are key."));
        // The root comes before its reply, and replies here read "@name：text" with a full-width
        // colon, unlike the plain colon of the detail list.
        assertTrue(texts(a).toString(), texts(a).indexOf("Half-space overloads are key.") < texts(a).indexOf("@Leo Hartmann：Exactly, and the wing-backs pin the full-backs."));
        ((EditText) a.findViewById(R.id.et_comment)).setText("Agreed.");
        a.findViewById(R.id.tv_send).performClick();
        waitUntil("reply row", () -> texts(a).contains("@Leo Hartmann：Agreed."));
        // The reply sent from the thread is stored with org_cid 2007.
        assertEquals("2007", ApiServer.state().find("comments", "text", "Agreed.").getString("org_cid"));
    }

    @Test
    public void atlasImageOpensTheBrowserWhichSavesTheImage() {
        PostDetailActivity d = detail("1017", false);
        // texts() lays the rows out so wiv_cover exists to be tapped.
        texts(d);
        list(d).findViewById(R.id.wiv_cover).performClick();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MediaBrowseActivity.class.getName(), i.getComponent().getClassName());
        MediaBrowseActivity m = start(MediaBrowseActivity.class, i);
        // The browser opens on the first of three images.
        assertEquals("1/3", ((TextView) m.findViewById(R.id.tv_position)).getText().toString());
        File dir = new File(android.os.Environment.getExternalStoragePublicDirectory(android.os.Environment.DIRECTORY_PICTURES), "ScoreApp");
        // An absent folder counts as 0 files, and one more file after iv_save is taken as the
        // saved image.
        int before = dir.exists() ? dir.list().length : 0;
        m.findViewById(R.id.iv_save).performClick();
        waitUntil("saved image", () -> dir.exists() && dir.list().length == before + 1);
    }

    @Test
    public void aGifVideoPlaysFromItsFileAndASecondTapOpensTheViewer() {
        com.alibaba.fastjson.JSONObject gif = ApiServer.state().find("posts", "pid", "1006").getJSONArray("imgs").getJSONObject(0);
        // Giving the first image type 2 and an mp4 view_url before the screen opens makes the row
        // show a video_item_player.
        gif.put("type", 2);
        gif.put("view_url", "https://api.scoreapp.example/video/clip-1016.mp4");
        PostDetailActivity d = detail("1006", false);
        texts(d);
        View player = list(d).findViewById(R.id.video_item_player);
        player.findViewById(R.id.cover).performClick();
        try {
            Thread.sleep(1500); // the download ends before its queued progress events are handled
        } catch (InterruptedException e) {
            throw new AssertionError(e);
        }
        // The cover image leaving view is taken as playback having started.
        waitUntil("the video plays", () -> player.findViewById(R.id.wiv_cover).getVisibility() != View.VISIBLE);
        // Starting playback records exactly one GifListPlay event.
        assertEquals(1, ApiServer.state().where("reports", "event", "GifListPlay").size());
        // A second tap, with the video playing, starts MediaBrowseActivity.
        click(player.findViewById(R.id.cover));
        assertEquals(MediaBrowseActivity.class.getName(),
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void videoOpensFullscreenAndTheRepostedVideoOpensThePlayer() {
        PostDetailActivity d = detail("1015", false);
        texts(d);
        list(d).findViewById(R.id.fullscreen).performClick();
        Intent i = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        VideoBrowseActivity v = start(VideoBrowseActivity.class, i);
        // Post 1015's fullscreen button opens VideoBrowseActivity, which shows the post's text.
        assertEquals("Highlights: Harbor City 2-1 Redmont United", ((TextView) v.findViewById(R.id.tv_text)).getText().toString());

        PostDetailActivity r = detail("1023", false);
        texts(r);
        // The reposted video 1023 opens VideoPlayerActivity through the same button.
        list(r).findViewById(R.id.fullscreen).performClick();
        Intent j = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(VideoPlayerActivity.class.getName(), j.getComponent().getClassName());
        VideoPlayerActivity p = start(VideoPlayerActivity.class, j);
        assertEquals(View.VISIBLE, p.findViewById(R.id.post_video_player).getVisibility());
    }

    @Test
    public void theFullscreenVideoShowsTheMembersLikeAndATapCancelsIt() {
        signIn("u6");
        PostDetailActivity d = detail("1015", false);
        texts(d);
        list(d).findViewById(R.id.fullscreen).performClick();
        VideoBrowseActivity v = start(VideoBrowseActivity.class, shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity());
        // u6 has already liked 1015, so the like icon starts selected, and tapping it removes u6's
        // like from the server.
        assertTrue(v.findViewById(R.id.iv_like).isSelected());
        click(v.findViewById(R.id.iv_like));
        waitUntil("the like is cancelled", () -> ApiServer.state().where("likes", "pid", "1015").stream()
                .noneMatch(l -> "u6".equals(l.getString("uid"))));
    }
}
