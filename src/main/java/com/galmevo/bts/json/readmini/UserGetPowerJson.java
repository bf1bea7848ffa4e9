/*
 * Holds the total received pdo as a ready-formatted string, a user count, and MemberJson entries
 * from "read_mini_tops".
 */
package com.galmevo.bts.json.readmini;

import com.alibaba.fastjson.annotation.JSONField;
import com.galmevo.bts.json.MemberJson;

import java.util.List;

public class UserGetPowerJson {
    @JSONField(name = "total_received_pdo_pretty")
    public String total_received_pdo_pretty;
    @JSONField(name = "read_mini_user_num")
    public int read_mini_user_num;
    @JSONField(name = "read_mini_tops")
    public List<MemberJson> read_mini_tops;
}
