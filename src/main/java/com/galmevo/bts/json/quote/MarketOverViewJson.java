/*
 * Holds four floats parsed by fastjson: totalmktcap, totalvolume24hto, btc_price and eth_price,
 * each left at 0 when its key is absent.
 */
package com.galmevo.bts.json.quote;

import com.alibaba.fastjson.annotation.JSONField;

public class MarketOverViewJson {
    @JSONField(name = "totalmktcap")
    public float totalmktcap;

    @JSONField(name = "totalvolume24hto")
    public float totalvolume24hto;

    @JSONField(name = "btc_price")
    public float btc_price;

    @JSONField(name = "eth_price")
    public float eth_price;
}
