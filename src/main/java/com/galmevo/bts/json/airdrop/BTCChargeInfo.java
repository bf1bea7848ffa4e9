/*
 * Holds total, used and remaining BTC counts as floats; the three values are parsed independently
 * and never cross-checked.
 */
package com.galmevo.bts.json.airdrop;

import com.alibaba.fastjson.annotation.JSONField;

public class BTCChargeInfo {
    @JSONField(name = "total_btc_count")
    public float total_btc_count;
    @JSONField(name = "used_btc_count")
    public float used_btc_count;
    @JSONField(name = "remain_btc_count")
    public float remain_btc_count;
}
