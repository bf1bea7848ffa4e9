/*
 * Holds three integer counts, up24hour, down24hour and flat24hour, that fastjson fills from
 * matching JSON keys.
 */
package com.galmevo.bts.json.quote;

import com.alibaba.fastjson.annotation.JSONField;

public class CoinChangeStatJson {
    @JSONField(name = "up24hour")
    public int up24hour;

    @JSONField(name = "down24hour")
    public int down24hour;

    @JSONField(name = "flat24hour")
    public int flat24hour;
}
