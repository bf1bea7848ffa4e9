/*
 * Wraps the coin-wallet endpoints of RewardService. Each method copies its string or number
 * arguments into a new JSONObject under the server's key names and returns the Observable from the
 * matching service call. It covers the wallet, conversion, charge order, charge detail, withdraw
 * detail and reload detail requests. The only state is the service instance built in the
 * constructor.
 */
package com.galmevo.bts.api.reward;

import cn.galbelor.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.json.airdrop.WithdrawHistoryJson;
import com.galmevo.bts.json.readmini.CoinChargeOrderJson;
import com.galmevo.bts.json.readmini.ReloadBonusDataJson;
import com.galmevo.bts.json.reward.CoinChargeDetailJson;
import com.galmevo.bts.json.reward.CoinWalletChangeInfoJson;
import com.galmevo.bts.json.reward.CoinWalletDataJson;
import com.galmevo.bts.json.reward.ToastMsgJson;

import rx.Observable;

public class RewardApi {

    private RewardService rewardService;

    public RewardApi() {
        rewardService = HttpEngine.getInstance().create(RewardService.class);
    }

    /**
     * ccode and cursor are both put as given, even when cursor is null or empty, unlike TagApi,
     * which leaves out an empty cursor.
     */
    public Observable<CoinWalletDataJson> coinWallet(String ccode,String cursor) {
        JSONObject data = new JSONObject();
        data.put("ccode",ccode);
        data.put("cursor",cursor);
        return rewardService.coinWallet(data);
    }

    /**
     * change_num is boxed to a Double and sent as a JSON number, so a fractional amount such as
     * 0.5 goes into the body as 0.5 rather than being rounded.
     */
    public Observable<ToastMsgJson> coinWalletChange(String from_ccode,String to_ccode,double change_num) {
        JSONObject data = new JSONObject();
        data.put("from_ccode",from_ccode);
        data.put("to_ccode",to_ccode);
        data.put("change_num",change_num);
        return rewardService.coinWalletChange(data);
    }

    /**
     * Sends the same pair of keys as coinWalletChange, without change_num.
     */
    public Observable<CoinWalletChangeInfoJson> coinWalletChangeInfo(String from_ccode,String to_ccode) {
        JSONObject data = new JSONObject();
        data.put("from_ccode",from_ccode);
        data.put("to_ccode",to_ccode);
        return rewardService.coinWalletChangeInfo(data);
    }

    public Observable<CoinChargeOrderJson> coinChargeOrder(String ccode) {
        JSONObject data = new JSONObject();
        data.put("ccode",ccode);
        return rewardService.coinChargeOrder(data);
    }

    public Observable<CoinChargeDetailJson> coinChargeDetail(String cid) {
        JSONObject data = new JSONObject();
        data.put("cid",cid);
        return rewardService.coinChargeDetail(data);
    }

    public Observable<WithdrawHistoryJson> coinWithdrawDetail(String wid) {
        JSONObject data = new JSONObject();
        data.put("wid",wid);
        return rewardService.coinWithdrawDetail(data);
    }

    public Observable<ReloadBonusDataJson> getReloadDetail(String cursor) {
        JSONObject data = new JSONObject();
        data.put("cursor",cursor);
        return rewardService.getReloadDetail(data);
    }


}
