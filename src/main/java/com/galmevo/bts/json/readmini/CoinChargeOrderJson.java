/*
 * A coin charge order as fastjson reads it: an address, info text and an H5 variant, an int
 * expiry, a flag for showing the time, the coin name, the vendor and a help id.
 */
package com.galmevo.bts.json.readmini;

import com.alibaba.fastjson.annotation.JSONField;

public class CoinChargeOrderJson {
    @JSONField(name = "address")
    public String address;
    @JSONField(name = "info")
    public String info;
    @JSONField(name = "info_h5")
    public String info_h5;
    @JSONField(name = "expires_t")
    public int expires_t;
    @JSONField(name = "show_time")
    public boolean show_time;
    @JSONField(name = "coin_name")
    public String coin_name;
    @JSONField(name = "vendor")
    public String vendor;
    @JSONField(name = "help_pid")
    public String help_pid;
}
