/*
 * Maps the response's "tags" array onto list, parsing each element as MemberTagJson. The array is
 * taken as given, so its order and any repeated ids carry straight into the list.
 */
package com.galmevo.bts.json.member;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.List;

/**
 * The field is named list while the JSON key is tags; the JSONField annotation bridges the two, so
 * renaming the field does not change parsing.
 */
public class MemberTagDataJson {

    /**
     * tags : [{"id":"1582194819-4437356","title":"这个pk标553","status":0,"bg_img":"1583151654-7803054","ts":0,"t_type":2,"is_fit":0,"rate":1.6666699999999999,"recList":[{"id":1,"title":"梅西","hasFollowed":0,"postId":0},{"id":1,"title":"梅西","hasFollowed":0,"postId":0}]},{"id":"1582194819-4437351","title":"这个pk标553","status":0,"bg_img":"1583151654-7803054","ts":0,"t_type":2,"is_fit":0,"rate":1.6666699999999999,"recList":[{"id":1,"title":"梅西","hasFollowed":0,"postId":0},{"id":1,"title":"梅西","hasFollowed":0,"postId":0}]},{"id":"1582194819-4437356","title":"这个pk标553","status":0,"bg_img":"1583151654-7803054","ts":0,"t_type":2,"is_fit":0,"rate":1.6666699999999999,"recList":[{"id":1,"title":"梅西","hasFollowed":0,"postId":0},{"id":1,"title":"梅西","hasFollowed":0,"postId":0}]},{"id":"1582194819-4437356","title":"这个pk标553","status":0,"bg_img":"1583151654-7803054","ts":0,"t_type":2,"is_fit":0,"rate":1.6666699999999999,"recList":[{"id":1,"title":"梅西","hasFollowed":0,"postId":0},{"id":1,"title":"梅西","hasFollowed":0,"postId":0}]}]
     */

    @JSONField(name = "tags")
    public List<MemberTagJson> list;


}
