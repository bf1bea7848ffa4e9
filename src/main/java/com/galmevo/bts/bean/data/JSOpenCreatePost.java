/*
 * An int mode, 0 when absent, and a closeCurrent flag, false when absent.
 */
package com.galmevo.bts.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSOpenCreatePost implements JSData {

    @JSONField(name = "mode")
    public int mode;

    @JSONField(name = "closeCurrent")
    public boolean closeCurrent;

}
