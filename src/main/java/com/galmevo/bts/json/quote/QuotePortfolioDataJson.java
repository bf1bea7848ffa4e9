/*
 * Wraps the portfolio object found under the JSON key "portfolio".
 */
package com.galmevo.bts.json.quote;

import com.alibaba.fastjson.annotation.JSONField;

public class QuotePortfolioDataJson {
    @JSONField(name = "portfolio")
    public QuotePortfolioJson portfolio;


}
