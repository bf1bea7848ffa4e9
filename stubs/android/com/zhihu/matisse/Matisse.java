// Stand-in for the Matisse fork's com.zhihu.matisse.Matisse (Matisse is not served by the registry): opens the
// media picker (ui.MatisseActivity) and reads its answer back.
//
// The result Intent (resultCode RESULT_OK) carries:
//   "extra_result_selection_path"  ArrayList<String>  absolute paths of the picked files, in pick order (required)
//   "extra_result_selection_mime"  ArrayList<String>  their MIME types, same order (optional; a missing list or
//                                                     a null entry is taken from the file's extension)
//   "extra_result_selection_id"    long[]             their MediaStore ids, same order (optional; 0 when absent)
// obtainResult turns these into ResultItems and reads the rest from the files themselves: size; width and
// height of a picture (its bounds); width, height, duration and rotation of a video (its metadata).
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.media.MediaMetadataRetriever;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class Matisse {

    public static final String EXTRA_RESULT_SELECTION_PATH = "extra_result_selection_path";
    public static final String EXTRA_RESULT_SELECTION_MIME = "extra_result_selection_mime";
    public static final String EXTRA_RESULT_SELECTION_ID = "extra_result_selection_id";

    private final Activity mActivity;

    private Matisse(Activity activity) {
        mActivity = activity;
    }

    public static Matisse from(Activity activity) {
        return new Matisse(activity);
    }

    public SelectionCreator choose(Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        return new SelectionCreator(mActivity, mimeTypes, mediaTypeExclusive);
    }

    public static List<ResultItem> obtainResult(Intent data) {
        List<ResultItem> items = new ArrayList<>();
        ArrayList<String> paths = data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_PATH);
        if (paths == null) {
            return items;
        }
        ArrayList<String> mimes = data.getStringArrayListExtra(EXTRA_RESULT_SELECTION_MIME);
        long[] ids = data.getLongArrayExtra(EXTRA_RESULT_SELECTION_ID);
        for (int i = 0; i < paths.size(); i++) {
            String path = paths.get(i);
            String mime = mimes != null && i < mimes.size() ? mimes.get(i) : null;
            if (mime == null) {
                MimeType type = MimeType.ofPath(path);
                mime = type != null ? type.toString() : null;
            }
            ResultItem item = new ResultItem(ids != null && i < ids.length ? ids[i] : 0, path, mime, null, 0, 0);
            readFile(item);
            items.add(item);
        }
        return items;
    }

    private static void readFile(ResultItem item) {
        File file = new File(item.path);
        item.size = file.length();
        if (item.mimeType != null && item.mimeType.startsWith("video/")) {
            MediaMetadataRetriever retriever = new MediaMetadataRetriever();
            try {
                retriever.setDataSource(item.path);
                item.width = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_WIDTH));
                item.height = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_HEIGHT));
                item.duration = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION));
                item.rotate = number(retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_VIDEO_ROTATION));
            } catch (RuntimeException ignored) {
                // not a readable video: its sizes stay 0
            } finally {
                try {
                    retriever.release();
                } catch (Exception ignored) {
                }
            }
        } else {
            BitmapFactory.Options options = new BitmapFactory.Options();
            options.inJustDecodeBounds = true;
            BitmapFactory.decodeFile(item.path, options);
            item.width = Math.max(options.outWidth, 0);
            item.height = Math.max(options.outHeight, 0);
        }
    }

    private static int number(String value) {
        try {
            return value == null ? 0 : Integer.parseInt(value.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
