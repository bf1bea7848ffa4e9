package com.galmevo.bts.json.tagdetail;

import com.alibaba.fastjson.annotation.JSONField;
import com.galmevo.bts.json.BaseTagJson;

/**
 * Tag detail response: the tag itself.
 */
public class TagDetailDataJson {
    @JSONField(name = "tag")
    public BaseTagJson tag;
}
