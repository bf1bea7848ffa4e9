/*
 * fastjson binds the JSON key text to the field named code.
 */
package com.galmevo.bts.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSCopy implements JSData {

    @JSONField(name = "text")
    public String code;

}
