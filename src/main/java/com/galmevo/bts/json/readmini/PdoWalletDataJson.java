/*
 * One page of wallet entries from "list", with the "cursor" and "has_more" paging values read
 * alongside.
 */
package com.galmevo.bts.json.readmini;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PdoWalletDataJson {
    @JSONField(name = "cursor")
    public String cursor;
    @JSONField(name = "has_more")
    public boolean has_more;
    @JSONField(name = "list")
    public List<PdoWalletJson> list;
}
