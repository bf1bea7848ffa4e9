/*
 * Holds a tag list; JSON key tags fills the field list with BaseTagJson items.
 */
package com.galmevo.bts.json.tag;

import com.alibaba.fastjson.annotation.JSONField;
import com.galmevo.bts.json.BaseTagJson;

import java.util.List;

public class TagListJson {
    //标签数组
    @JSONField(name = "tags")
    public List<BaseTagJson> list;
}
