/*
 * Holds from and to ccode strings plus a closeCurrent flag that stays false unless the JSON sets
 * it.
 */
package com.galmevo.bts.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSOpenCoinExchange implements JSData {

    @JSONField(name = "from_ccode")
    public String from_ccode;

    @JSONField(name = "to_ccode")
    public String to_ccode;

    @JSONField(name = "closeCurrent")
    public boolean closeCurrent;

}
