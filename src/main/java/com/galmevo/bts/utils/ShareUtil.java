/*
 * Builds Android share-sheet intents for plain text, posts and comments, and can attach a
 * downloaded image to an intent the caller supplies. The text variants build a message from title,
 * description, link and configured head and tail strings, then show a chooser and swallow launch
 * errors. downloadImage caches files in the save-picture directory under the MD5 of the URL. It
 * fetches missing files with OkHttp on the io scheduler and reports ok or error on the main
 * thread. downloadShareImage wraps it with a progress HUD and falls back to a text-only share when
 * no file is available.
 */
package com.galmevo.bts.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.content.FileProvider;
import android.text.TextUtils;

import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.manager.PathManager;
import com.galmevo.bts.ui.mediabrowse.GifBrowseFragment;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.SDProgressHUD;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ShareUtil {

    /**
     * Any exception from launching the chooser is swallowed, so the caller gets no feedback.
     */
    public static void share(Context context, String msg) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        intent.setType("text/plain");
        intent.putExtra(Intent.EXTRA_TEXT, msg);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        try {
            context.startActivity(Intent.createChooser(intent, "Share"));
        } catch (Exception e) {

        }
    }

    /**
     * Records the share click for cid, then shares title and shareUrl with an empty description.
     */
    public static void shareComment(Context context, String title, String shareUrl, String postImageUrl, final String cid) {
        ReportManager.getInstance().shareCommentClick(cid);
        share(context, title, "", shareUrl);
    }

    /**
     * A null post does nothing. A type 3 post with a card takes its title and text from the card.
     * A description over 50 characters keeps its first 50 plus "...", so a 120-character text
     * becomes 53 characters.
     */
    public static void sharePost(Context context, PostJson postJson) {
        if (postJson != null) {
            ReportManager.getInstance().clickSharePost(BHUtils.getSimpleName(context), postJson.pid);
            String title;
            String desc;
            if (postJson.type == 3 && postJson.card != null) {
                title = postJson.card.title;
                desc = postJson.card.text;
            } else {
                title = postJson.title;
                desc = postJson.text;
            }
            if (!TextUtils.isEmpty(desc) && desc.length() > 50) {
                desc = desc.substring(0, 50) + "...";
            }
            share(context, title, desc, postJson.share);
        }
    }

    /**
     * Example: title "Goal", desc "Nice", shareUrl "U", an empty head and tail "T" give the text
     * "Goal Nice  U T". A head "H" gives "H Goal Nice  U T". EXTRA_SUBJECT always carries the bare
     * title.
     */
    public static void share(Context context, String title, String desc, String shareUrl) {
        Intent intent = new Intent();
        intent.setAction(Intent.ACTION_SEND);
        String subject = title;
        if (!TextUtils.isEmpty(subject)) {
            subject += " ";
        }
        if (!TextUtils.isEmpty(desc)) {
            subject += desc + " ";
        }
        // Head and tail come from the app's loaded configJson. When a head is set, it is placed
        // before everything else.
        final String shareTitleHead = AppInstances.configJson.share_title_head;
        final String shareTitleTail = AppInstances.configJson.share_title_tail;
        if (TextUtils.isEmpty(shareTitleHead)) {
            subject += " " + shareUrl + " " + shareTitleTail;
        } else {
            subject = shareTitleHead + " " + subject + " " + shareUrl + " " + shareTitleTail;
        }
        intent.putExtra(Intent.EXTRA_SUBJECT, title);
        intent.putExtra(Intent.EXTRA_TEXT, subject);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setType("text/plain");
        try {
            context.startActivity(Intent.createChooser(intent, "Share"));
        } catch (Exception e) {
        }
    }

    /**
     * context is cast to Activity for the HUD, so it must be one. The intent comes from the
     * caller; this method only sets its type and, on success, an EXTRA_STREAM content URI. A
     * chooser opens whether the download works or fails, text-only in the failure case.
     */
    public static void downloadShareImage(final Context context, String url, final Intent intent) {
        // Checking isShowing first keeps a second HUD from being shown over one already up.
        if (!SDProgressHUD.isShowing((Activity) context)) {
            SDProgressHUD.showProgressHUB((Activity) context);
        }
        downloadImage(url, new DownloadImageCallback() {
            @Override
            public void ok(String path) {
                SDProgressHUD.dismiss((Activity) context);
                try {
                    final File file = new File(path);
                    if (file != null && file.exists() && file.isFile()) {
                        // The authority string must match a FileProvider declared in the app
                        // manifest, or getUriForFile throws and the catch skips the share.
                        final Uri uri = FileProvider.getUriForFile(context, "com.galmevo.bts.fileprovider", file);
                        intent.setType("image/*");
                        intent.putExtra(Intent.EXTRA_STREAM, uri);
                    } else {
                        intent.setType("text/plain");
                    }
                    context.startActivity(Intent.createChooser(intent, "Share"));
                } catch (Exception e) {
                }
            }

            @Override
            public void error() {
                SDProgressHUD.dismiss((Activity) context);
                intent.setType("text/plain");
                try {
                    context.startActivity(Intent.createChooser(intent, "Share"));
                } catch (Exception e) {

                }
            }
        });
    }

    /**
     * The suffix comes from the first substring found, in the order png, jpg, webp, bmp, gif, with
     * jpg as the fallback; a URL containing both ".png" and ".gif" is saved as .png. An empty or
     * null url calls error at once.
     */
    public static void downloadImage(String url, DownloadImageCallback callback) {
        if (!TextUtils.isEmpty(url)) {
            String suffix;
            if (url.contains(".png")) {
                suffix = ".png";
            } else if (url.contains(".jpg")) {
                suffix = ".jpg";
            } else if (url.contains(".webp")) {
                suffix = ".webp";
            } else if (url.contains(".bmp")) {
                suffix = ".bmp";
            } else if (url.contains(".gif")) {
                suffix = ".gif";
                // Only for GIFs, everything from the first "!" after position 0 is cut. For
                // example "a.gif!w200" becomes "a.gif", and that shorter URL is used for both the
                // cache key and the download.
                if (url.indexOf("!") > 0) {
                    url = url.substring(0, url.indexOf("!"));
                }
            } else {
                suffix = ".jpg";
            }

            // The same URL always maps to the same file name, which lets later calls reuse the
            // cached file.
            final String path = PathManager.instance().getSavePicDir() + StringUtil.toMD5Hex(url) + suffix;
            final File file = new File(path);
            // On a cache hit, ok runs synchronously on the caller's thread before this method
            // returns.
            if (file != null && file.exists() && file.isFile()) {
                if (callback != null) {
                    callback.ok(path);
                }
            } else {
                // url is reassigned above, so an effectively final copy is needed for the
                // anonymous class.
                final String finalUrl = url;
                Observable.unsafeCreate(new Observable.OnSubscribe<GifBrowseFragment.Progress>() {
                    @Override
                    public void call(Subscriber<? super GifBrowseFragment.Progress> subscriber) {
                        Request request = new Request.Builder()
                                .url(finalUrl)
                                .build();
                        OkHttpClient okHttpClient = new OkHttpClient();
                        try {
                            Response response = okHttpClient.newCall(request).execute();

                            if (!response.isSuccessful()) {
                                response.body().close();
                                subscriber.onError(new Exception());
                            }

                            if (response != null && response.isSuccessful()) {
                                // Bytes are copied in 16 KB chunks, and the finally block closes
                                // both streams even when a read or write throws.
                                FileOutputStream fos = new FileOutputStream(file, true);
                                final byte[] buffer = new byte[16 * 1024];
                                final InputStream is = response.body().byteStream();

                                int bytes;
                                try {
                                while (true) {
                                    bytes = is.read(buffer);
                                    if (-1 == bytes) {
                                        break;
                                    }
                                    fos.write(buffer, 0, bytes);
                                }
                                // Syncing to storage before onNext ensures the ok callback sees
                                // the complete file.
                                fos.getFD().sync();
                                } finally {
                                    fos.close();
                                    is.close();
                                }
                                // onNext(null) is the success signal that leads to callback.ok; no
                                // progress values are sent.
                                subscriber.onNext(null);
                            }
                        } catch (IOException e) {
                            e.printStackTrace();
                            // onError runs on the main thread, deletes any partly written file and
                            // calls callback.error.
                            subscriber.onError(e);
                        }
                    }
                })
                        .subscribeOn(Schedulers.io())
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<GifBrowseFragment.Progress>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                // Removing a partial file keeps the next call from treating it as
                                // a cached image.
                                if (file != null && file.exists()) {
                                    file.delete();
                                }
                                if (callback != null) {
                                    callback.error();
                                }
                            }

                            @Override
                            public void onNext(GifBrowseFragment.Progress progress) {
                                if (callback != null) {
                                    callback.ok(path);
                                }
                            }
                        });
            }
        } else if (callback != null) {
            callback.error();
        }
    }

    /**
     * ok receives the local file path, and error carries no detail. After a download both run on
     * the main thread, while a cache hit calls ok on the caller's thread.
     */
    public interface DownloadImageCallback {
        public void ok(String path);

        public void error();
    }
}
