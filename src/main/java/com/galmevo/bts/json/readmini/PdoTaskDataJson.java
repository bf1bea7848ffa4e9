/*
 * Holds the list of tasks read from the JSON key "tasks".
 */
package com.galmevo.bts.json.readmini;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PdoTaskDataJson {
    @JSONField(name = "tasks")
    public List<PdoTaskJson> tasks;
}
