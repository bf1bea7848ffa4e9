/*
 * Builds the JSON request bodies for follow, fan, tag, user-group and feed requests, hands each
 * one to the matching FollowService call, and returns that call's Observable unchanged. Every
 * public method creates a fresh JSONObject, fills only the keys that endpoint reads, and passes it
 * on, so calls share no state beyond the service proxy held in a field. Paging methods take a
 * cursor string; some leave it out when it is empty, while others always send it. Feed queries
 * also attach post and flow type lists, which are read from ServerHelper on each call.
 */
package com.galmevo.bts.api.follow;

import android.text.TextUtils;

import cn.galbelor.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.api.ServerHelper;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.UserGroupDataJson;
import com.galmevo.bts.json.UserGroupJson;
import com.galmevo.bts.json.folllow.FollowFlowJson;
import com.galmevo.bts.json.folllow.FollowMyTagListJson;
import com.galmevo.bts.json.folllow.FunsDataJson;
import com.galmevo.bts.json.member.MemberFavoredDataJson;
import com.galmevo.bts.json.member.MemberTagDataJson;
import com.galmevo.bts.json.post.PostDataJson;
import com.galmevo.bts.json.post.PostListJson;

import rx.Observable;

public class FollowApi {

    /**
     * Created once per FollowApi instance from the shared HttpEngine, and every method below sends
     * its request through this one proxy.
     */
    private FollowService followService = HttpEngine.getInstance().create(FollowService.class);

    /**
     * 关注或取消关注标签或用户
     * @param isCancel true 为取消关注
     * @param isUser true 为用户，false 为标签
     * @param id 用户或标签的id
     */
    public Observable<EmptyJson> follow(boolean isCancel, boolean isUser, String id) {
        JSONObject object = new JSONObject();
        // The endpoint takes arrays of ids, so a single id is wrapped; for example isCancel=false,
        // isUser=true and id "42" give {"new_uids":["42"]}.
        JSONArray arrayIds = new JSONArray();
        arrayIds.add(id);
        // The two flags pick exactly one of four keys, so one call either adds or removes, and
        // acts on users or on tags but never on both.
        if (isCancel) {
            if (isUser) {
                object.put("del_uids", arrayIds);
            } else {
                object.put("del_tids", arrayIds);
            }
        } else {
            if (isUser) {
                object.put("new_uids", arrayIds);
            } else {
                object.put("new_tids", arrayIds);
            }
        }
        return followService.follow(object);
    }

    public Observable<FollowMyTagListJson> followTags() {
        JSONObject object = new JSONObject();
        return followService.followTags(object);
    }

    /**
     * 我的粉丝
     *
     * @param isReset 是否重置粉丝新增个数
     * @param cursor 分页游标，为空时不传
     */
    public Observable<FunsDataJson> myFunsData(boolean isReset, String cursor) {
        JSONObject object = new JSONObject();
        // Always sent, so passing false still puts reset_badge:false in the body.
        object.put("reset_badge", isReset);
        // A null or empty cursor leaves the key out, which is how the service docs say the first
        // page is requested.
        if (!TextUtils.isEmpty(cursor)) object.put("cursor", cursor);
        return followService.myFunsData(object);
    }

    /**
     * 他的粉丝
     *
     * @param uid 他的id
     * @param cursor 分页游标，为空时不传
     */
    public Observable<FunsDataJson> userFunsData(String uid, String cursor) {
        JSONObject object = new JSONObject();
        // This endpoint takes the target user as to_uid, whereas userFollowsData and
        // userFollowTagsData send dst_uid; keep each key as written.
        object.put("to_uid", uid);
        if (!TextUtils.isEmpty(cursor)) object.put("cursor", cursor);
        return followService.userFunsData(object);
    }

    /**
     * 他的关注列表
     * @param uid 他的id
     * @param cursor 分页游标，为空时不传
     */
    public Observable<FunsDataJson> userFollowsData(String uid, String cursor) {
        JSONObject object = new JSONObject();
        object.put("dst_uid", uid);
        if (!TextUtils.isEmpty(cursor)) object.put("cursor", cursor);
        return followService.userFollowsData(object);
    }

