// Part of the stand-in for the Matisse fork (Matisse is not served by the registry): the settings chain of
// Matisse.from(activity).choose(...); forResult(requestCode) opens the picker, ui.MatisseActivity, for a result.
// The picker uses the types, mediaTypeExclusive, maxSelectable, withSelected, restrictOrientation, the image
// engine and gridExpectedSize x thumbnailScale (thumbnail size); the other settings are only kept.
package com.zhihu.matisse;

import android.app.Activity;
import android.content.Intent;

import com.zhihu.matisse.engine.ImageEngine;
import com.zhihu.matisse.ui.MatisseActivity;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionCreator {

    private final Activity mActivity;
    private final SelectionSpec mSpec;

    SelectionCreator(Activity activity, Set<MimeType> mimeTypes, boolean mediaTypeExclusive) {
        mActivity = activity;
        mSpec = SelectionSpec.getCleanInstance();
        mSpec.mimeTypeSet = mimeTypes;
        mSpec.mediaTypeExclusive = mediaTypeExclusive;
    }

    public SelectionCreator nightMode(boolean nightMode) {
        mSpec.nightMode = nightMode;
        return this;
    }

    public SelectionCreator countable(boolean countable) {
        mSpec.countable = countable;
        return this;
    }

    public SelectionCreator capture(boolean capture) {
        mSpec.capture = capture;
        return this;
    }

    public SelectionCreator video(boolean video) {
        mSpec.video = video;
        return this;
    }

    public SelectionCreator showSingleMediaType(boolean showSingleMediaType) {
        mSpec.showSingleMediaType = showSingleMediaType;
        return this;
    }

    public SelectionCreator isPost(boolean isPost) {
        mSpec.isPost = isPost;
        return this;
    }

    public SelectionCreator maxSelectable(int maxSelectable) {
        mSpec.maxSelectable = maxSelectable;
        return this;
    }

    public SelectionCreator gridExpectedSize(int size) {
        mSpec.gridExpectedSize = size;
        return this;
    }

    public SelectionCreator restrictOrientation(int orientation) {
        mSpec.orientation = orientation;
        return this;
    }

    public SelectionCreator thumbnailScale(float scale) {
        mSpec.thumbnailScale = scale;
        return this;
    }

    public SelectionCreator imageEngine(ImageEngine imageEngine) {
        mSpec.imageEngine = imageEngine;
        return this;
    }

    /** Items that start out picked; they count towards maxSelectable. */
    public SelectionCreator withSelected(List<ResultItem> selected) {
        mSpec.selected = selected == null ? new ArrayList<ResultItem>() : new ArrayList<>(selected);
        return this;
    }

    public void forResult(int requestCode) {
        mActivity.startActivityForResult(new Intent(mActivity, MatisseActivity.class), requestCode);
    }
}
