/*
 * One page of comments, read from the list key together with the cursor and has_more values sent
 * with it.
 */
package com.galmevo.bts.json.comment;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class CommentListJson {
    @JSONField(name = "cursor")
    public String cursor;
    @JSONField(name = "has_more")
    public boolean has_more;
    @JSONField(name = "list")
    public List<CommentJson> list;
}