    /**
     * 我的关注列表
     * @param cursor 分页游标，为空时不传
     */
    public Observable<FunsDataJson> myFollowsData(String cursor) {
        JSONObject object = new JSONObject();
        // With no cursor the body is an empty object, which requests the first page.
        if (!TextUtils.isEmpty(cursor)) object.put("cursor", cursor);
        return followService.myFollowsData(object);
    }

    /**
     * 他的关注标签列表
     * @param uid 他的id
     */
    public Observable<MemberTagDataJson> userFollowTagsData(String uid) {
        JSONObject object = new JSONObject();
        object.put("dst_uid", uid);
        return followService.userFollowTagsData(object);
    }

    /**
     * 我的关注标签列表
     */
    public Observable<MemberTagDataJson> myFollowTagsData() {
        JSONObject object = new JSONObject();
        return followService.myFollowTagsData(object);
    }

    /**
     * 修改用户分组
     */
    public Observable<EmptyJson> followUpdateUserGroup(String user_group_id, String name, JSONArray new_uids, JSONArray del_uids) {
        JSONObject object = new JSONObject();
        object.put("user_group_id", user_group_id);
        object.put("name", name);
        // Both arrays are put exactly as given, so a single request can add some uids to the group
        // and remove others.
        object.put("new_uids", new_uids);
        object.put("del_uids", del_uids);
        return followService.followUpdateUserGroup(object);
    }

    /**
     * 修改多个用户分组
     */
    public Observable<EmptyJson> followUpdateUserGroup(JSONArray user_group_ids, String name, JSONArray new_uids, JSONArray del_uids) {
        JSONObject object = new JSONObject();
        // Same endpoint as the single-group overload, but keyed user_group_ids, so one name and
        // one pair of uid lists apply to several groups at once.
        object.put("user_group_ids", user_group_ids);
        object.put("name", name);
        object.put("new_uids", new_uids);
        object.put("del_uids", del_uids);
        return followService.followUpdateUserGroup(object);
    }

    public Observable<UserGroupJson> followCreateUserGroup(String name) {
        JSONObject object = new JSONObject();
        object.put("name", name);
        return followService.followCreateUserGroup(object);
    }

    public Observable<EmptyJson> followDeleteUserGroup(String user_group_id) {
        JSONObject object = new JSONObject();
        object.put("user_group_id", user_group_id);
        return followService.followDeleteUserGroup(object);
    }

    public Observable<UserGroupJson> followUserGroupDetail(String user_group_id) {
        JSONObject object = new JSONObject();
        object.put("user_group_id", user_group_id);
        return followService.followUserGroupDetail(object);
    }

    public Observable<UserGroupDataJson> followMyUserGroups() {
        JSONObject object = new JSONObject();
        return followService.followMyUserGroups(object);
    }

    public Observable<PostDataJson> followFavorUserPosts(String cursor, String tid, String user_group_id) {
        JSONObject object = new JSONObject();
        // Unlike the fan and follow lists, cursor, tid and user_group_id are put even when null or
        // empty, so each key is present whatever the caller passes.
        object.put("cursor", cursor);
        object.put("tid", tid);
        object.put("user_group_id", user_group_id);
        return followService.followFavorUserPosts(object);
    }

    public Observable<MemberFavoredDataJson> myFavoredPeople(String cursor, String word) {
        JSONObject object = new JSONObject();
        object.put("cursor", cursor);
        // word is a search term for the list; this goes to the same path as myFollowsData, but the
        // reply is parsed as MemberFavoredDataJson.
        object.put("word", word);
        return followService.myFavoredPeople(object);
    }

    public Observable<FollowFlowJson> followFlow(String cursor) {
        JSONObject object = new JSONObject();
        // Post and flow type lists are read from ServerHelper on every call, so each page request
        // carries whatever those methods return at that moment.
        object.put("ptypes", ServerHelper.getPostType());
        object.put("ftypes", ServerHelper.getFlowType());
        object.put("cursor", cursor);
        return followService.followFlow(object);
    }

    public Observable<PostListJson> followPostsFavorTagsQuery(String cursor) {
        JSONObject object = new JSONObject();
        // Only post types are sent here, because this tag feed takes no flow types.
        object.put("ptypes", ServerHelper.getPostType()); // post type
        object.put("cursor", cursor);
        return followService.followPostsFavorTagsQuery(object);
    }

}
