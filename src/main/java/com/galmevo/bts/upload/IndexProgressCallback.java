/*
 * Receives an upload percentage with the list index of the item.
 */
package com.galmevo.bts.upload;

public interface IndexProgressCallback {
    void onUploadProgressUpdate(double percentDone,int index);
}
