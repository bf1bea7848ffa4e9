/*
 * Holds only the boolean "reach_max", which stays false when the key is absent.
 */
package com.galmevo.bts.json.readmini;

import com.alibaba.fastjson.annotation.JSONField;

public class ReachReadRewardLimitJson {
    @JSONField(name = "reach_max")
    public boolean reach_max;
}
