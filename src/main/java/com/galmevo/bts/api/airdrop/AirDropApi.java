/*
 * Builds request bodies for the reward endpoints of AirDropService and returns each call's
 * Observable unchanged. The service is created once, in the constructor, through HttpEngine and
 * shared by all methods. Most calls identify a wallet by the id sent as "wid", while
 * getMyAllWallets sends an empty body.
 */
package com.galmevo.bts.api.airdrop;

import android.text.TextUtils;

import cn.galbelor.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.airdrop.CoinIntroDataJson;
import com.galmevo.bts.json.airdrop.CoinIntroJson;
import com.galmevo.bts.json.airdrop.WithdrawHistoryDataJson;
import com.galmevo.bts.json.airdrop.WithdrawInfoJson;

import rx.Observable;

public class AirDropApi {


    private AirDropService airDropService;


    public AirDropApi() {
        airDropService = HttpEngine.getInstance().create(AirDropService.class);
    }

    public Observable<CoinIntroJson> coinDetail(String wid) {
        JSONObject object = new JSONObject();
        object.put("wid", wid);

        return airDropService.coinDetail(object);
    }

    public Observable<CoinIntroDataJson> getMyAllWallets() {
        JSONObject object = new JSONObject();
        return airDropService.getMyAllWallets(object);
    }

    public Observable<WithdrawInfoJson> getWithdrawInfo(String wid) {
        JSONObject object = new JSONObject();
        object.put("wid", wid);

        return airDropService.getWithdrawInfo(object);
    }


    public Observable<WithdrawHistoryDataJson> getWithdrawHistory(String wid, String cursor) {
        JSONObject object = new JSONObject();
        object.put("wid", wid);
        // cursor is always put, even when null or empty. CollectApi and CommentApi, by contrast,
        // leave out an empty cursor.
        object.put("cursor", cursor);

        return airDropService.getWithdrawHistory(object);
    }


    public Observable<EmptyJson> airDropWithdrawApply(String wid,
                                                      double withdraw_coin_num_f,
                                                      String withdraw_address,
                                                      String withdraw_passwd,
                                                      String remark,
                                                      String verify_code) {
        JSONObject object = new JSONObject();
        object.put("wid", wid);
        // The amount goes into the body as a JSON number, not a string.
        object.put("withdraw_coin_num_f", withdraw_coin_num_f);
        object.put("withdraw_address", withdraw_address);
        object.put("remark", remark);
        // The verify_code argument is sent under the key verification_code.
        object.put("verification_code", verify_code);

        // TextUtils.isEmpty is true for both null and "", so in either case the withdraw_passwd
        // key is left out. For example, passing "" gives a body with only the other five keys.
        if (!TextUtils.isEmpty(withdraw_passwd)) {
            object.put("withdraw_passwd", withdraw_passwd);
        }
        return airDropService.airDropWithdrawApply(object);
    }


}
