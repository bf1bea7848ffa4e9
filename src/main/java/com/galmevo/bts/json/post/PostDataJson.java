/*
 * One page of a post feed response, with cursor and has_more for paging, an optional message, and
 * top_posts kept separate from posts.
 */
package com.galmevo.bts.json.post;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

public class PostDataJson {

    @JSONField(name = "cursor")
    public String cursor;

    @JSONField(name = "has_more")
    public boolean has_more;

    @JSONField(name = "message")
    public String message;

    @JSONField(name = "top_posts")
    public List<PostJson> top_posts;
    @JSONField(name = "posts")
    public List<PostJson> posts;
}
