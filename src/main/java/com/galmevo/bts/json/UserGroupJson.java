/*
 * Wraps one user group, read from the user_group JSON key.
 */
package com.galmevo.bts.json;

import com.alibaba.fastjson.annotation.JSONField;

public class UserGroupJson {

    @JSONField(name = "user_group")
    public UserGroupItemJson user_group;

}
