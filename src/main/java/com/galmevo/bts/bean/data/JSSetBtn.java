/*
 * Holds button text and a scheme string, bound to same-named JSON keys.
 */
package com.galmevo.bts.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSSetBtn implements JSData {

    @JSONField(name = "text")
    public String text;

    @JSONField(name = "scheme")
    public String scheme;

}
