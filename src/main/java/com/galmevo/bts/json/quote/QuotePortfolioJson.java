/*
 * A portfolio as fastjson reads it: the "uid" string and the list of exchange pairs it holds.
 */
package com.galmevo.bts.json.quote;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class QuotePortfolioJson {
    @JSONField(name = "uid")
    public String uid;
    @JSONField(name = "xch_pairs")
    public List<QuotePairJson> xch_pairs;
}
