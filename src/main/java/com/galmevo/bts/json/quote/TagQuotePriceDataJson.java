/*
 * Maps each key under "tags_price_ticks" to a list of strings, the same List<String> shape as
 * TagQuoteJson.price_ticks.
 */
package com.galmevo.bts.json.quote;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.HashMap;
import java.util.List;

public class TagQuotePriceDataJson {
    @JSONField(name = "tags_price_ticks")
    public HashMap<String, List<String>> tags_price_ticks;
}
