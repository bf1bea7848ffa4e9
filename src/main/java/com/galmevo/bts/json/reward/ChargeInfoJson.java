/*
 * Carries three float counts for a charge activity, each filled by fastjson from the JSON key
 * named in its annotation.
 */
package com.galmevo.bts.json.reward;

import com.alibaba.fastjson.annotation.JSONField;

public class ChargeInfoJson {
    @JSONField(name = "total_btc_count")
    public float total_btc_count;
    @JSONField(name = "used_btc_count")
    public float used_btc_count;
    /**
     * The remaining count is read from its own key; nothing here derives it from the total and
     * used counts.
     */
    @JSONField(name = "remain_btc_count")
    public float remain_btc_count;
}
