/*
 * Holds one page of withdrawal history: the entries, a cursor string, and a has_more flag that
 * defaults to false.
 */
package com.galmevo.bts.json.airdrop;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class WithdrawHistoryDataJson {
    @JSONField(name = "list")
    public List<WithdrawHistoryJson> list;
    @JSONField(name = "cursor")
    public String cursor;
    @JSONField(name = "has_more")
    public boolean has_more;
}
