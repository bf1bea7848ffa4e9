/*
 * One page of the follow flow: FlowJson items in list, plus the cursor and has_more paging values.
 */
package com.galmevo.bts.json.folllow;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class FollowFlowJson {

    @JSONField(name = "cursor")
    public String cursor;
    @JSONField(name = "has_more")
    public boolean has_more;
    @JSONField(name = "list")
    public List<FlowJson> list;
}
