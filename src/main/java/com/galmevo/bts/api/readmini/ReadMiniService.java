/*
 * Retrofit interface for the /api/read_mini endpoints, where each call is a POST returning an
 * RxJava Observable of the parsed reply. Most methods take a JSONObject request body that
 * ReadMiniApi builds. The limit and task queries take no parameter, so their requests carry no
 * caller-supplied fields.
 */
package com.galmevo.bts.api.readmini;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.readmini.PdoJson;
import com.galmevo.bts.json.readmini.PdoTaskDataJson;
import com.galmevo.bts.json.readmini.PdoWalletDataJson;
import com.galmevo.bts.json.readmini.ReachReadRewardLimitJson;
import com.galmevo.bts.json.readmini.ReadMiniJson;
import com.galmevo.bts.json.readmini.UserGetPowerJson;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The read-reward and ad-reward calls return PdoJson, while the daily bonus and share reward calls
 * are typed as EmptyJson.
 */
public interface ReadMiniService {

    // 我的信息：基础
    @POST("/api/read_mini/get_my_homepage")
    Observable<ReadMiniJson> rmMyDetail(final @Body JSONObject param);

    // 依照游标查询我的领悦点流水
    @POST("/api/read_mini/get_my_pdo_wallet_his")
    Observable<PdoWalletDataJson> rmMyPdoWalletHistory(final @Body JSONObject param);

    // 查询帖子最高reward分的用户
    @POST("/api/read_mini/get_post_top_users")
    Observable<UserGetPowerJson> rmPostTopUsers(final @Body JSONObject param);

    // 领取领悦点每日任务奖励
    @POST("/api/read_mini/receive_daily_bonus")
    Observable<EmptyJson> rmMyReceiveDailyBonus(final @Body JSONObject param);

    // 收取指定帖子的As领悦点回报
    @POST("/api/read_mini/receive_read_reward")
    Observable<PdoJson> rmMyReceiveReadReward(final @Body JSONObject param);

    // 收取微信分享的As领悦点
    @POST("/api/read_mini/receive_share_wx_reward")
    Observable<EmptyJson> rmMyReceiveShareReward(final @Body JSONObject param);

    // 当天获取领悦点金额是否上限
    @POST("/api/read_mini/reach_read_reward_limit")
    Observable<ReachReadRewardLimitJson> rmReachReadRewardLimit();

    // 获取领悦点任务
    @POST("/api/read_mini/get_my_pdo_task")
    Observable<PdoTaskDataJson> rmMyPdoTask();

    // 视频广告领取回报
    @POST("/api/read_mini/receive_ad_reward")
    Observable<PdoJson> rmAdReward(final @Body JSONObject param);

}
