/*
 * Publishes a video post in two steps. execute uploads medias through AWSVideoUploader and relays
 * each item's progress to every registered progress callback. On success it adds the uploaded list
 * to object under videos and calls createPost. On failure it sets isFailed and tells each publish
 * callback, while cancle stops both the base task and the upload.
 */
package com.galmevo.bts.ui.post.create;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.galmevo.bts.json.post.VideoJson;
import com.galmevo.bts.upload.AWSVideoUploader;
import com.galmevo.bts.upload.IndexProgressCallback;
import com.galmevo.bts.upload.PublishSuccessCallback;
import com.galmevo.bts.upload.UploadVideoFinishCallback;

import java.util.List;

public class VideoTask extends PostCreateTask {
    private AWSVideoUploader mUploader = new AWSVideoUploader();


    public void execute(){
        super.execute();
        mUploader = new AWSVideoUploader();
        mUploader.upload(medias, new IndexProgressCallback() {
            @Override
            public void onUploadProgressUpdate(double progress, int index) {
                if(indexProgressCallbacks==null||indexProgressCallbacks.isEmpty()) return;
                for (IndexProgressCallback callback : indexProgressCallbacks) {
                    callback.onUploadProgressUpdate(progress,index);
                }
            }
        }, new UploadVideoFinishCallback() {
            @Override
            public void onUploadSuccess(List<VideoJson> finishList) {
                // The list is serialized and parsed back so object holds a plain JSONArray rather
                // than VideoJson objects.
                object.put("videos", JSONArray.parseArray(JSON.toJSONString(finishList)));
                createPost(object);
            }

            @Override
            public void onUploadFailed() {
                isFailed = true;
                if (publishSuccessCallbacks == null || publishSuccessCallbacks.isEmpty()) return;
                for (PublishSuccessCallback callback : publishSuccessCallbacks) {
                    callback.onFailed();
                }
            }
        });
    }

    public void cancle() {
        super.cancle();
        mUploader.cancel();
    }


}
