// Stand-in for the PhotoView fork's uk.co.senab2.photoview2.PhotoViewAttacher (not served by the registry).
// It hands on to the served uk.co.senab.photoview.PhotoViewAttacher (chrisbanes PhotoView 1.2.4), which does
// the zooming; this class only gives it the fork's package and its OnViewTapListener type.
package uk.co.senab2.photoview2;

import android.widget.ImageView;

public class PhotoViewAttacher extends uk.co.senab.photoview.PhotoViewAttacher {

    /** A tap on the view, at view coordinates x, y. */
    public interface OnViewTapListener extends uk.co.senab.photoview.PhotoViewAttacher.OnViewTapListener {
    }

    public PhotoViewAttacher(ImageView imageView) {
        super(imageView);
    }
}
