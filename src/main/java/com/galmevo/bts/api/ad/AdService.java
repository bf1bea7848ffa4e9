/*
 * Declares the ad endpoints as Retrofit POST calls, each returning an RxJava Observable of the
 * parsed reply.
 */
package com.galmevo.bts.api.ad;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.json.RecListDataJson;
import com.galmevo.bts.json.ad.BannerDataJson;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 广告
 */
public interface AdService {
    /**
     * 获取banner
     */
    @POST("/api/ad/get_banner")
    Observable<BannerDataJson> banner();

    /**
     * 获取标签banner
     * */
    @POST("/api/ad/get_tag_banner")
    Observable<BannerDataJson> tagBanner();

    /**
     * Unlike banner and tagBanner, which send no body, this call takes a caller-built body and
     * returns a RecListDataJson.
     */
    @POST("/api/ad/get_show_banner")
    Observable<RecListDataJson> showBanner(@Body JSONObject object);
}
