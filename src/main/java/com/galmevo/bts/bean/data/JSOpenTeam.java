/*
 * Holds team_id and closeCurrent beside a tab string.
 */
package com.galmevo.bts.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSOpenTeam implements JSData {

    @JSONField(name = "team_id")
    public String team_id;

    /**
     * Initialized to "0", so that value survives parsing when no tab key is sent.
     */
    @JSONField(name = "tab")
    public String tab = "0";

    @JSONField(name = "closeCurrent")
    public boolean closeCurrent;

}
