/*
 * Wraps a JSON array under the key tags into a list of ExchangeDailyTopsJson, though the field is
 * named list.
 */
package com.galmevo.bts.json.quote;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ExchangeDailyTopsDataJson {
    @JSONField(name = "tags")
    public List<ExchangeDailyTopsJson> list;
}
