/*
 * A page of posts, with has_more and cursor for paging and list holding the posts.
 */
package com.galmevo.bts.json.post;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PostListJson {

    @JSONField(name = "has_more")
    public boolean has_more;

    @JSONField(name = "cursor")
    public String cursor;

    @JSONField(name = "list")
    public List<PostJson> list;
}
