/*
 * Wraps the user object that the JSON returns under the key user.
 */
package com.galmevo.bts.json.account;

import com.alibaba.fastjson.annotation.JSONField;

public class GuestAccountJson {
    @JSONField(name = "user")
    public UserAccountJson user;
}
