/*
 * One page of CommentMsgJson items taken from the "replies" array, plus cursor and has_more.
 */
package com.galmevo.bts.json.my;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class CommentMsgDataJson {

    @JSONField(name = "has_more")
    public boolean has_more;
    @JSONField(name = "cursor")
    public String cursor;
    @JSONField(name = "replies")
    public List<CommentMsgJson> list;

}
