/*
 * Holds the tag groups; JSON key groups fills the field list.
 */
package com.galmevo.bts.json.tag;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class TagGroupDataJson {
    @JSONField(name = "groups")
    public List<TagGroupJson> list;
}
