/*
 * Parses one coin entry from JSON through fastjson: codes, names, image, intro text, badge and
 * flag values, a coin amount and a price.
 */
package com.galmevo.bts.json.airdrop;

import com.alibaba.fastjson.annotation.JSONField;

public class CoinIntroJson {
    @JSONField(name = "ccode")
    public String ccode;
    @JSONField(name = "cname")
    public String cname;
    @JSONField(name = "wid")
    public String wid;
    @JSONField(name = "img")
    public String img;
    @JSONField(name = "has_badge")
    public boolean has_badge;
    @JSONField(name = "intro")
    public String intro;
    @JSONField(name = "coin_num")
    public String coin_num;
    /**
     * The price is a float in cents, while coin_num stays a string, so callers convert and format
     * both themselves.
     */
    @JSONField(name = "price_usd_cent")
    public float price_usd_cent;
    @JSONField(name = "is_pvt")
    public boolean is_pvt;
}
