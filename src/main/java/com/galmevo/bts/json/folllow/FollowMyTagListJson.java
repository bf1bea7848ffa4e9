/*
 * Maps the response's "tags" array onto list, keeping each BaseTagJson in response order.
 */
package com.galmevo.bts.json.folllow;

import com.alibaba.fastjson.annotation.JSONField;
import com.galmevo.bts.json.BaseTagJson;

import java.util.List;

public class FollowMyTagListJson {
    @JSONField(name = "tags")
    public List<BaseTagJson> list;

}
