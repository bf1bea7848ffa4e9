/*
 * Wraps the single post returned under the JSON key post.
 */
package com.galmevo.bts.json.post;

import com.alibaba.fastjson.annotation.JSONField;

public class PostDetailJson {

    @JSONField(name = "post")
    public PostJson post;
}
