/*
 * Extends BaseTagJson, so the tag's own JSON fields come from the parent, and adds unannotated
 * members for list display.
 */
package com.galmevo.bts.json.member;

import com.galmevo.bts.json.BaseTagJson;
import com.galmevo.bts.json.MemberJson;
import com.galmevo.bts.json.RecListJson;
import com.galmevo.bts.json.tag.TagGroupJson;

import java.util.List;

public class MemberTagJson extends BaseTagJson {

    /**
     * id : 1582194819-4437356
     * title : 这个pk标553
     * status : 0
     * bg_img : 1583151654-7803054
     * ts : 0
     * t_type : 2
     * is_fit : 0
     * rate : 1.6666699999999999
     * recList : [{"id":1,"title":"梅西","hasFollowed":0,"postId":0},{"id":1,"title":"梅西","hasFollowed":0,"postId":0}]
     */


    public List<RecListJson> recListJsons;

    //标记下载文件类型
    public int dataType;
    //数据列表类型
    public int type = 4;

    /**
     * These added members carry no JSONField annotation; each starts at null, false or 0, while
     * type above starts at 4.
     */
    public boolean isRec;

    public BaseTagJson baseTagJson;

    public MemberJson memberJson;

    public TagGroupJson tagGroupJson;
}
