/*
 * Open-ad entry of the server config: two image strings, a scheme, and start_ts and end_ts stored
 * as 32-bit ints.
 */
package com.galmevo.bts.json.config;

import com.alibaba.fastjson.annotation.JSONField;

public class OpenAdJson {
    @JSONField(name = "img_short")
    public String img_short;
    @JSONField(name = "img_long")
    public String img_long;
    @JSONField(name = "start_ts")
    public int start_ts;
    @JSONField(name = "end_ts")
    public int end_ts;
    @JSONField(name = "scheme")
    public String scheme;
}
