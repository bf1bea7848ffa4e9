/*
 * Carries a single toast message string, parsed from JSON key toast_msg.
 */
package com.galmevo.bts.json.reward;

import com.alibaba.fastjson.annotation.JSONField;

public class ToastMsgJson {
    @JSONField(name = "toast_msg")
    public String toast_msg;
}
