/*
 * Drives the post creation screens end to end under Robolectric. Each test signs a user in from
 * the API server's seeded state, fills a screen, taps its post button and then reads the new row
 * from the server's posts table. The helpers share one pattern: tap with click, which also idles
 * the main looper, then wait with created until the user has one more post than before, and take
 * the last row as the new one. Pictures and picker answers are made on the fly in the app's cache
 * directory. Where a screen asks about posting without a community, postNow confirms the dialog.
 */
package com.galmevo.bts.create;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.AppTest;
import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.json.account.UserAccountJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.json.BaseTagJson;
import com.galmevo.bts.ui.post.PostCreateSelectActivity;
import com.galmevo.bts.ui.post.RetweetActivity;
import com.galmevo.bts.ui.post.create.PostCreateLinkActivity;
import com.galmevo.bts.ui.post.create.PostCreateVideoActivity;
import com.galmevo.bts.ui.tagdetail.TagDetailActivity;
import com.galmevo.standin.HostMedia;
import com.galmevo.bts.ui.post.create.PostCreateImageActivity;
import com.galmevo.bts.ui.post.create.PostCreateTextActivity;
import com.galmevo.bts.ui.post.create.PostCreateVoteActivity;
import com.galmevo.bts.ui.post.tag.TagSelectActivity;
import com.galmevo.standin.Views;
import com.galmevo.standin.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Creating posts (image, text, link, vote, video, repost) with tags and uploads. */
public class PostCreateTest extends AppTest {

    /**
     * The server's account record is turned into JSON text and parsed back as UserAccountJson, so
     * the app's AccountManager stores it as if the user had signed in.
     */
    private static void signIn(String uid) {
        AccountManager.getInstance().saveToPreference(JSON.parseObject(
                ApiServer.state().account(ApiServer.state().user(uid)).toJSONString(), UserAccountJson.class));
    }

