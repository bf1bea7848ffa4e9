/*
 * Holds the hot search words; JSON key hot_words fills the field list.
 */
package com.galmevo.bts.json.search;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class HotDataJson {
    @JSONField(name = "hot_words")
    public List<String> list;//热词
}
