/*
 * Describes one reward record, with its title, creation time, receive counts and prize amounts as
 * fastjson reads them.
 */
package com.galmevo.bts.json.reward;

import com.alibaba.fastjson.annotation.JSONField;

public class RewardGetJson {
    /**
     * Has no annotation; fastjson maps a public field by its own name, so only a JSON key named
     * type fills it.
     */
    public int type;

    @JSONField(name = "title")
    public String title;//变化明细

    @JSONField(name = "ct")
    public long ct;//创建时间

    @JSONField(name = "received_times")
    public int received_times;//红包等于领取人数， 砍价等于砍价的次数， 邀请红包等于邀请的红包数量

    @JSONField(name = "remain_receive_times")
    public int remain_receive_times;

    @JSONField(name = "total_prize_pvt")
    public String total_prize_pvt;//总奖金

    /**
     * The field is spelled waite_pvt while the JSON key is wait_pvt; the annotation keeps them
     * linked, so code must use waite_pvt.
     */
    @JSONField(name = "wait_pvt")
    public String waite_pvt;

    /**
     * Unannotated, so fastjson fills it only from a key named dataJson.
     */
    public RewardGetDataJson dataJson;
}
