/*
 * Wraps the coin_change_stats JSON object so fastjson can parse it from the outer object.
 */
package com.galmevo.bts.json.quote;

import com.alibaba.fastjson.annotation.JSONField;

public class CoinChangeStat {
    @JSONField(name = "coin_change_stats")
    public CoinChangeStatJson change_stats;
}
