/*
 * Update info from the config's update key; ver and force_version are kept as strings, not
 * numbers.
 */
package com.galmevo.bts.json.config;

import com.alibaba.fastjson.annotation.JSONField;

public class UpdateJson {

    @JSONField(name = "ver")
    public String ver;
    @JSONField(name = "url")
    public String url;
    @JSONField(name = "log")
    public String log;
    @JSONField(name = "force_version")
    public String force_version;
}
