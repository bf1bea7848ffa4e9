/*
 * Retrofit interface that maps each method to a POST path on the backend and yields an RxJava
 * Observable of the parsed JSON model. Methods taking a JSONObject send it as the request body;
 * config() sends no body.
 */
package com.galmevo.bts.api.config;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.ad.ActivityDataJson;
import com.galmevo.bts.json.config.ConfigJson;
import com.galmevo.bts.json.my.BadgeJson;
import com.galmevo.bts.json.s3.S3DataJson;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 配置，埋点 上传token
 */
public interface BaseService {

    //1.举报接口
    @POST("/api/backstage/report")
    Observable<EmptyJson> report(@Body final JSONObject body);

    //2.兴趣反馈接口
    @POST("/api/recommend/update_interest")
    Observable<EmptyJson> updateInterest(@Body final JSONObject body);

    //3.获取配置文件
    @POST("/api/backstage/get_app_conf")
    Observable<ConfigJson> config();

    //4.红点
    @POST("/api/center/get_my_badges")
    Observable<BadgeJson> badge(@Body final JSONObject body);

    /**
     * BaseApi builds no body for this call or for the ones below getActivities, so their callers
     * must fill the JSONObject themselves.
     */
    @POST("/api/account/update_push_id")
    Observable<EmptyJson> pushId(@Body final JSONObject body);

    //未读通知标记为已读
    @POST("/api/center/set_common_notice_read")
    Observable<EmptyJson> setCommonNoticeRead(@Body final JSONObject body);

    /**
     * BaseApi.getActivities always passes an empty JSONObject here, so this endpoint gets {} as
     * its body.
     */
    @POST("/api/aa/get_all_activities")
    Observable<ActivityDataJson> getActivities(@Body final JSONObject body);


    @POST("/api/favor/autotransfer_pvtp_setting")
    Observable<EmptyJson> setAutoExchange(@Body final JSONObject body);


    // app-event埋点数据报送
    @POST("/api/backstage/app_data_report")
    Observable<EmptyJson> dataReport(@Body final JSONObject body);


    /**
     * 获取文件上传凭证
     */
    @POST("/api/account/get_aws_cognito_open_id_token")
    Observable<S3DataJson> getS3Data(@Body final JSONObject body);

}
