/*
 * Title, description and banner strings, used by the config for both tag_share_info and
 * comment_share_info.
 */
package com.galmevo.bts.json.config;

import com.alibaba.fastjson.annotation.JSONField;

public class ShareBannerJson {
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "desc")
    public String desc;
    @JSONField(name = "banner")
    public String banner;
}
