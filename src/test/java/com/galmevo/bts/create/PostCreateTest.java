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
import com.galmevo.bts.ui.post.create.PostCreateImageActivity;
import com.galmevo.standin.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.awt.image.BufferedImage;
import java.io.File;
import java.net.URI;
import java.util.ArrayList;
import java.util.List;

import javax.imageio.ImageIO;

/** Issue 6: creating posts (image, text, link, vote, video, repost) with tags and uploads. */
public class PostCreateTest extends AppTest {

    private static void signIn(String uid) {
        AccountManager.getInstance().saveToPreference(JSON.parseObject(
                ApiServer.state().account(ApiServer.state().user(uid)).toJSONString(), UserAccountJson.class));
    }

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

    private static void click(View v) {
        assertNotNull(v);
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static File picture(String name) throws Exception {
        File f = new File(RuntimeEnvironment.getApplication().getCacheDir(), name);
        ImageIO.write(new BufferedImage(64, 48, BufferedImage.TYPE_INT_RGB), "png", f);
        return f;
    }

    /** The picker's answer (the Matisse stand-in's result extras) for these files. */
    private static Intent picked(Class<? extends Activity> screen, File... files) {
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
        int before = postsOf("u2").size();
        Activity a = Robolectric.buildActivity(PostCreateImageActivity.class,
                picked(PostCreateImageActivity.class, picture("a.png"), picture("b.png"))).setup().get();
        ((EditText) a.findViewById(R.id.et_content)).setText("Derby day!");
        click(a.findViewById(R.id.tv_option));
        click(text(ShadowDialog.getLatestDialog().getWindow().getDecorView(), "Post now"));
        waitUntil("the post is created", () -> postsOf("u2").size() > before);
        JSONObject post = postsOf("u2").get(postsOf("u2").size() - 1);
        assertEquals("Derby day!", post.getString("text"));
        assertEquals(2, post.getJSONArray("imgs").size());
        URI url = URI.create(post.getJSONArray("imgs").getJSONObject(0).getString("url"));
        assertEquals("ts-s3-app.s3.ap-southeast-1.amazonaws.com", url.getHost());
        assertNotNull("the upload is served back", ApiServer.state().file(url.getHost() + url.getPath()));
        waitUntil("the author's page opens", a::isFinishing);
    }
}
