/*
 * Parses one banner's image URL, scheme link and bid, and compares banners by content.
 */
package com.galmevo.bts.json.ad;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;

public class BannerJson {
    @JSONField(name = "img_url")
    public String img_url;
    @JSONField(name = "scheme_url")
    public String scheme_url;
    @JSONField(name = "bid")
    public String bid;

    /**
     * Two banners are equal when both img_url and scheme_url match; bid is ignored, and
     * TextUtils.equals counts two nulls as equal.
     */
    @Override
    public boolean equals(Object o) {
        if (o instanceof BannerJson) {
            BannerJson other=(BannerJson) o;
            return TextUtils.equals(this.img_url, other.img_url)&&TextUtils.equals(this.scheme_url, other.scheme_url);
        }
        return false;
    }
}
