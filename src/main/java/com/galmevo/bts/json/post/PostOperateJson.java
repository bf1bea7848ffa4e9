/*
 * Carries a subset of PostJson's counters and flags under the same JSON keys, tied to a post by
 * pid. Its plain fields are filled by fastjson, and the class is not parcelable.
 */
package com.galmevo.bts.json.post;

import com.alibaba.fastjson.annotation.JSONField;
import com.galmevo.bts.json.comment.CommentJson;

import java.util.List;

public class PostOperateJson {

    @JSONField(name = "pid")
    public String pid;
    @JSONField(name = "likes")
    public int likes;
    @JSONField(name = "liked")
    public boolean liked;
    @JSONField(name = "participate_num")
    public int participate_num;
    @JSONField(name = "cmts")
    public int cmts;
    @JSONField(name = "bull_num")
    public int bull_num;
    @JSONField(name = "bear_num")
    public int bear_num;
    @JSONField(name = "fine_comments")
    public List<CommentJson> fine_comments;
}
