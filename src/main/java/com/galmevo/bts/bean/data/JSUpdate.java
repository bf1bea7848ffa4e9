/*
 * Holds a url and a text string from same-named JSON keys.
 */
package com.galmevo.bts.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSUpdate implements JSData {

    @JSONField(name = "url")
    public String url;

    @JSONField(name = "text")
    public String text;

}
