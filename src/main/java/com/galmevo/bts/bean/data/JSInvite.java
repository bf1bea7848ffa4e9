/*
 * Holds a code and a url, each bound to its same-named JSON key.
 */
package com.galmevo.bts.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSInvite implements JSData {

    @JSONField(name = "code")
    public String code;

    @JSONField(name = "url")
    public String url;

}
