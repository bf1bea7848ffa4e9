/*
 * Makes a span of text act on its URL when clicked. Links on the site's own host whose path names
 * a user, post or tag become an in-app deep link; every other link opens in the app's web page
 * screen. The link colour comes from a resource, and underlining is turned off.
 */
package com.galmevo.bts.widget.post;

import android.content.Context;
import android.net.Uri;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.ClickableSpan;
import android.view.View;

import com.galmevo.bts.R;
import com.galmevo.bts.utils.OpenActivityUtils;
import com.galmevo.bts.webview.WebActivity;

import java.util.List;

public class URLSpan extends ClickableSpan {
    private String url;
    private Context context;

    public URLSpan(String url, Context context) {
        super();
        this.url = url;
        this.context = context;
    }

    @Override
    public void onClick(View widget) {
        try {
            // Only paths with at least three segments on the site's host are mapped: the first
            // segment picks web or share links, the second the target kind and the third its id.
            // E.g. web/postDetail/42 becomes action openPost&pid=42, and share/post/42 maps the
            // same way.
            Uri uri = Uri.parse(url);
            if (TextUtils.equals(uri.getHost(), "www.sample.example")) {
                List<String> paths = uri.getPathSegments();
                if (paths != null && paths.size() >= 3) {

                    String platform = paths.get(0);
                    String type = paths.get(1);
                    String id = paths.get(2);
                    if (TextUtils.equals(platform, "web")) {
                        boolean validType = false;
                        StringBuilder builder = new StringBuilder("sampleapp://sample.example?action=");
                        if (TextUtils.equals("userDetail", type)) {
                            validType = true;
                            builder.append("openUser&uid=" + id);
                        } else if (TextUtils.equals("postDetail", type)) {
                            validType = true;
                            builder.append("openPost&pid=" + id);
                        } else if (TextUtils.equals("tagDetail", type)) {
                            validType = true;
                            builder.append("openTag&tid=" + id);
                        }
                        // A recognised kind goes to the deep-link handler and ends the click;
                        // unknown kinds fall through to the web page path.
                        if (validType) {
                            OpenActivityUtils.handleUri(context, Uri.parse(builder.toString()), false);
                            return;
                        }
                    } else if (TextUtils.equals(platform, "share")) {
                        boolean validType = false;
                        StringBuilder builder = new StringBuilder("sampleapp://sample.example?action=");
                        if (TextUtils.equals("post", type)) {
                            validType = true;
                            builder.append("openPost&pid=" + id);
                        }
                        if (validType) {
                            OpenActivityUtils.handleUri(context, Uri.parse(builder.toString()), false);
                            return;
                        }
                    }
                }
            }
        } catch (Exception e) {

        }
        if (url.startsWith("http")
                || url.startsWith("HTTP")
                || url.startsWith("Http")) {
        } else {
            url = "http://" + url;
        }
        WebActivity.open(widget.getContext(), url);
    }

    @Override
    public void updateDrawState(TextPaint paint) {
        super.updateDrawState(paint);
        // The colour comes from the context given to the constructor, not from the clicked view.
        paint.setColor(context.getResources().getColor(R.color.CC_1));
        paint.setUnderlineText(false);
    }
}
