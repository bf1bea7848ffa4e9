/*
 * Holds xch_pair_id and tid strings, both null when absent, and a closeCurrent flag that defaults
 * to false.
 */
package com.galmevo.bts.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSOpenQuote implements JSData {

    @JSONField(name = "xch_pair_id")
    public String xch_pair_id;

    @JSONField(name = "tid")
    public String tid;

    @JSONField(name = "closeCurrent")
    public boolean closeCurrent;

}
