/*
 * Carries only closeCurrent, false unless the JSON sets it.
 */
package com.galmevo.bts.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSOpenWallet implements JSData{

    @JSONField(name = "closeCurrent")
    public boolean closeCurrent;

}
