package com.galmevo.bts.json.tag;

import com.alibaba.fastjson.annotation.JSONField;

/**
 * All three are strings. A missing key leaves its field null.
 */
public class TagGroupJson {
    //gid varchar 必填 套图id
    @JSONField(name = "gid")
    public String gid;
    //name varchar 必填 套图名
    @JSONField(name = "name")
    public String name;
    //cover varchar 必填 套图封面
    @JSONField(name = "cover")
    public String cover;
}
