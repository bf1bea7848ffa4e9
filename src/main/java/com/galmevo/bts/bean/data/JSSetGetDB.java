/*
 * A key string and a value string; both stay null when missing from the JSON.
 */
package com.galmevo.bts.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSSetGetDB implements JSData {

    @JSONField(name = "key")
    public String key;

    @JSONField(name = "value")
    public String value;

}
