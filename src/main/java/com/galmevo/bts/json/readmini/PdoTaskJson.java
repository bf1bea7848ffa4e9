/*
 * One task entry: display texts, a reward string, a reach_max flag, an int type and a scheme
 * string.
 */
package com.galmevo.bts.json.readmini;

import com.alibaba.fastjson.annotation.JSONField;

public class PdoTaskJson {
    @JSONField(name = "title")
    public String title;
    @JSONField(name = "reward")
    public String reward;
    @JSONField(name = "text")
    public String text;
    @JSONField(name = "btn_text")
    public String btn_text;
    /**
     * Stays false when the key is missing from the JSON.
     */
    @JSONField(name = "reach_max")
    public boolean reach_max;
    @JSONField(name = "type")
    public int type;
    @JSONField(name = "scheme")
    public String scheme;
}
