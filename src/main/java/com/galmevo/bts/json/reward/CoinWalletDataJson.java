/*
 * Wraps one page of a coin wallet response. It holds the coin's id, name and balance, nested
 * reload and charge-activity objects, and a list of CoinWalletJson records with cursor and
 * has_more.
 */
package com.galmevo.bts.json.reward;

import com.alibaba.fastjson.annotation.JSONField;
import com.galmevo.bts.json.readmini.ReloadJson;

import java.util.List;

/**
 * coin_num stays a String, so the balance keeps the server's exact text until a caller parses it.
 */
public class CoinWalletDataJson {
    //币id
    @JSONField(name = "wid")
    public String wid;
    //币简称
    @JSONField(name = "cname")
    public String cname;
    //游标
    @JSONField(name = "cursor")
    public String cursor;
    //是否有更多
    @JSONField(name = "has_more")
    public boolean has_more;
    //币数量
    @JSONField(name = "coin_num")
    public String coin_num;
    //充值信息
    @JSONField(name = "reload_info")
    public ReloadJson reload_info;
    /**
     * Has no nested type; fastjson copies the JSON string as it is.
     */
    @JSONField(name = "help_pid")
    public String help_pid;
    //充值活动信息
    @JSONField(name = "charge_activity_info")
    public ChargeInfoJson charge_activity_info;
    //币的记录
    @JSONField(name = "list")
    public List<CoinWalletJson> list;
}
