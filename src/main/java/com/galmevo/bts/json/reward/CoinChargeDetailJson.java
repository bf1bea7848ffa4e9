/*
 * Holds one coin charge record as fastjson parses it: the amount arrives as a string, while status
 * and the update timestamp are numeric.
 */
package com.galmevo.bts.json.reward;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * Because amount is a String, the server's exact text is kept, and any arithmetic on it needs
 * parsing first.
 */
public class CoinChargeDetailJson {
    //状态
    @JSONField(name = "status")
    public int status;
    //内容
    @JSONField(name = "memo")
    public String memo;
    //充值数量
    @JSONField(name = "amount")
    public String amount;
    //币的简称cname
    @JSONField(name = "cname")
    public String cname;
    //日期的时间戳
    @JSONField(name = "updated_time")
    public long updated_time;
    //充值地址
    @JSONField(name = "address")
    public String address;
    //交易 id
    @JSONField(name = "txid")
    public String txid;
}
