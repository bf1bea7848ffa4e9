/*
 * Holds one user group from JSON with its members and counts, plus two local flags, isNewGroup and
 * selected, that have no @JSONField binding.
 */
package com.galmevo.bts.json;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class UserGroupItemJson {

    @JSONField(name = "user_group_id")
    public String user_group_id;
    @JSONField(name = "uid")
    public String uid;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "members")
    public List<MemberJson> members;
    @JSONField(name = "member_count")
    public int member_count;
    @JSONField(name = "ct")
    public int ct;

    public boolean isNewGroup;
    public boolean selected;

    /**
     * The text lists every field except isNewGroup, and prints members through the list's own
     * toString.
     */
    @Override
    public String toString() {
        return "UserGroupItemJson{" +
                "user_group_id='" + user_group_id + '\'' +
                ", uid='" + uid + '\'' +
                ", name='" + name + '\'' +
                ", members=" + members +
                ", member_count=" + member_count +
                ", ct=" + ct +
                ", selected=" + selected +
                '}';
    }
}
