package com.galmevo.bts.api.airdrop;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.airdrop.CoinIntroDataJson;
import com.galmevo.bts.json.airdrop.CoinIntroJson;
import com.galmevo.bts.json.airdrop.WithdrawHistoryDataJson;
import com.galmevo.bts.json.airdrop.WithdrawInfoJson;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 空投相关
 */
public interface AirDropService {

    /**
     * 某个币空投详情
     */
    @POST("/api/reward/get_my_coin_wallet_detail")
    Observable<CoinIntroJson> coinDetail(@Body JSONObject object);
    /**
     * 获取所有币空投信息
     */
    @POST("/api/reward/get_my_all_wallets")
    Observable<CoinIntroDataJson> getMyAllWallets(@Body JSONObject object);

    /**
     * 获取提现数据
     */
    @POST("/api/reward/get_withdraw_info")
    Observable<WithdrawInfoJson> getWithdrawInfo(@Body JSONObject object);

    /**
     * 获取提现历史数据
     */
    @POST("/api/reward/get_withdraw_history")
    Observable<WithdrawHistoryDataJson> getWithdrawHistory(@Body JSONObject object);
    /**
     * 提交申请提币
     */
    @POST("/api/reward/create_withdraw_apply")
    Observable<EmptyJson> airDropWithdrawApply(@Body JSONObject object);


}
