/*
 * Holds the list of tag quotes read from the JSON key "tags".
 */
package com.galmevo.bts.json.quote;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class TagQuoteDataJson {
    @JSONField(name = "tags")
    public List<TagQuoteJson> tags;
}
