/*
 * One page of LikeMsgJson items taken from the "likes" array, plus cursor and has_more.
 */
package com.galmevo.bts.json.my;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class LikeMsgDataJson {

    @JSONField(name = "has_more")
    public boolean has_more;
    @JSONField(name = "cursor")
    public String cursor;
    @JSONField(name = "likes")
    public List<LikeMsgJson> list;
}
