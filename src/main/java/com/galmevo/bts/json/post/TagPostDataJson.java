/*
 * One page of posts with cursor and has_more for paging, mapped from JSON by fastjson.
 */
package com.galmevo.bts.json.post;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class TagPostDataJson {

    @JSONField(name = "cursor")
    public String cursor;
    @JSONField(name = "has_more")
    public boolean has_more;
    @JSONField(name = "posts")
    public List<PostJson> posts;
}
