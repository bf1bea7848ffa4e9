/*
 * Wraps the reading-reward endpoints of ReadMiniService. Each method builds a JSONObject body,
 * adding pid or an optional cursor where the endpoint needs one, and returns the service
 * Observable unchanged. Calls with no arguments still send an empty JSON object. The limit and
 * task queries are the exception, because their service methods take no body.
 */
package com.galmevo.bts.api.readmini;

import android.text.TextUtils;

import cn.galbelor.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.readmini.PdoJson;
import com.galmevo.bts.json.readmini.PdoTaskDataJson;
import com.galmevo.bts.json.readmini.PdoWalletDataJson;
import com.galmevo.bts.json.readmini.ReachReadRewardLimitJson;
import com.galmevo.bts.json.readmini.ReadMiniJson;
import com.galmevo.bts.json.readmini.UserGetPowerJson;

import rx.Observable;

public class ReadMiniApi {

    /**
     * Created once per ReadMiniApi instance through the HttpEngine singleton; all methods here
     * forward to it.
     */
    private ReadMiniService readMiniService = HttpEngine.getInstance().create(ReadMiniService.class);

    // 我的信息：基础
    public Observable<ReadMiniJson> rmMyDetail() {

        // An empty object is still passed because the service method requires a @Body argument.
        final JSONObject param = new JSONObject();
        return readMiniService.rmMyDetail(param);
    }

    // 依照游标查询我的领悦点流水
    public Observable<PdoWalletDataJson> rmMyPdoWalletHistory(String cursor) {

        final JSONObject param = new JSONObject();
        // A null or "" cursor leaves the key out entirely, the same rule as PostApi's paged
        // queries.
        if (!TextUtils.isEmpty(cursor)) {
            param.put("cursor", cursor);
        }
        return readMiniService.rmMyPdoWalletHistory(param);
    }

    // 查询帖子最高reward分的用户
    public Observable<UserGetPowerJson> rmPostTopUsers(String pid) {

        final JSONObject param = new JSONObject();
        param.put("pid", pid);
        return readMiniService.rmPostTopUsers(param);
    }

    // 领取领悦点每日任务奖励
    public Observable<EmptyJson> rmMyReceiveDailyBonus() {

        final JSONObject param = new JSONObject();
        return readMiniService.rmMyReceiveDailyBonus(param);
    }

    // 收取指定帖子的As领悦点回报
    public Observable<PdoJson> rmMyReceiveReadReward(String pid) {

        // The reply is typed as PdoJson, unlike the share reward below, which returns EmptyJson.
        final JSONObject param = new JSONObject();
        param.put("pid", pid);
        return readMiniService.rmMyReceiveReadReward(param);
    }

    // 收取微信分享的As领悦点
    public Observable<EmptyJson> rmMyReceiveShareReward(String pid) {

        final JSONObject param = new JSONObject();
        param.put("pid", pid);
        return readMiniService.rmMyReceiveShareReward(param);
    }

    // 当天获取领悦点金额是否上限
    public Observable<ReachReadRewardLimitJson> rmReachReadRewardLimit() {
        // No body is built, since the service method declares no parameter.
        return readMiniService.rmReachReadRewardLimit();
    }

    // 获取领悦点任务
    public Observable<PdoTaskDataJson> rmMyPdoTask() {
        return readMiniService.rmMyPdoTask();

    }

}
