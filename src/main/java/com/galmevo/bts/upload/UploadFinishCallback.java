/*
 * Reports an upload's outcome, with a JSON array of results on success.
 */
package com.galmevo.bts.upload;

import com.alibaba.fastjson.JSONArray;

public interface UploadFinishCallback {
    void onUploadSuccess(JSONArray array);
    void onUploadFailed();
}
