/*
 * One page of followed posts: PostJson items in list, with the cursor and has_more paging values.
 */
package com.galmevo.bts.json.folllow;

import com.alibaba.fastjson.annotation.JSONField;
import com.galmevo.bts.json.post.PostJson;

import java.util.List;

public class FollowPostJson {
    @JSONField(name = "cursor")
    public String cursor;
    @JSONField(name = "has_more")
    public boolean has_more;

    @JSONField(name = "list")
    public List<PostJson> list;
}
