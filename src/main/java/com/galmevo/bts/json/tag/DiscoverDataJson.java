/*
 * Holds one page of discover entries as DiscoverJson items, with a cursor and has_more.
 */
package com.galmevo.bts.json.tag;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class DiscoverDataJson {
    @JSONField(name = "cursor")
    public String cursor;//游标
    @JSONField(name = "has_more")
    public boolean has_more;//是否还有更多
    @JSONField(name = "list")
    public List<DiscoverJson> list;
}
