/*
 * One ccode plus closeCurrent, which defaults to false when its key is missing.
 */
package com.galmevo.bts.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSOpenCoinWalletDetail implements JSData {

    @JSONField(name = "ccode")
    public String ccode;

    @JSONField(name = "closeCurrent")
    public boolean closeCurrent;

}
