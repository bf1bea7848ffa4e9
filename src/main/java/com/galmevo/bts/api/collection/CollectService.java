package com.galmevo.bts.api.collection;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.my.CollectDataJson;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 收藏相关
 */
public interface CollectService {

    /**
     * 用户收藏
     */
    @POST("/api/favor/update_my_collections")
    Observable<EmptyJson> collect(@Body JSONObject object);

    /**
     * 我的收藏列表
     */
    @POST("/api/favor/get_my_collections")
    Observable<CollectDataJson> collectSearch(@Body JSONObject object);

}
