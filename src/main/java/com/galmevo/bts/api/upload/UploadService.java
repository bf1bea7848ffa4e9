/*
 * Declares one Retrofit call that posts a fastjson JSONObject body and emits the parsed
 * UploadTokenJson reply as an RxJava Observable.
 */
package com.galmevo.bts.api.upload;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.json.upload.UploadTokenJson;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface UploadService {

    @POST("/api/backstage/get_qiniu_tokens")
    Observable<UploadTokenJson> uploadTokens(@Body JSONObject json);

}
