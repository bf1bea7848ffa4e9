/*
 * Extends the base tag with hot posts, a view count and nested tags. Two entries count as equal
 * when their tid strings match.
 */
package com.galmevo.bts.json.tag;

import android.text.TextUtils;

import com.alibaba.fastjson.annotation.JSONField;
import com.galmevo.bts.json.BaseTagJson;
import com.galmevo.bts.json.post.PostJson;

import java.util.List;

public class DiscoverJson extends BaseTagJson {
    //类型
    public int type;
    @JSONField(name = "hot_posts")//热门推文
    public List<PostJson> hot_posts;
    @JSONField(name = "view_num")//浏览数
    public int view_num;
    /**
     * Unannotated, so fastjson fills it only from a JSON key named list.
     */
    public List<BaseTagJson> list;

    //按 tid 判断相等
    @Override
    public boolean equals(Object obj) {
        // Subclasses of DiscoverJson also pass this check; any other type, including a plain
        // BaseTagJson, returns false.
        if (obj instanceof DiscoverJson) {
            DiscoverJson discoverJson = (DiscoverJson) obj;
            // TextUtils.equals treats two null tids as equal, so entries without a tid all match
            // one another.
            return TextUtils.equals(this.tid, discoverJson.tid);
        }
        return false;
    }
}
