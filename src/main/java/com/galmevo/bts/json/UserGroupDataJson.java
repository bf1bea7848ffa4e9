/*
 * Wraps the user_groups JSON array as a list of UserGroupItemJson.
 */
package com.galmevo.bts.json;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class UserGroupDataJson {

    @JSONField(name = "user_groups")
    public List<UserGroupItemJson> user_groups;

}
