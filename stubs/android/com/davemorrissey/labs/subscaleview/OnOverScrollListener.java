// Stand-in for the subsampling-scale-image-view fork's com.davemorrissey.labs.subscaleview.OnOverScrollListener
// (the served AAR 3.10.0 has no such type): told whether the image is dragged past its edge.
package com.davemorrissey.labs.subscaleview;

public interface OnOverScrollListener {

    void onOverScroll(boolean isOver);
}
