/*
 * One page of reload history as CoinWalletJson entries, with has_more and next_cursor_info for
 * paging, string amounts for received, to-receive and total, and a scheme URL plus a help id.
 */
package com.galmevo.bts.json.readmini;

import com.alibaba.fastjson.annotation.JSONField;
import com.galmevo.bts.json.reward.CoinWalletJson;

import java.util.List;

public class ReloadBonusDataJson {
    @JSONField(name = "has_more")
    public boolean has_more;
    @JSONField(name = "received")
    public String received;
    @JSONField(name = "to_receive")
    public String to_receive;
    @JSONField(name = "total")
    public String total;
    @JSONField(name = "next_cursor_info")
    public String next_cursor_info;
    @JSONField(name = "reload_his")
    public List<CoinWalletJson> reload_his;
    @JSONField(name = "predict_scheme_url")
    public String predict_scheme_url;
    @JSONField(name = "help_pid")
    public String help_pid;
}
