/*
 * Callback contract reporting a saved image's path on success, or the Throwable on failure.
 */
package com.galmevo.bts.widget.bigImage;

public interface ImageSaveCallback {
    void onSuccess(String path);

    void onFail(Throwable throwable);
}
