/*
 * Wraps the banner entries that the JSON returns under the key list.
 */
package com.galmevo.bts.json.ad;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class BannerDataJson {
    @JSONField(name = "list")
    public List<BannerJson> list;
}
