/*
 * Holds one text string, bound to the JSON key text.
 */
package com.galmevo.bts.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSToast implements JSData{

    @JSONField(name = "text")
    public String text;

}
