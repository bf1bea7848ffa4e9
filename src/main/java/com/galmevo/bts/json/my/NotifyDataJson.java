/*
 * One page of NotifyJson items from list, with the cursor and has_more values sent with them.
 */
package com.galmevo.bts.json.my;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class NotifyDataJson {

    @JSONField(name = "list")
    public List<NotifyJson> list;
    @JSONField(name = "cursor")
    public String cursor;
    @JSONField(name = "has_more")
    public boolean has_more;
}
