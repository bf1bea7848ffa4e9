/*
 * Declares the reward and coin-wallet POST endpoints, each taking a JSON body and returning an
 * Observable of its response type. The first four cover the reward list, receiving rewards, the
 * thaw call and the reward wallet. The rest match the RewardApi wrappers one to one and share
 * their method names.
 */
package com.galmevo.bts.api.reward;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.airdrop.WithdrawHistoryJson;
import com.galmevo.bts.json.readmini.CoinChargeOrderJson;
import com.galmevo.bts.json.readmini.ReloadBonusDataJson;
import com.galmevo.bts.json.reward.CoinChargeDetailJson;
import com.galmevo.bts.json.reward.CoinWalletChangeInfoJson;
import com.galmevo.bts.json.reward.CoinWalletDataJson;
import com.galmevo.bts.json.reward.RewardDataJson;
import com.galmevo.bts.json.reward.RewardGetDataJson;
import com.galmevo.bts.json.reward.RewardWalletDataJson;
import com.galmevo.bts.json.reward.ToastMsgJson;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface RewardService {

    @POST("/api/reward/get_my_rewards")
    Observable<RewardGetDataJson> rewardGet(@Body JSONObject data);

    @POST("/api/reward/receive_my_rewards")
    Observable<RewardDataJson> rewardReceive(@Body JSONObject data);

    @POST("/api/reward/thaw_reg_invite_rewards")
    Observable<EmptyJson> rewardThaw(@Body JSONObject data);

    @POST("/api/reward/get_my_wallet")
    Observable<RewardWalletDataJson> rewardWallet(@Body JSONObject data);

    @POST("/api/reward/get_my_coin_wallet")
    Observable<CoinWalletDataJson> coinWallet(@Body JSONObject data);

    @POST("/api/reward/coin_wallet_change")
    Observable<ToastMsgJson> coinWalletChange(@Body JSONObject data);

    @POST("/api/reward/get_coin_wallet_change_info")
    Observable<CoinWalletChangeInfoJson> coinWalletChangeInfo(@Body JSONObject data);

    /**
     * Charge order and charge detail are keyed differently: ccode for the order and cid for the
     * detail.
     */
    @POST("/api/reward/get_charge_order")
    Observable<CoinChargeOrderJson> coinChargeOrder(@Body JSONObject data);

    @POST("/api/reward/get_charge_detail")
    Observable<CoinChargeDetailJson> coinChargeDetail(@Body JSONObject data);

    /**
     * Withdraw detail is parsed into WithdrawHistoryJson from the airdrop json package, unlike the
     * other wallet responses, which come from the reward or readmini packages.
     */
    @POST("/api/reward/get_withdraw_detail")
    Observable<WithdrawHistoryJson> coinWithdrawDetail(@Body JSONObject data);

    /**
     * Reload detail takes only a cursor in its body, as RewardApi.getReloadDetail builds it.
     */
    @POST("/api/reward/get_reload_detail")
    Observable<ReloadBonusDataJson> getReloadDetail(@Body JSONObject data);
}
