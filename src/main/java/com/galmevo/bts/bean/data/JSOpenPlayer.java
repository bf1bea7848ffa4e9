/*
 * Holds player_id and closeCurrent beside a tab string.
 */
package com.galmevo.bts.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSOpenPlayer implements JSData {
    @JSONField(name = "player_id")
    public String player_id;

    /**
     * Defaults to "0" and keeps that value whenever the payload omits tab.
     */
    @JSONField(name = "tab")
    public String tab = "0";

    @JSONField(name = "closeCurrent")
    public boolean closeCurrent;
}
