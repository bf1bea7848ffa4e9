/*
 * One page of users from JSON: the list, whether more pages exist, and the cursor for the next
 * page.
 */
package com.galmevo.bts.json;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * 用户列表实体
 */

public class UserDataJson {

    @JSONField(name = "has_more")
    public boolean has_more; //	bool	指示是否还有更多结果
    @JSONField(name = "cursor")
    public String cursor; // 游标,标志下一页的位置
    @JSONField(name = "list")
    public List<MemberJson> list;

}
