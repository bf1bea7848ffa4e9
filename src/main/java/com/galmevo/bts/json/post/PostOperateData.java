/*
 * Wraps the PostOperateJson entries found under the JSON key list.
 */
package com.galmevo.bts.json.post;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PostOperateData {

    @JSONField(name = "list")
    public List<PostOperateJson> list;
}
