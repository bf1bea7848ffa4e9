/*
 * Holds one fastjson-parsed flow entry with rank, symbol, ch_name, cover, increase_rate and
 * pure_inflow_usd; the JSON key coin_tid is mapped onto the field tid.
 */
package com.galmevo.bts.json.quote;

import com.alibaba.fastjson.annotation.JSONField;

public class FundFlowJson {
    @JSONField(name = "rank")
    public int rank;

    @JSONField(name = "symbol")
    public String symbol;

    @JSONField(name = "ch_name")
    public String ch_name;

    @JSONField(name = "cover")
    public String cover;

    @JSONField(name = "increase_rate")
    public float increase_rate;

    @JSONField(name = "coin_tid")
    public String tid;

    @JSONField(name = "pure_inflow_usd")
    public float pure_inflow_usd;
}
