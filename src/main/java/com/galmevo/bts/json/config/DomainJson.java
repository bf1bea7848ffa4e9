/*
 * Lists of api and web domain strings from the config's domain key; either one is null if its key
 * is absent.
 */
package com.galmevo.bts.json.config;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class DomainJson {
    @JSONField(name = "api")
    public List<String> api;
    @JSONField(name = "web")
    public List<String> web;
}
