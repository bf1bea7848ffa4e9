/*
 * Uploads the selected media, then turns the returned URLs into an image list on the request
 * object and passes it to createPost. During the upload, each progress update, with the index of
 * the item it refers to, goes to every registered progress callback. If the upload fails, the task
 * is marked failed and each publish callback gets onFailed. medias, object and the callback lists
 * are inherited state that must be filled before execute runs, and cancle stops the uploader
 * started by the latest execute.
 */
package com.galmevo.bts.ui.post.create;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.upload.AWSUploader;
import com.galmevo.bts.upload.IndexProgressCallback;
import com.galmevo.bts.upload.PublishSuccessCallback;
import com.galmevo.bts.upload.UploadFinishCallback;
import com.zhihu.matisse.ResultItem;

public class ImageTask extends PostCreateTask {
    private AWSUploader mUploader = new AWSUploader();

    public void execute() {
        super.execute();
        // A new uploader is made on every execute, replacing the one from field initialisation, so
        // cancle always reaches the uploader of the most recent run.
        mUploader = new AWSUploader();
        mUploader.upload(medias, new IndexProgressCallback() {
            @Override
            public void onUploadProgressUpdate(double progress, int index) {
                if (indexProgressCallbacks != null && !indexProgressCallbacks.isEmpty()) {
                    for (IndexProgressCallback indexProgressCallback : indexProgressCallbacks) {
                        indexProgressCallback.onUploadProgressUpdate(progress, index);
                    }
                }
            }
        }, new UploadFinishCallback() {
            @Override
            public void onUploadSuccess(JSONArray urls) {
                //设置图片url
                final JSONArray imgs = new JSONArray();
                for (int i = 0; i < medias.size(); i++) {
                    ResultItem localMedia = medias.get(i);
                    // URLs are paired with media by position, and only media that have a URL get
                    // an entry. For example, 3 media and 2 URLs give 2 entries, and the third item
                    // is left out of img_infos.
                    if (i < urls.size()) {
                        JSONObject imgObject = new JSONObject();
                        imgObject.put("url", urls.get(i));
                        imgObject.put("w", localMedia.width);
                        imgObject.put("h", localMedia.height);
                        // type is 1 for a GIF and 0 for any other image, and w and h come from the
                        // picked item rather than the uploaded file.
                        if (localMedia.isGif()) {
                            imgObject.put("type", 1);
                        } else {
                            imgObject.put("type", 0);
                        }
                        imgs.add(imgObject);
                    }
                }
                object.put("img_infos", imgs);
                createPost(object);
            }

            @Override
            public void onUploadFailed() {
                // The flag is set before the callbacks run, so any callback that reads it already
                // sees the failure.
                isFailed = true;
                if (publishSuccessCallbacks != null && !publishSuccessCallbacks.isEmpty()) {
                    for (PublishSuccessCallback publishSuccessCallback : publishSuccessCallbacks) {
                        publishSuccessCallback.onFailed();
                    }
                }
            }
        });
    }

    public void cancle() {
        super.cancle();
        // Stops the current upload after the parent has cancelled its own work.
        mUploader.cancel();
    }
}
