/*
 * Holds a red bag's pvt string and its description, read by fastjson.
 */
package com.galmevo.bts.json.reward;

import com.alibaba.fastjson.annotation.JSONField;

public class RedPacket {
    @JSONField(name = "pvt")
    public String pvt;
    @JSONField(name = "desc")
    public String desc;
}
