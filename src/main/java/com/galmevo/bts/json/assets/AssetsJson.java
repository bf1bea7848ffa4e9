/*
 * Summarizes holdings: a list of PositionJson entries, totals as both MoneyJson and a plain
 * double, total cost, and change amounts and percentages over three spans.
 */
package com.galmevo.bts.json.assets;

import com.alibaba.fastjson.annotation.JSONField;
import com.galmevo.bts.json.quote.MoneyJson;

import java.util.List;

public class AssetsJson {
    @JSONField(name = "uid")
    public String uid;
    @JSONField(name = "positions")
    public List<PositionJson> positions;
    /**
     * total_values and total_value come from separate keys and are parsed independently; nothing
     * here keeps them consistent.
     */
    @JSONField(name = "total_values")
    public MoneyJson total_values;
    @JSONField(name = "total_value")
    public double total_value;
    @JSONField(name = "total_cost")
    public double total_cost;
    @JSONField(name = "change")
    public double change;
    @JSONField(name = "changepct")
    public double changepct;
    @JSONField(name = "change24hour")
    public double change24hour;
    @JSONField(name = "changepct24hour")
    public double changepct24hour;
    @JSONField(name = "changeday")
    public double changeday;
    @JSONField(name = "changepctday")
    public double changepctday;
}
