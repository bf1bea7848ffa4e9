/*
 * Wraps the JSON list key as a list of RecListJson items; it is not Parcelable.
 */
package com.galmevo.bts.json;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class RecListDataJson {

    @JSONField(name = "list")
    public List<RecListJson> list;
}
