/*
 * Holds one page of tags as BaseTagJson items, with a cursor and has_more.
 */
package com.galmevo.bts.json.tag;

import com.alibaba.fastjson.annotation.JSONField;
import com.galmevo.bts.json.BaseTagJson;

import java.util.List;

public class TagDiscoverJson {
    @JSONField(name = "list")
    public List<BaseTagJson> list;

    @JSONField(name = "cursor")
    public String cursor;

    @JSONField(name = "has_more")
    public boolean has_more;
}
