/*
 * Wraps one search entry that holds a member, post, tag or quote pair, with an int type for the
 * entry kind.
 */
package com.galmevo.bts.json.search;

import com.galmevo.bts.json.BaseTagJson;
import com.galmevo.bts.json.MemberJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.json.quote.QuotePairJson;

public class SearchJson {
    public MemberJson memberJson;
    public PostJson postJson;
    public BaseTagJson tagJson;
    public QuotePairJson quotePairJson;
    //条目类型
    public int type;
}
