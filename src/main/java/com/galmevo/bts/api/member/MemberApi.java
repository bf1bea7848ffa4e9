/*
 * Wraps the two homepage requests: member(uid) sends the target id under dst_uid, while myDetail
 * sends an empty body, and both return MemberDataJson.
 */
package com.galmevo.bts.api.member;

import cn.galbelor.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.json.member.MemberDataJson;

import rx.Observable;

public class MemberApi {

    /**
     * Each MemberApi holds one service proxy, obtained from the shared HttpEngine.
     */
    private MemberService memberService = HttpEngine.getInstance().create(MemberService.class);

    public Observable<MemberDataJson> member(String uid) {
        JSONObject json = new JSONObject();
        json.put("dst_uid", uid);
        return memberService.member(json);
    }

    public Observable<MemberDataJson> myDetail() {
        JSONObject json = new JSONObject();
        return memberService.myDetail(json);
    }

}
