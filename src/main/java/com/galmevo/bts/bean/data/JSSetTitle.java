/*
 * Holds text and textColor strings; the colour is kept unparsed.
 */
package com.galmevo.bts.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSSetTitle implements JSData{

    @JSONField(name = "text")
    public String text;

    @JSONField(name = "textColor")
    public String textColor;

}
