/*
 * Describes one pvt wallet change: the change amount, the creation time, a reason and the amount
 * after the change.
 */
package com.galmevo.bts.json.reward;

import com.alibaba.fastjson.annotation.JSONField;

public class RewardWalletJson {
    /**
     * Unannotated, so only a JSON key named type fills it; the same holds for dataJson below.
     */
    public int type;

    @JSONField(name = "change_pvt_num")
    public String change_pvt_num;//变化数目

    @JSONField(name = "ct")
    public long ct;//创建时间

    @JSONField(name = "reason")
    public String reason;//变化明细

    @JSONField(name = "total_pvt_num")
    public String total_pvt_num;//变化后数目

    public RewardWalletDataJson dataJson;
}
