// Part of the stand-in for the Matisse fork (Matisse is not served by the registry): the settings of the
// picker being opened, written by SelectionCreator and read by ui.MatisseActivity (one picker at a time).
package com.zhihu.matisse;

import android.content.pm.ActivityInfo;

import com.zhihu.matisse.engine.ImageEngine;

import java.util.ArrayList;
import java.util.List;
import java.util.Set;

public final class SelectionSpec {

    private static SelectionSpec sInstance = new SelectionSpec();

    public Set<MimeType> mimeTypeSet = MimeType.ofAll();
    /** Pictures and videos may not be mixed in one selection. */
    public boolean mediaTypeExclusive = true;
    public boolean showSingleMediaType;
    public boolean nightMode;
    public boolean countable;
    public boolean capture;
    public boolean video;
    public boolean isPost;
    public int maxSelectable = 1;
    public int gridExpectedSize;
    public float thumbnailScale = 0.5f;
    public int orientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;
    public ImageEngine imageEngine;
    public List<ResultItem> selected = new ArrayList<>();

    public static SelectionSpec getInstance() {
        return sInstance;
    }

    static SelectionSpec getCleanInstance() {
        sInstance = new SelectionSpec();
        return sInstance;
    }
}
