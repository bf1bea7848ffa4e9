/*
 * Holds a url and an external value kept as a string, not a boolean, plus two flags that default
 * to false.
 */
package com.galmevo.bts.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSOpenWindow implements JSData{

    @JSONField(name = "url")
    public String url;

    @JSONField(name = "external")
    public String external;

    @JSONField(name = "need_user_info")
    public boolean need_user_info;

    @JSONField(name = "closeCurrent")
    public boolean closeCurrent;

}
