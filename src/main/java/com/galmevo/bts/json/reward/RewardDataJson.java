/*
 * Groups the two reward payloads, bonus toast and red bag, parsed from one JSON object.
 */
package com.galmevo.bts.json.reward;

import com.alibaba.fastjson.annotation.JSONField;

public class RewardDataJson {
    @JSONField(name = "bonus_toast")
    public Bonus bonus_toast;
    @JSONField(name = "red_bag")
    public RedPacket red_bag;
}
