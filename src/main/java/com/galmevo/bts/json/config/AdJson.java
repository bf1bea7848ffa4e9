/*
 * Ad settings nested in the server config under ad_info_v2: two recommend ad id strings, an int
 * index and an on/off flag.
 */
package com.galmevo.bts.json.config;

import com.alibaba.fastjson.annotation.JSONField;

public class AdJson {
    @JSONField(name = "recommend_ad_id_1")
    public String recommend_ad_id_1;
    @JSONField(name = "recommend_ad_id_2")
    public String recommend_ad_id_2;
    @JSONField(name = "ad_index")
    public int ad_index;
    @JSONField(name = "recommend_ad")
    public boolean recommend_ad;
}
