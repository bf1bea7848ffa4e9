/*
 * Wraps the banner entries that the JSON returns under the key activities.
 */
package com.galmevo.bts.json.ad;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ActivityDataJson {
    @JSONField(name = "activities")
    public List<BannerJson> activities;
}
