package com.galmevo.bts.widget.bigImage;

import android.net.Uri;

import java.io.File;

/**
 * Gets an image as a local file for BigImageView and SmoothImageView.
 */
public interface BigImageLoader {

    /**
     * Starts loading uri. A new load under the same requestId replaces the one still running.
     */
    void loadImage(int requestId, Uri uri, Callback callback);

    /**
     * onProgress may come on a worker thread; every other call comes on the main thread. A cached
     * image gives onCacheHit, onFinish, onSuccess; a downloaded one gives onProgress updates, then
     * onFinish, onCacheMiss, onSuccess; a failed download gives onFail only.
     */
    interface Callback {
        void onCacheHit(File image);

        void onCacheMiss(File image);

        void onProgress(int progress);

        void onFinish();

        void onSuccess(File image);

        void onFail(Throwable error);
    }
}