    /**
     * Depth-first search for the first shown TextView whose text equals the given string exactly;
     * contentEquals also matches styled text, and the method returns null when nothing matches.
     */
    private static View text(View root, String text) {
        if (root instanceof TextView && text.contentEquals(((TextView) root).getText()) && root.isShown()) {
            return root;
        }
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                View t = text(((ViewGroup) root).getChildAt(i), text);
                if (t != null) {
                    return t;
                }
            }
        }
        return null;
    }

    /**
     * Asserting non-null first makes a failed lookup fail here with a clear assertion. Idling
     * afterwards runs the work the click posted, including the task that lets ButterKnife's
     * debounced listeners accept the next click.
     */
    private static void click(View v) {
        assertNotNull(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File picture(String name) throws Exception {
        // Writes a blank 64 by 48 PNG; a file with the same name is overwritten each time it is
        // used.
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /** The picker's answer (the Matisse stand-in's result extras) for these files. */
    private static Intent picked(Class<? extends Activity> screen, File... files) {
        // The file paths go under extra_result_selection_path; the intent serves both to start a
        // create screen and as the data of a picker result.
        ArrayList<String> paths = new ArrayList<>();
        for (File f : files) {
            paths.add(f.getPath());
        }
        return new Intent(RuntimeEnvironment.getApplication(), screen).putStringArrayListExtra("extra_result_selection_path", paths);
    }

    private static List<JSONObject> postsOf(String uid) {
        return ApiServer.state().where("posts", "uid", uid);
    }

    @Test
    public void imagePostUploadsItsPicturesThenShowsInTheFeeds() throws Exception {
        signIn("u2");
        // Counting first lets the wait below tell a new post apart from the seeded ones.
        int before = postsOf("u2").size();
        Activity a = Robolectric.buildActivity(PostCreateImageActivity.class,
                picked(PostCreateImageActivity.class, picture("a.png"), picture("b.png"))).setup().get();
        ((EditText) a.findViewById(R.id.et_content)).setText("Derby day!");
        // tv_option is the screen's post button; with no community chosen, a dialog asks first,
        // and its "Post now" button sends the post.
        click(a.findViewById(R.id.tv_option));
        click(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Post now"));
        waitUntil("the post is created", () -> postsOf("u2").size() > before);
        JSONObject post = postsOf("u2").get(postsOf("u2").size() - 1);
        assertEquals("Derby day!", post.getString("text"));
        assertEquals(2, post.getJSONArray("imgs").size());
        // The first image's url must point at the upload host, and the server must hold a file
        // under that host and path.
        URI url = URI.create(post.getJSONArray("imgs").getJSONObject(0).getString("url"));
        assertEquals("ts-s3-app.s3.ap-southeast-1.amazonaws.com", url.getHost());
        assertNotNull("the upload is served back", ApiServer.state().file(url.getHost() + url.getPath()));
        waitUntil("the author's page opens", a::isFinishing);
    }

    /** "Post now" in the no-community dialog. */
    private static void postNow() {
        click(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Post now"));
    }

    /**
     * Relies on the server appending a new post at the end of the user's rows, so the last row is
     * the post just made.
     */
    private static JSONObject created(String uid, int before) {
        waitUntil("the post is created", () -> postsOf(uid).size() > before);
        return postsOf(uid).get(postsOf(uid).size() - 1);
    }

    @Test
    public void articleWithTitleTextAndAPicture() throws Exception {
        signIn("u2");
        int before = postsOf("u2").size();
        PostCreateTextActivity a = Robolectric.buildActivity(PostCreateTextActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_content)).setText("Match report");
        click(a.findViewById(R.id.iv_add_photo));
        // The picker started by the photo button is answered with one picture, and idling lets the
        // screen handle that result before posting.
        shadowOf(a).receiveResult(shadowOf(a).getNextStartedActivity(), Activity.RESULT_OK,
                picked(PostCreateTextActivity.class, picture("c.png")));
        shadowOf(Looper.getMainLooper()).idle();
        click(a.findViewById(R.id.tv_option));
        postNow();
        JSONObject post = created("u2", before);
        // On this screen et_content holds the title, and the uploaded picture appears inside the
        // article items.
        assertEquals("Match report", post.getString("title"));
        assertTrue(post.getJSONArray("article_items").toJSONString().contains("ts-s3-app.s3"));
    }

    @Test
    public void voteOptionsAreLimitedTo26Characters() {
        signIn("u2");
        int before = postsOf("u2").size();
        PostCreateVoteActivity a = Robolectric.buildActivity(PostCreateVoteActivity.class).setup().get();
        ((EditText) a.findViewById(R.id.et_content)).setText("Who wins the cup?");
        List<EditText> options = new ArrayList<>();
        collect(a.findViewById(R.id.input_vote_option), options);
        // The second option is 33 characters, over the 26 allowed, so posting is refused with the
        // option-too-long toast and no post is made.
        options.get(0).setText("Harbor City");
        options.get(1).setText("A team whose name is far too long");
        // Idling runs whatever the text change posted to the main looper before the post button is
        // tapped.
        shadowOf(Looper.getMainLooper()).idle();
        click(a.findViewById(R.id.tv_option));
        postNow();
        assertEquals(a.getString(R.string.post_create_vote_option_long), ShadowToast.getTextOfLatestToast());
        // "Northfield Rovers" is 17 characters, inside the limit, so the second try goes through.
        options.get(1).setText("Northfield Rovers");
        shadowOf(Looper.getMainLooper()).idle();
        click(a.findViewById(R.id.tv_option));
        postNow();
        JSONObject post = created("u2", before);
        assertEquals(20, post.getIntValue("type"));
        assertEquals("Northfield Rovers", post.getJSONArray("options").getJSONObject(1).getString("text"));
        // the length tip shown while the option was too long
        shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().dismiss();
    }

    /**
     * Gathers ed_option fields depth-first in layout order, so indexes 0 and 1 are the first two
     * options; an ed_option's own children are not searched.
     */
    private static void collect(View v, List<EditText> out) {
        if (v instanceof EditText && v.getId() == R.id.ed_option) {
            out.add((EditText) v);
        } else if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), out);
            }
        }
    }

    @Test
    public void repostWithAlsoCommentAddsTheComment() {
        signIn("u2");
        int before = postsOf("u2").size();
        // Views.post builds post 1004 as user u2 would receive it, and the JSON round trip turns
        // it into the PostJson that the repost screen takes as its post extra.
        PostJson org = JSON.parseObject(Views.post(ApiServer.state(),
                ApiServer.state().find("posts", "pid", "1004"), "u2").toJSONString(), PostJson.class);
        Intent i = new Intent(RuntimeEnvironment.getApplication(), RetweetActivity.class).putExtra("post", org);
        RetweetActivity a = Robolectric.buildActivity(RetweetActivity.class, i).setup().get();
        ((EditText) a.findViewById(R.id.et_content)).setText("Spot on");
        // ll_comment turns on also posting the text as a comment; a repost is sent without the
        // "Post now" dialog.
        click(a.findViewById(R.id.ll_comment));
        shadowOf(Looper.getMainLooper()).idle();
        click(a.findViewById(R.id.tv_option));
        JSONObject post = created("u2", before);
        assertEquals(10, post.getIntValue("type"));
        assertEquals("1004", post.getString("org_pid"));
        // The repost's text must also appear as u2's comment on the original post 1004.
        assertEquals("Spot on", ApiServer.state().where("comments", "pid", "1004").stream()
                .filter(c -> "u2".equals(c.getString("uid"))).findFirst().get().getString("text"));
    }

    @Test
    public void aTagPickedBySearchGoesWithThePost() throws Exception {
        signIn("u2");
        int before = postsOf("u2").size();
        PostCreateImageActivity a = Robolectric.buildActivity(PostCreateImageActivity.class,
                picked(PostCreateImageActivity.class, picture("d.png"))).setup().get();
        // Choosing a community starts TagSelectActivity, which the test builds itself from the
        // started intent.
        click(text(a.findViewById(R.id.fl_tags), a.getString(R.string.choose_a_community)));
        Intent started = shadowOf(a).getNextStartedActivity();
        assertEquals(TagSelectActivity.class.getName(), started.getComponent().getClassName());
        TagSelectActivity tags = Robolectric.buildActivity(TagSelectActivity.class, started).setup().get();
        ((EditText) tags.findViewById(R.id.et_search)).setText("Premier");
        android.support.v7.widget.RecyclerView list = tags.findViewById(R.id.recycler_view);
        // Search results come from the server asynchronously, so the test waits for the adapter to
        // fill.
        waitUntil("search results", () -> list.getAdapter().getItemCount() > 0);
        // Without a measure and layout the RecyclerView has no child views, and getChildAt(0)
        // would return null.
        list.measure(0, 0);
        list.layout(0, 0, 480, 1600);
        click(list.getChildAt(0));
        // Tapping a result closes the picker, and its name then shows among the create screen's
        // tags; with a community chosen, no dialog appears before posting.
        assertTrue(tags.isFinishing());
        assertNotNull(text(a.findViewById(R.id.fl_tags), "Premier Cup Talk"));
        ((EditText) a.findViewById(R.id.et_content)).setText("Tagged");
        click(a.findViewById(R.id.tv_option));
        JSONObject post = created("u2", before);
        assertEquals("[\"t1\"]", post.getJSONArray("tids").toJSONString());
    }

    @Test
    public void refusalsAndTheDraft() {
        signIn("u2");
        org.robolectric.android.controller.ActivityController<PostCreateImageActivity> c =
                Robolectric.buildActivity(PostCreateImageActivity.class).setup();
        PostCreateImageActivity a = c.get();
        ((EditText) a.findViewById(R.id.et_content)).setText("No picture yet");
        // With no picture, the image screen refuses to post and shows the image tip toast.
        click(a.findViewById(R.id.tv_option));
        assertEquals(a.getString(R.string.image_tip), ShadowToast.getTextOfLatestToast());
        // Saving instance state is what writes the unsent text to the key_post_draft preference as
        // JSON.
        c.saveInstanceState(new android.os.Bundle());
        String draft = com.galmevo.bts.utils.AppInstances.getCommonPreference().getString("key_post_draft", "");
        assertEquals("No picture yet", JSON.parseObject(draft).getString("text"));
    }

    @Test
    public void videoPickedOnTheCreateSheetIsUploadedWithItsCoverAndShowsOnTheTagPage() throws Exception {
        signIn("u2");
        int before = postsOf("u2").size();
        // The tag page is opened first and kept alive so that the final wait can see the new post
        // appear in it.
        TagDetailActivity page = Robolectric.buildActivity(TagDetailActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), TagDetailActivity.class).putExtra("tid", "t1")).setup().get();
        waitUntil("the tag page's posts", () -> page.findViewById(R.id.refreshlayout) != null);
        BaseTagJson tag = JSON.parseObject("{\"tid\":\"t1\",\"name\":\"Premier Cup Talk\"}", BaseTagJson.class);
        PostCreateSelectActivity sheet = Robolectric.buildActivity(PostCreateSelectActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), PostCreateSelectActivity.class).putExtra("tag", tag)).setup().get();
        // The video button starts a picker; its answer goes back to the sheet, which then starts
        // the video create screen that the test builds from that intent.
        click(sheet.findViewById(R.id.ll_video));
        File clip = new File(RuntimeEnvironment.getApplication().getCacheDir(), "clip.mp4");
        java.nio.file.Files.copy(getClass().getResourceAsStream("/clip.mp4"), clip.toPath(), java.nio.file.StandardCopyOption.REPLACE_EXISTING);
        HostMedia.decode(clip);
        shadowOf(sheet).receiveResult(shadowOf(sheet).getNextStartedActivity(), Activity.RESULT_OK,
                picked(PostCreateSelectActivity.class, clip));
        PostCreateVideoActivity a = Robolectric.buildActivity(PostCreateVideoActivity.class,
                shadowOf(sheet).getNextStartedActivity()).setup().get();
        // The clip lasts 4500 ms, which the screen shows as 00:04 in whole seconds while the post
        // keeps the milliseconds.
        assertEquals("00:04", ((TextView) a.findViewById(R.id.tv_duration)).getText().toString());
        ((EditText) a.findViewById(R.id.et_content)).setText("Last-minute winner");
        click(a.findViewById(R.id.tv_option));
        JSONObject video = created("u2", before).getJSONArray("videos").getJSONObject(0);
        assertEquals(4500, video.getIntValue("dur"));
        // Both the video file and its cover must be stored on the server under the host and path
        // of their urls.
        for (String url : new String[]{video.getJSONArray("urls").getJSONObject(0).getString("url"), video.getJSONObject("cover").getString("url")}) {
            URI u = URI.create(url);
            assertNotNull(url, ApiServer.state().file(u.getHost() + u.getPath()));
        }
        assertTrue(video.getJSONObject("cover").getString("url").startsWith("https://pivot-s3-app.s3."));
        waitUntil("the tag page shows the post", () -> text(page.getWindow().getDecorView(), "Last-minute winner") != null);
    }

    @Test
    public void linkWhosePageCannotBeReadIsPostedWithATypedTitle() {
        signIn("u2");
        int before = postsOf("u2").size();
        PostCreateLinkActivity a = Robolectric.buildActivity(PostCreateLinkActivity.class).setup().get();
        // The link screen opens at once with a dialog for the url.
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_url)).setText("https://www.scoreapp.example/news/7");
        click(dialog.findViewById(R.id.tv_add));
        EditText title = a.findViewById(R.id.tv_link_title);
        // While the page is being read, the title field shows the reading text.
        assertEquals(a.getString(R.string.link_parse_ing), title.getText().toString());
        // Moving the main looper's clock 12 seconds ahead brings the parse-failed toast, after
        // which the title can be typed by hand.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(12));
        assertEquals(a.getString(R.string.link_parse_failed), ShadowToast.getTextOfLatestToast());
        title.setText("Cup final preview");
        ((EditText) a.findViewById(R.id.et_content)).setText("Worth a read");
        click(a.findViewById(R.id.tv_option));
        postNow();
        JSONObject card = created("u2", before).getJSONObject("card");
        assertEquals("Cup final preview", card.getString("title"));
        assertEquals("https://www.scoreapp.example/news/7", card.getString("url"));
    }

    @Test
    public void aLinkPostWithABodyOver300LettersIsPosted() {
        signIn("u2");
        int before = postsOf("u2").size();
        PostCreateLinkActivity a = Robolectric.buildActivity(PostCreateLinkActivity.class).setup().get();
        View dialog = ShadowDialog.getLatestDialog().getWindow().getDecorView();
        ((EditText) dialog.findViewById(R.id.et_url)).setText("https://www.scoreapp.example/news/7");
        click(dialog.findViewById(R.id.tv_add));
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(12));
        ((EditText) a.findViewById(R.id.tv_link_title)).setText("Cup final preview");
        // A new array of 500 chars holds only zero chars, and replace turns each into 'a', giving
        // a 500-letter body that must be posted unshortened.
        String body = new String(new char[500]).replace('\0', 'a');
        ((EditText) a.findViewById(R.id.et_content)).setText(body);
        click(a.findViewById(R.id.tv_option));
        postNow();
        assertEquals(body, created("u2", before).getString("text"));
    }
}
