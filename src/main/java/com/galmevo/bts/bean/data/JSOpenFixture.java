/*
 * Holds fixture_id and closeCurrent beside a tab string.
 */
package com.galmevo.bts.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSOpenFixture implements JSData {
    @JSONField(name = "fixture_id")
    public String fixture_id;

    /**
     * Starts as "0", which fastjson leaves in place when the JSON has no tab key.
     */
    @JSONField(name = "tab")
    public String tab = "0";

    @JSONField(name = "closeCurrent")
    public boolean closeCurrent;
}
