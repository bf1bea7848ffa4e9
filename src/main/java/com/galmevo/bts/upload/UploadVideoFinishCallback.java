/*
 * Reports the video upload outcome, giving one VideoJson per uploaded item on success.
 */
package com.galmevo.bts.upload;

import com.galmevo.bts.json.post.VideoJson;

import java.util.List;

public interface UploadVideoFinishCallback {
    void onUploadSuccess(List<VideoJson> videoJsonList);
    void onUploadFailed();
}
