/*
 * Holds a tid string and closeCurrent, which defaults to false when missing.
 */
package com.galmevo.bts.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSOpenTag implements JSData {

    @JSONField(name = "tid")
    public String tid;

    @JSONField(name = "closeCurrent")
    public boolean closeCurrent;

}
