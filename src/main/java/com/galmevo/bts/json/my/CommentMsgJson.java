/*
 * Parses one reply entry: the user, the comments on each side and the target post, and compares
 * entries by hid only.
 */
package com.galmevo.bts.json.my;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.galmevo.bts.json.MemberJson;
import com.galmevo.bts.json.comment.CommentJson;
import com.galmevo.bts.json.post.PostJson;

/**
 * 评论我的数据转化类
 */
public class CommentMsgJson {
    //关联的动态
    @JSONField(name = "hid")
    public String hid;
    //评论被回复或回复他人点赞时间
    @JSONField(name = "ct")
    public long ct;
    //回复人
    @JSONField(name = "user")
    public MemberJson user;
    //被回复评论 或者回复他人
    @JSONField(name = "from_cmt")
    public CommentJson from_cmt;
    //目标评论(回复自己)
    @JSONField(name = "to_cmt")
    public CommentJson to_cmt;
    //目标post(评论自己)
    @JSONField(name = "to_post")
    public PostJson to_post;

    public int type = 0;

    /**
     * Two entries are equal when their hid strings match, even if ct or user differ;
     * TextUtils.equals also counts two null hids as equal.
     */
    @Override
    public boolean equals(Object obj) {
        if (!(obj instanceof CommentMsgJson)) {
            return false;
        }
        CommentMsgJson lastObj = (CommentMsgJson) obj;
        return TextUtils.equals(hid, lastObj.hid);
    }
}
