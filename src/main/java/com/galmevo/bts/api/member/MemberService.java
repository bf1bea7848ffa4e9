/*
 * Declares two POST endpoints that return homepage data as MemberDataJson: one for the current
 * account with an empty body, and one for another user named by dst_uid.
 */
package com.galmevo.bts.api.member;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.json.member.MemberDataJson;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface MemberService {

    /**
     * 获取我的个人信息
     */
    @POST("/api/center/get_my_homepage")
    Observable<MemberDataJson> myDetail(@Body JSONObject jsonObject);

    /**
     * 获取他的个人信息
     *
     * @param jsonObject {
     *                   "dst_uid": "Jfeh42f",  //他的id
     *                   }
     */
    @POST("/api/center/get_user_homepage")
    Observable<MemberDataJson> member(@Body JSONObject jsonObject);

}
