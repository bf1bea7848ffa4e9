/*
 * Wraps the recommendation endpoints in RecommendService. Each method packs its arguments into a
 * new fastjson JSONObject, passes it as the request body to the matching service method and
 * returns that call's Observable unchanged. The feed queries all send one field: the ServerHelper
 * post-type value under "ptypes". The post-id calls send a "pids" array, and the card calls send
 * refresh flags or an empty object. The only state is the service instance built in the
 * constructor.
 */
package com.galmevo.bts.api.recommend;

import cn.galbelor.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.api.ServerHelper;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.post.PostDataJson;
import com.galmevo.bts.json.post.PostListJson;
import com.galmevo.bts.json.post.PostOperateData;
import com.galmevo.bts.json.post.RecommendCardJson;

import rx.Observable;

public class RecommendApi {

    private RecommendService recommendService;

    /**
     * Gets the service implementation once from the shared HttpEngine instance, and every method
     * below reuses it.
     */
    public RecommendApi() {
        recommendService = HttpEngine.getInstance().create(RecommendService.class);
    }

    public Observable<PostDataJson> recommend() {
        JSONObject data = new JSONObject();
        data.put("ptypes", ServerHelper.getPostType());
        return recommendService.recommend(data);
    }

    public Observable<PostDataJson> recommendVideo() {
        JSONObject data = new JSONObject();
        data.put("ptypes", ServerHelper.getPostType());
        return recommendService.recommendVideo(data);
    }

    public Observable<PostDataJson> recommendImage() {
        JSONObject data = new JSONObject();
        data.put("ptypes", ServerHelper.getPostType());
        return recommendService.recommendImage(data);
    }

    public Observable<PostListJson> recommendHis() {
        JSONObject data = new JSONObject();
        data.put("ptypes", ServerHelper.getPostType());
        return recommendService.recommendHis(data);
    }

    public Observable<PostOperateData> postBaseQuery(JSONArray array) {
        JSONObject data = new JSONObject();
        data.put("pids", array);
        return recommendService.postBaseQuery(data);
    }

    public Observable<EmptyJson> postRecommendConfirm(JSONArray array) {
        JSONObject data = new JSONObject();
        data.put("pids", array);
        return recommendService.postRecommendConfirm(data);
    }

    /**
     * Both flags are always sent under these exact keys, is_refresh as a JSON number and guarantee
     * as a JSON boolean.
     */
    public Observable<RecommendCardJson> recommendGetCard(int is_refresh, boolean guarantee) {
        JSONObject data = new JSONObject();
        data.put("is_refresh", is_refresh);
        data.put("guarantee", guarantee);
        return recommendService.recommendGetCard(data);
    }

    public Observable<RecommendCardJson> recommendFollowTag() {
        // Sends an empty body to the v2 card endpoint, not the path that recommendGetCard uses.
        JSONObject data = new JSONObject();
        return recommendService.recommendGetCardV2(data);
    }
}
