/*
 * Two int fields, sub_status and sub_type, both 0 when absent, plus an args string.
 */
package com.galmevo.bts.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSSubService implements JSData {
    @JSONField(name = "sub_status")
    public int sub_status;
    @JSONField(name = "sub_type")
    public int sub_type;

    @JSONField(name = "args")
    public String args;

}
