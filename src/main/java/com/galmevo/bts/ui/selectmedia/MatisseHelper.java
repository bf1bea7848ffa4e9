/*
 * Launches the Matisse media picker from an Activity with one shared set of options: night mode
 * taken from the skin manager, numbered selection, camera capture, portrait lock, Fresco
 * thumbnails at 0.6 scale and a grid size from a dimension resource. The public entry points vary
 * only the accepted MIME types, the selection limit, preselected items and the isPost flag, and
 * each passes requestCodeChoose to forResult so the picks come back with that request code.
 * obtainResult and obtainLocalResult read the picked items from the returned Intent. The latter
 * converts them to LocalMedia, and the WithSelected2 variants do the reverse conversion so an
 * earlier pick can be reopened as the preselection.
 */
package com.galmevo.bts.ui.selectmedia;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;

import cn.melsania.image.loader.FrescoEngine;

import com.galmevo.bts.R;
import com.galmevo.bts.bean.LocalMedia;
import com.zhihu.matisse.Matisse;
import com.zhihu.matisse.MimeType;
import com.zhihu.matisse.ResultItem;

import java.util.ArrayList;
import java.util.EnumSet;
import java.util.List;
import java.util.Set;

import skin.support.SkinCompatManager;

public class MatisseHelper {
    /**
     * Mixed-media picker with the default limit of nine items, routed through openForSelectLimit.
     */
    public static void openForSelect(Activity activity, int requestCodeChoose){
        openForSelectLimit(activity, 9, requestCodeChoose);
    }

    /**
     * Unlike openForOnlyImageSelectLimitCount, count is not clamped here and reaches maxSelectable
     * exactly as given.
     */
    public static void openForSelectLimit(Activity activity, int count, int requestCodeChoose){
        open(activity, count, requestCodeChoose);
    }

    public static void openForSingleSelect(Activity activity, int requestCodeChoose){
        open(activity, 1, requestCodeChoose);
    }

    /**
     * Shared builder for the mixed pickers: it uses MimeType.ofNormal() with false as the second
     * choose argument, while the image and video helpers pass an explicit set with true and also
     * set video and showSingleMediaType.
     */
    private static void open(Activity activity, int count, int requestCodeChoose){
        Matisse.from(activity)
                .choose(MimeType.ofNormal(), false)
                .nightMode(SkinCompatManager.getInstance().isNightMode())
                .countable(true)
                .capture(true)
                .maxSelectable(count)
                .gridExpectedSize(activity.getResources()
                        .getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.6f)
                .imageEngine(new FrescoEngine())
                .forResult(requestCodeChoose);
    }

    public static void openForOnlyImageSelect(Activity activity, int requestCodeChoose){
        openForOnlyImageSelectLimitCount(activity, 9, requestCodeChoose);
    }

