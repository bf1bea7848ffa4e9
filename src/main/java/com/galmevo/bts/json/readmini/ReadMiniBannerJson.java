/*
 * A banner made of a "share_image" string and a "scheme" string.
 */
package com.galmevo.bts.json.readmini;

import com.alibaba.fastjson.annotation.JSONField;

public class ReadMiniBannerJson {
    @JSONField(name = "share_image")
    public String share_image;
    @JSONField(name = "scheme")
    public String scheme;
}
