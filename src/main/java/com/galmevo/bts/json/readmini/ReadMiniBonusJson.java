/*
 * One bonus entry: the coin number, code and name as strings, a description, a display string, and
 * three ints.
 */
package com.galmevo.bts.json.readmini;

import com.alibaba.fastjson.annotation.JSONField;

public class ReadMiniBonusJson {
    @JSONField(name = "cnum")
    public String cnum;
    @JSONField(name = "desc")
    public String desc;
    @JSONField(name = "ccode")
    public String ccode;
    @JSONField(name = "cname")
    public String cname;
    @JSONField(name = "show_coin_num")
    public String show_coin_num;
    /**
     * An int read straight from "wait_secs", which stays zero when the key is absent.
     */
    @JSONField(name = "wait_secs")
    public int wait_secs;
    @JSONField(name = "usd_cent")
    public int usd_cent;
    @JSONField(name = "show_usd_cent")
    public int show_usd_cent;
}
