/*
 * Unwraps the single "xch_pair" object of a response into a QuotePairJson.
 */
package com.galmevo.bts.json.kline;

import com.alibaba.fastjson.annotation.JSONField;
import com.galmevo.bts.json.quote.QuotePairJson;

public class XchPair {
    @JSONField(name = "xch_pair")
    public QuotePairJson xch_pair;
}
