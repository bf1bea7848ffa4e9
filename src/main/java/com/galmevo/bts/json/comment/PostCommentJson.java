/*
 * Same shape as CommentListJson, except that fastjson fills list from the cmts key.
 */
package com.galmevo.bts.json.comment;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PostCommentJson {
    @JSONField(name = "cursor")
    public String cursor;
    @JSONField(name = "has_more")
    public boolean has_more;
    @JSONField(name = "cmts")
    public List<CommentJson> list;
}
