/*
 * One page of users from the "users" array, with the cursor and has_more values sent alongside
 * them.
 */
package com.galmevo.bts.json.member;

import com.alibaba.fastjson.annotation.JSONField;
import com.galmevo.bts.json.MemberJson;

import java.util.List;

public class MemberFavoredDataJson {

    @JSONField(name = "cursor")
    public String cursor;
    @JSONField(name = "has_more")
    public boolean has_more;
    @JSONField(name = "users")
    public List<MemberJson> users;

}
