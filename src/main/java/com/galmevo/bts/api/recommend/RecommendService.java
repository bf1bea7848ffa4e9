/*
 * Declares the recommendation HTTP calls as annotated POST methods. Each takes the whole request
 * as a JSON body and yields an Observable of the parsed response type, and RecommendApi builds the
 * bodies.
 */
package com.galmevo.bts.api.recommend;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.post.PostDataJson;
import com.galmevo.bts.json.post.PostListJson;
import com.galmevo.bts.json.post.PostOperateData;
import com.galmevo.bts.json.post.RecommendCardJson;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface RecommendService {

    /**
     * Main feed query; the video and image variants below return the same PostDataJson type from
     * separate paths.
     */
    @POST("/api/post/recommend_query_v2")
    Observable<PostDataJson> recommend(@Body JSONObject data);


    @POST("/api/post/recommend_video_query")
    Observable<PostDataJson> recommendVideo(@Body JSONObject data);

    @POST("/api/post/recommend_img_query")
    Observable<PostDataJson> recommendImage(@Body JSONObject data);

    @POST("/api/post/history_recommend_query")
    Observable<PostListJson> recommendHis(@Body JSONObject data);

    /**
     * Base query and confirm both take a body holding a "pids" array but differ in response:
     * PostOperateData versus EmptyJson.
     */
    @POST("/api/post/recommend_base_query")
    Observable<PostOperateData> postBaseQuery(@Body JSONObject data);

    @POST("/api/post/recommend_confirm")
    Observable<EmptyJson> postRecommendConfirm(@Body JSONObject data);

    @POST("/api/recommend/get_rec_card")
    Observable<RecommendCardJson> recommendGetCard(@Body JSONObject data);

    @POST("/api/recommend/get_rec_card_v2")
    Observable<RecommendCardJson> recommendGetCardV2(@Body JSONObject data);
}
