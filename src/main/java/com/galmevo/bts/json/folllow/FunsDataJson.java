/*
 * One page of users: the "users" array lands in the field named list, next to cursor and has_more.
 */
package com.galmevo.bts.json.folllow;

import com.alibaba.fastjson.annotation.JSONField;
import com.galmevo.bts.json.MemberJson;

import java.util.List;

public class FunsDataJson {

    @JSONField(name = "has_more")
    public boolean has_more;
    @JSONField(name = "cursor")
    public String cursor;
    @JSONField(name = "users")
    public List<MemberJson> list;
}
