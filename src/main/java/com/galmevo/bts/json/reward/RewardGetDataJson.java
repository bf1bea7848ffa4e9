/*
 * Holds one page of reward records, with the received, waiting and total pvt amounts as strings.
 */
package com.galmevo.bts.json.reward;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class RewardGetDataJson {
    @JSONField(name = "has_more")
    public boolean has_more;

    @JSONField(name = "cursor")
    public String cursor;

    @JSONField(name = "received_pvt")
    public String received_pvt;//已领取的pvts

    @JSONField(name = "wait_pvt")
    public String wait_pvt;//待领取的pvts

    @JSONField(name = "total_rewards_pvt")
    public String total_rewards_pvt;//总奖品的pvts

    /**
     * The JSON key is rewards but the field is named list; the annotation links them, so code must
     * use list.
     */
    @JSONField(name = "rewards")
    public List<RewardGetJson> list;
}
