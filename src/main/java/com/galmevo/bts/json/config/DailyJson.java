/*
 * Image and scheme strings for the daily_open_toast entry of the server config.
 */
package com.galmevo.bts.json.config;

import com.alibaba.fastjson.annotation.JSONField;

public class DailyJson {
    @JSONField(name = "img")
    public String img;
    @JSONField(name = "scheme")
    public String scheme;
}