    /**
     * Math.max keeps the limit at least one, so a count of 0 or -3 opens a single-pick picker
     * while 5 stays 5; GIF is accepted here, unlike the static-image variants.
     */
    public static void openForOnlyImageSelectLimitCount(Activity activity, int count, int requestCodeChoose){
        Set<MimeType> mimeTypeSet = EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF, MimeType.BMP);
        imageSelect(activity, requestCodeChoose, mimeTypeSet, Math.max(1, count));
    }

    public static void openForOnlySingleImageSelect(Activity activity, int requestCodeChoose){
        Set<MimeType> mimeTypeSet = EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.GIF, MimeType.BMP);
        imageSelect(activity, requestCodeChoose, mimeTypeSet, 1);
    }

    /**
     * The only path that forwards isPost, because videoSelect is the only builder that sets it.
     */
    public static void openForOnlySingleVideoSelect(Activity activity, int requestCodeChoose, boolean isPost){
        Set<MimeType> mimeTypeSet = MimeType.ofVideo();
        videoSelect(activity, requestCodeChoose, mimeTypeSet, 1, isPost);
    }

    /**
     * Excludes GIF and uses a fixed limit of nine.
     */
    public static void openForOnlyStaticImageSelect(Activity activity, int requestCodeChoose){
        Set<MimeType> mimeTypeSet = EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP);
        imageSelect(activity, requestCodeChoose, mimeTypeSet, 9);
    }

    public static void openForSingleStaticImageSelect(Activity activity, int requestCodeChoose){
        Set<MimeType> mimeTypeSet = EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP);
        imageSelect(activity, requestCodeChoose, mimeTypeSet, 1);
    }

    /**
     * Same chain as imageSelect except video(true) and the extra isPost option.
     */
    private static void videoSelect(Activity activity, int requestCodeChoose, Set<MimeType> mimeTypeSet, int count, boolean isPost) {
        Matisse.from(activity)
                .choose(mimeTypeSet, true)
                .nightMode(SkinCompatManager.getInstance().isNightMode())
                .countable(true)
                .capture(true)
                .video(true)
                .showSingleMediaType(true)
                .maxSelectable(count)
                .gridExpectedSize(activity.getResources()
                        .getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.6f)
                .imageEngine(new FrescoEngine())
                .isPost(isPost)
                .forResult(requestCodeChoose);
    }

    /**
     * Shared builder for every image-only entry point; video(false) together with
     * showSingleMediaType restricts the grid to the given image set.
     */
    private static void imageSelect(Activity activity, int requestCodeChoose, Set<MimeType> mimeTypeSet, int count) {
        Matisse.from(activity)
                .choose(mimeTypeSet, true)
                .nightMode(SkinCompatManager.getInstance().isNightMode())
                .countable(true)
                .capture(true)
                .video(false)
                .showSingleMediaType(true)
                .maxSelectable(count)
                .gridExpectedSize(activity.getResources()
                        .getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.6f)
                .imageEngine(new FrescoEngine())
                .forResult(requestCodeChoose);
    }

    /**
     * Static-image picker that opens with selected already marked; the limit stays nine whatever
     * the size of selected.
     */
    public static void openForSelectStaticWithSelected(Activity activity, int requestCodeChoose, List<ResultItem> selected){
        Set<MimeType> mimeTypeSet = EnumSet.of(MimeType.JPEG, MimeType.PNG, MimeType.BMP);
        Matisse.from(activity)
                .choose(mimeTypeSet, true)
                .nightMode(SkinCompatManager.getInstance().isNightMode())
                .countable(true)
                .capture(true)
                .maxSelectable(9)
                .gridExpectedSize(activity.getResources()
                        .getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.6f)
                .withSelected(selected)
                .imageEngine(new FrescoEngine())
                .forResult(requestCodeChoose);
    }

    /**
     * Mixed-media counterpart of openForSelectStaticWithSelected, with the same options as open
     * except the withSelected preselection.
     */
    public static void openForSelectWithSelected(Activity activity, int requestCodeChoose, List<ResultItem> selected){
        Matisse.from(activity)
                .choose(MimeType.ofNormal(), false)
                .nightMode(SkinCompatManager.getInstance().isNightMode())
                .countable(true)
                .capture(true)
                .maxSelectable(9)
                .gridExpectedSize(activity.getResources()
                        .getDimensionPixelSize(R.dimen.grid_expected_size))
                .restrictOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT)
                .thumbnailScale(0.6f)
                .withSelected(selected)
                .imageEngine(new FrescoEngine())
                .forResult(requestCodeChoose);
    }

    /**
     * selected must be non-null, because the for-each loop throws NullPointerException on null; an
     * empty list opens the picker with nothing preselected.
     */
    public static void openForSelectWithSelected2(Activity activity, int requestCodeChoose, List<LocalMedia> selected){
        List<ResultItem> selectedItems = new ArrayList<>();
        for(LocalMedia local : selected){
            // The fourth constructor argument is always null here; id, path, MIME type, width and
            // height come straight from the LocalMedia.
            ResultItem item = new ResultItem(local.mediaID, local.path, local.mimeType, null, local.width, local.height);
            selectedItems.add(item);
        }
        openForSelectWithSelected(activity, requestCodeChoose, selectedItems);
    }

    public static void openForSelectStaticWithSelected2(Activity activity, int requestCodeChoose, List<LocalMedia> selected){
        List<ResultItem> selectedItems = new ArrayList<>();
        for(LocalMedia local : selected){
            ResultItem item = new ResultItem(local.mediaID, local.path, local.mimeType, null, local.width, local.height);
            selectedItems.add(item);
        }
        openForSelectStaticWithSelected(activity, requestCodeChoose, selectedItems);
    }

    /**
     * A null Intent yields a new empty list instead of being handed to Matisse, so callers can
     * iterate the result without a null check.
     */
    public static List<ResultItem> obtainResult(Intent data){
        List<ResultItem> resultItems;
        if(data == null) {
            resultItems = new ArrayList<>();
        } else {
            resultItems = Matisse.obtainResult(data);
        }
        return resultItems;
    }

    /**
     * Applies the same null-Intent rule as obtainResult, then copies each ResultItem field by
     * field into a new LocalMedia.
     */
    public static List<LocalMedia> obtainLocalResult(Intent data){
        List<ResultItem> resultItems;
        if(data == null) {
            resultItems = new ArrayList<>();
        } else {
            resultItems = Matisse.obtainResult(data);
        }
        List<LocalMedia> localMediaList = new ArrayList<>();
        LocalMedia localMedia;
        for(ResultItem item : resultItems){
            localMedia = new LocalMedia();
            localMedia.mediaID = (int) item.id;
            localMedia.path = item.path;
            localMedia.mimeType = item.mimeType;
            localMedia.width = item.width;
            localMedia.height = item.height;
            // 2: image, 1: video
            localMedia.type = 2;
            // Substring match on the MIME type: "video/mp4" gives type 1, while "image/png" or a
            // null mimeType keeps the default of 2.
            if(item.mimeType != null && item.mimeType.contains("video")){
                localMedia.type = 1;
            }
            localMediaList.add(localMedia);
        }
        return localMediaList;
    }
}
