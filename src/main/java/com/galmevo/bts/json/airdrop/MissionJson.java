/*
 * Parses one mission from JSON through fastjson: identity and display text, countdown counters,
 * pool counts and amounts, and two lists of ConditionJson. The start timestamp is a long while
 * countdowns are int seconds. Dollar amounts arrive as float cents and coin amounts stay strings,
 * so formatting and arithmetic happen in calling code. Missing keys leave numbers at zero, flags
 * false and lists null.
 */
package com.galmevo.bts.json.airdrop;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class MissionJson {
    /**
     * 时间戳
     */
    @JSONField(name = "start_ts")
    public long start_ts;
    /**
     * 任务ID
     */
    @JSONField(name = "mission_id")
    public String mission_id;
    /**
     * 币种名称
     */
    @JSONField(name = "cname")
    public String cname;
    /**
     * 任务图片
     */
    @JSONField(name = "img")
    public String img;
    /**
     * 标题
     */
    @JSONField(name = "title")
    public String title;
    /**
     * 完成任务按钮文字
     */
    @JSONField(name = "finish_btn_text")
    public String finish_btn_text;
    /**
     * 任务列表展示时的说明
     */
    @JSONField(name = "list_desc")
    public String list_desc;
    /**
     * 任务详情展示时的说明
     */
    @JSONField(name = "detail_desc")
    public String detail_desc;
    /**
     * 已参与
     */
    @JSONField(name = "participated")
    public boolean participated;
    /**
     * A separate field from outside_intro below; the two are parsed independently and never merged
     * here.
     */
    @JSONField(name = "intro")
    public String intro;
    @JSONField(name = "status")
    public int status;
    @JSONField(name = "outside_intro")
    public String outside_intro;
    /**
     * An int count of seconds, like the countdowns below; zero is also what an absent key gives,
     * so callers cannot tell the two apart.
     */
    @JSONField(name = "secs_to_next")
    public int secs_to_next;
    /**
     * 倒计时
     */
    @JSONField(name = "secs_to_start")
    public int secs_to_start;
    /**
     * 任务资金池剩余次数
     */
    @JSONField(name = "crt_available_pnum")
    public int crt_available_pnum;
    /**
     * 任务资金池可用总次数
     */
    @JSONField(name = "crt_total_pnum")
    public int crt_total_pnum;
    /**
     * 任务资金池当前已用次数
     */
    @JSONField(name = "crt_used_pnum")
    public int crt_used_pnum;

    /**
     * 当前任务池总金额
     */
    @JSONField(name = "total_usd_cent")
    public float total_usd_cent;
    /**
     * 任务池总金额折合币量
     */
    @JSONField(name = "total_cnum")
    public String total_cnum;
    /**
     * 每份任务折合金额
     */
    @JSONField(name = "per_usd_cent")
    public float per_usd_cent;
    /**
     * 每份任务折合币量
     */
    @JSONField(name = "per_cnum")
    public String per_cnum;
    /**
     * 任务池初始总任务份数
     */
    @JSONField(name = "total_pnum")
    public int total_pnum;
    /**
     * 任务池已用任务数量
     */
    @JSONField(name = "used_pnum")
    public int used_pnum;
    /**
     * Two separate condition lists are kept; either is null when its key is absent, so check
     * before iterating.
     */
    @JSONField(name = "outside_conditions")
    public List<ConditionJson>  outside_conditions;
    @JSONField(name = "conditions")
    public List<ConditionJson>  conditions;
    /**
     * The mining counters are plain ints with no range checks; a missing key reads as zero.
     */
    @JSONField(name = "mining_life_days")
    public int mining_life_days;
    @JSONField(name = "mining_remain_times")
    public int mining_remain_times;
    @JSONField(name = "secs_to_mining_timeout")
    public int secs_to_mining_timeout;
}
