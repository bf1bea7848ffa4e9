/*
 * Groups a list of coin entries, BannerJson entries reused from the ad package, and an overall BTC
 * number kept as a string.
 */
package com.galmevo.bts.json.airdrop;

import com.alibaba.fastjson.annotation.JSONField;
import com.galmevo.bts.json.ad.BannerJson;

import java.util.List;

public class CoinIntroDataJson {
    @JSONField(name = "list")
    public List<CoinIntroJson> list;
    @JSONField(name = "banners")
    public List<BannerJson> banners;
    @JSONField(name = "all_btc_num")
    public String all_btc_num;
}
