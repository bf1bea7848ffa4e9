package com.galmevo.bts.json.folllow;

import com.alibaba.fastjson.annotation.JSONField;
import com.galmevo.bts.json.MemberJson;
import com.galmevo.bts.json.comment.CommentJson;
import com.galmevo.bts.json.post.PostJson;

/**
 * One entry of the follow feed. Only the payload that matches the entry kind is expected to be
 * filled; user, comment and post stay null when the JSON leaves them out.
 */
public class FlowJson {

    /**
     * ftype : per/tag/jc/post/cmt
     * fid : per的用户id/tag的tag id/jc为 ft为项目创建时间
     * ft : 创建时间
     * "user": {
     * "id": 1, "name": "xxx", "icon": "1565250473-5050733", "type": 0, "tags":[], "tag_count" : 10,
     * "has_v":1, "verified_name": "xxx", "odds_roi":0, "hit_rate":1.6,  "achievement":316431
     * "level": 0, "win_count":1, "predict_count":60, "profit_rate":0.13, "has_followed":0
     * }
     * 实际数据字段为tag或项目或post或cmt或user
     */
    @JSONField(name = "ftype")
    public int ftype;
    /**
     * Kept as a String because, per the note above, it holds a user id or a tag id depending on
     * ftype.
     */
    @JSONField(name = "fid")
    public String fid;
    @JSONField(name = "ft")
    public long ft;
    @JSONField(name = "desc")
    public String desc;

    @JSONField(name = "user")
    public MemberJson user;

    @JSONField(name = "comment")
    public CommentJson comment;
    @JSONField(name = "post")
    public PostJson post;
}
