/*
 * Supplies withdrawal details: text and HTML info, tips, the last address used, and fee, balance
 * and minimum amounts as doubles.
 */
package com.galmevo.bts.json.airdrop;

import com.alibaba.fastjson.annotation.JSONField;

public class WithdrawInfoJson {
    @JSONField(name = "wid")
    public String wid;
    @JSONField(name = "cname")
    public String cname;
    @JSONField(name = "info")
    public String info;
    @JSONField(name = "info_h5")
    public String info_h5;
    @JSONField(name = "withdraw_tips")
    public String withdraw_tips;
    @JSONField(name = "last_withdraw_address")
    public String last_withdraw_address;
    @JSONField(name = "withdraw_service_coin_num_f")
    public double withdraw_service_coin_num_f;
    @JSONField(name = "coin_num_f")
    public double coin_num_f;
    @JSONField(name = "withdraw_min_coin_num_f")
    public double withdraw_min_coin_num_f;
    /**
     * The precision is a separate int, so rounding the doubles above to that many places is left
     * to the caller.
     */
    @JSONField(name = "coin_num_precision")
    public int coin_num_precision;
}
