/*
 * Holds one page of post search results, with a cursor and has_more.
 */
package com.galmevo.bts.json.search;

import com.alibaba.fastjson.annotation.JSONField;
import com.galmevo.bts.json.post.PostJson;

import java.util.List;

public class SearchPostDataJson {
    @JSONField(name = "cursor")
    public String cursor;// varchar          游标
    @JSONField(name = "has_more")
    public boolean has_more;// boolean             是否还有更多
    /**
     * Entries parse as PostJson; if the list key is missing, the field is left null.
     */
    @JSONField(name = "list")
    public List<PostJson> list;
}
