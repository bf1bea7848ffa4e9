/*
 * Holds bgColor and textStyle as raw strings; no colour parsing happens here.
 */
package com.galmevo.bts.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSSetNavTitle implements JSData{

    @JSONField(name = "bgColor")
    public String bgColor;

    @JSONField(name = "textStyle")
    public String textStyle;

}
