/*
 * Holds the data for exchanging one coin into another. It carries the rate, the expected result,
 * the allowed range, the precision of both coins and the last withdraw address, all filled by
 * fastjson from snake_case keys.
 */
package com.galmevo.bts.json.reward;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * The precision fields are plain ints from the server; nothing here rounds coin_num_f or the
 * bounds to them.
 */
public class CoinWalletChangeInfoJson {
    //币的简称
    @JSONField(name = "cname")
    public String cname;
    //汇率
    @JSONField(name = "rate")
    public double rate;
    //预计兑换数量
    @JSONField(name = "service_coin_num_f")
    public double service_coin_num_f;
    //币的intro
    @JSONField(name = "intro")
    public String intro;
    //兑换币简称
    @JSONField(name = "to_cname")
    public String to_cname;
    //兑换币的精度
    @JSONField(name = "to_coin_num_precision")
    public int to_coin_num_precision;
    //兑换币id
    @JSONField(name = "wid")
    public String wid;
    //最大，最小可以兑换的数量
    @JSONField(name = "max_coin_num_f")
    public double max_coin_num_f;
    /**
     * Lower bound paired with max_coin_num_f above; both are doubles, unlike the String amounts in
     * the wallet record classes.
     */
    @JSONField(name = "min_coin_num_f")
    public double min_coin_num_f;
    //币的精度
    @JSONField(name = "coin_num_precision")
    public int coin_num_precision;
    //币的数量
    @JSONField(name = "coin_num_f")
    public double coin_num_f;
    //不满足兑换的提示语
    @JSONField(name = "mininum_toast")
    public String mininum_toast;
    //最后一次兑换地址
    @JSONField(name = "last_withdraw_address")
    public String last_withdraw_address;
}
