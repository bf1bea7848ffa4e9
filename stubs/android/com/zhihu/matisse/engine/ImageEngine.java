// Stand-in for the Matisse fork's image engine interface, com.zhihu.matisse.engine.ImageEngine (Matisse is not
// served by the registry): how the picker loads the thumbnail of a picture or video file into a row.
package com.zhihu.matisse.engine;

import android.content.Context;
import android.net.Uri;
import android.widget.ImageView;

public interface ImageEngine {

    /** Loads the picture (or a video's first frame) at uri, scaled to about resize pixels, into imageView. */
    void loadThumbnail(Context context, int resize, ImageView imageView, Uri uri);
}
