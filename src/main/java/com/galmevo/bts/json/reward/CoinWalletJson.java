/*
 * Represents one coin wallet change record parsed by fastjson, with amounts as strings, a long ct
 * timestamp and an int status.
 */
package com.galmevo.bts.json.reward;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * change_coin_num and total_coin_num are Strings, so arithmetic on them needs parsing first.
 */
public class CoinWalletJson {
    //币的id
    @JSONField(name = "cid")
    public String cid;
    //币类型
    @JSONField(name = "wid")
    public String wid;
    //memo
    @JSONField(name = "memo")
    public String memo;
    //变化数目
    @JSONField(name = "change_coin_num")
    public String change_coin_num;
    /**
     * Read from a key separate from change_coin_num; both are Strings, and the class does not
     * relate them.
     */
    @JSONField(name = "change_coin")
    public String change_coin;
    //变化后数目
    @JSONField(name = "total_coin_num")
    public String total_coin_num;
    //时间戳
    @JSONField(name = "ct")
    public long ct;
    //变化类型
    @JSONField(name = "type")
    public String type;
    //变化原因
    @JSONField(name = "reason")
    public String reason;
    //提现id
    @JSONField(name = "withdraw_id")
    public String withdraw_id;
    //状态
    @JSONField(name = "status")
    public int status;
}
