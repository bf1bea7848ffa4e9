/*
 * Gathers the read-mini state: one waiting bonus, two bonus lists, the balance and today's pdo as
 * strings, and a blacklist flag with its appeal id.
 */
package com.galmevo.bts.json.readmini;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class ReadMiniJson {
    @JSONField(name = "wait_bonus")
    public ReadMiniBonusJson wait_bonus;
    /**
     * Filled from the "_v2" keys, so these field names differ from their JSON keys.
     */
    @JSONField(name = "today_bonus_v2")
    public List<ReadMiniBonusJson> today_bonus;
    @JSONField(name = "wait_receive_bonus_v2")
    public List<ReadMiniBonusJson> wait_receive_bonus;
    @JSONField(name = "balance")
    public String balance;
    @JSONField(name = "black_appeal_pid")
    public String black_appeal_pid;
    @JSONField(name = "is_black")
    public boolean is_black;
    @JSONField(name = "today_pdo")
    public String today_pdo;
}
