/*
 * WebSocket settings from the config's ws key: a url string, an enable flag and an int hb.
 */
package com.galmevo.bts.json.config;

import com.alibaba.fastjson.annotation.JSONField;

public class WSJson {
    @JSONField(name = "url")
    public String url;
    @JSONField(name = "enable")
    public boolean enable;
    @JSONField(name = "hb")
    public int hb;
}
