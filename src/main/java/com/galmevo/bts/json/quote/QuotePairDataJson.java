/*
 * Holds one page of exchange pairs from "xch_pairs", together with the "cursor" and "has_more"
 * paging values.
 */
package com.galmevo.bts.json.quote;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class QuotePairDataJson {
    @JSONField(name = "cursor")
    public String cursor;
    @JSONField(name = "has_more")
    public boolean has_more;
    @JSONField(name = "xch_pairs")
    public List<QuotePairJson> xch_pairs;
}
