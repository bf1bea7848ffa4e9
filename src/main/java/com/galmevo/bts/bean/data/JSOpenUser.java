/*
 * Holds a uid string and closeCurrent, each bound to its same-named JSON key.
 */
package com.galmevo.bts.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSOpenUser implements JSData{

    @JSONField(name = "uid")
    public String uid;

    @JSONField(name = "closeCurrent")
    public boolean closeCurrent;

}
