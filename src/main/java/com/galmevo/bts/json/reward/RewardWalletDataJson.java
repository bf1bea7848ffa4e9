/*
 * Holds one page of pvt wallet changes, along with the total, received, waiting and current pvt
 * amounts as strings.
 */
package com.galmevo.bts.json.reward;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class RewardWalletDataJson {
    @JSONField(name = "total_rewards_pvt")
    public String total_rewards_pvt;//总奖金

    @JSONField(name = "received_pvt")
    public String received_pvt;//已领取的pvts

    @JSONField(name = "wait_pvt")
    public String wait_pvt;//待领取的pvts

    @JSONField(name = "pvt_num")
    public String pvt_num;//当前pvt数量

    @JSONField(name = "cursor")
    public String cursor;//游标

    @JSONField(name = "has_more")
    public boolean has_more;//是否还有更多
    /**
     * Each entry parses as a RewardWalletJson; if the list key is missing, fastjson leaves the
     * field null rather than empty.
     */
    @JSONField(name = "list")
    public List<RewardWalletJson> list;
}
