/*
 * Holds pid and cid strings plus closeCurrent, each bound to its same-named JSON key.
 */
package com.galmevo.bts.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSOpenPost implements JSData{

    @JSONField(name = "pid")
    public String pid;

    @JSONField(name = "cid")
    public String cid;

    @JSONField(name = "closeCurrent")
    public boolean closeCurrent;

}
