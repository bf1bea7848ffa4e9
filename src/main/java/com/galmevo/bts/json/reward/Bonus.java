/*
 * Holds the bonus toast's pvt string, read by fastjson from key "pvt".
 */
package com.galmevo.bts.json.reward;

import com.alibaba.fastjson.annotation.JSONField;

public class Bonus {
    @JSONField(name = "pvt")
    public String pvt;
}
