/*
 * Parses one like entry with its user, action, post and cmt, and treats two entries as equal when
 * their hid matches.
 */
package com.galmevo.bts.json.my;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.galmevo.bts.json.MemberJson;
import com.galmevo.bts.json.comment.CommentJson;
import com.galmevo.bts.json.post.PostJson;

/**
 * 赞我的数据转化类
 */
public class LikeMsgJson {
    //关联的动态
    @JSONField(name = "hid")
    public String hid;
    //消息点赞时间
    @JSONField(name = "ct")
    public long ct;
    //点赞人
    @JSONField(name = "user")
    public MemberJson user;
    //类型 0：赞动态，1：赞评论，2：赞我的点赞
    @JSONField(name = "action")
    public int action;
    //动态
    @JSONField(name = "post")
    public PostJson post;
    //评论
    @JSONField(name = "cmt")
    public CommentJson cmt;

    public int type = 0;

    /**
     * Matching hid is enough, so entries with the same hid but a different ct or action are equal;
     * two null hids also match.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof LikeMsgJson)) {
            return false;
        }
        LikeMsgJson lastObj = (LikeMsgJson) obj;
        return TextUtils.equals(hid, lastObj.hid);
    }
}
