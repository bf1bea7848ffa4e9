/*
 * Declares the follow-related HTTP endpoints as a Retrofit interface: each method is a POST whose
 * single JSONObject argument becomes the request body, and the reply is parsed into the declared
 * JSON type and delivered through an rx Observable. FollowApi builds those bodies and calls one
 * method per public operation. Two methods share the path /api/center/get_my_favored_people and
 * decode the same endpoint into either FunsDataJson or MemberFavoredDataJson, depending on which
 * one is called. Paged lists take a cursor that is left out for the first page. User-group updates
 * accept either user_group_id or user_group_ids in the same request shape.
 */
package com.galmevo.bts.api.follow;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.UserGroupDataJson;
import com.galmevo.bts.json.UserGroupJson;
import com.galmevo.bts.json.folllow.FollowFlowJson;
import com.galmevo.bts.json.folllow.FollowMyTagListJson;
import com.galmevo.bts.json.folllow.FollowPostJson;
import com.galmevo.bts.json.folllow.FunsDataJson;
import com.galmevo.bts.json.member.MemberFavoredDataJson;
import com.galmevo.bts.json.member.MemberTagDataJson;
import com.galmevo.bts.json.post.PostDataJson;
import com.galmevo.bts.json.post.PostListJson;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * The interface has no implementation of its own; FollowApi gets one from HttpEngine, and Retrofit
 * resolves the annotated paths against the base URL that engine is built with.
 */
public interface FollowService {

    /**
     * The body holds one of new_uids, del_uids, new_tids or del_tids, each a JSON array of ids, so
     * following and unfollowing of both users and tags all go through this one path; the reply
     * carries no data and is read as EmptyJson.
     */
    @POST("/api/favor/update_my_favors")
    Observable<EmptyJson> follow(@Body JSONObject jsonObject);

    /**
     * Takes a body built by the caller and decodes the reply as FollowPostJson, a type that no
     * other method here returns.
     */
    @POST("/api/post/favor_query")
    Observable<FollowPostJson> myFollowPosts(@Body JSONObject jsonObject);

    /**
     * 我的粉丝列表
     *
     * @param jsonObject {
     *                   "reset_badge": true,     //是否重置粉丝新增个数
     *                   "cursor": "",            //分页，用于定位的游标;首屏省略
     *                   }
     */
    @POST("/api/center/get_my_fans")
    Observable<FunsDataJson> myFunsData(@Body JSONObject jsonObject);

    /**
     * 他的粉丝列表
     *
     * @param jsonObject {
     *                   "to_uid": "Jfeh42f",      //他的id
     *                   "cursor": "",            //分页，用于定位的游标;首屏省略
     *                   }
     */
    @POST("/api/center/get_user_fans")
    Observable<FunsDataJson> userFunsData(@Body JSONObject jsonObject);

    /**
     * 他的关注人列表
     *
     * @param jsonObject {
     *                   "dst_uid": "Jfeh42f",      //他的id
     *                   "cursor": "",            //分页，用于定位的游标;首屏省略
     *                   }
     */
    @POST("/api/center/get_user_favored_people")
    Observable<FunsDataJson> userFollowsData(@Body JSONObject jsonObject);

    /**
     * 我的关注人列表
     *
     * @param jsonObject {
     *                   "cursor": "",            //分页，用于定位的游标;首屏省略
     *                   }
     */
    @POST("/api/center/get_my_favored_people")
    Observable<FunsDataJson> myFollowsData(@Body JSONObject jsonObject);

    /**
     * 他的关注标签列表
     *
     * @param jsonObject {
     *                   "dst_uid": "Jfeh42f",      //他的id
     *                   }
     */
    @POST("/api/center/get_user_favored_tags")
    Observable<MemberTagDataJson> userFollowTagsData(@Body JSONObject jsonObject);

    /**
     * 我的关注标签列表
     */
    @POST("/api/center/get_my_favored_tags")
    Observable<MemberTagDataJson> myFollowTagsData(@Body JSONObject jsonObject);

    /**
     * 修改用户分组
     *
     * @param jsonObject {
     *                   "user_group_id": "Jfeh42f",      //分组id，或 "user_group_ids" 多个分组id
     *                   "name": "Jfeh42f",        // 分组的新的名称
     *                   "del_uids": [],            //要删除的用户id，多个使用json数组
     *                   "new_uids": uids            // 要添加的列表
     *                   }
     */
    @POST("/api/favor/update_user_group")
    Observable<EmptyJson> followUpdateUserGroup(@Body JSONObject jsonObject);

    /**
     * 创建用户分组
     * {
     * "name": "Jfeh42f",        // 新建分组的名称
     * }
     */
    @POST("/api/favor/create_user_group")
    Observable<UserGroupJson> followCreateUserGroup(@Body JSONObject jsonObject);

    /**
     * 删除用户分组
     * {
     * "user_group_id": "Jfeh42f",      //分组id
     * }
     */
    @POST("api/favor/delete_user_group")
    Observable<EmptyJson> followDeleteUserGroup(@Body JSONObject jsonObject);

    /**
     * 获取指定分组的详情列表
     * {
     * "user_group_id": "7UJ092",   // 分组的id
     * }
     */
    @POST("/api/favor/get_user_group_detail")
    Observable<UserGroupJson> followUserGroupDetail(@Body JSONObject jsonObject);

    /**
     * 获取我的用户分组列表
     */
    @POST("/api/favor/get_my_user_groups")
    Observable<UserGroupDataJson> followMyUserGroups(@Body JSONObject jsonObject);

    /**
     * 获取特别关注信息
     * {
     * "cursor": "",   // 分页游标
     * "tid": "12", // 标签id
     * "user_group_id": "12",   // 指定的一个分组id
     * }
     */
    @POST("/api/favor/get_favor_user_posts")
    Observable<PostDataJson> followFavorUserPosts(@Body JSONObject jsonObject);

    /**
     * 获取我关注的人的列表
     * {
     * "cursor": "",   // 分页游标
     * "word": "",   // 搜索词
     * }
     */
    @POST("/api/center/get_my_favored_people")
    Observable<MemberFavoredDataJson> myFavoredPeople(@Body JSONObject jsonObject);

    /**
     * 获取我的汇聚
     * {
     * "ptypes": [1, 2, 3],   // 查询指定类型汇聚的帖子列表
     * "ftypes": [],   // 流的类型
     * "cursor": "",   // 分页，用于定位的游标
     * }
     */
    @POST("/api/favor/get_favor_flow")
    Observable<FollowFlowJson> followFlow(@Body JSONObject jsonObject);

    /**
     * 关注的标签下的话题
     * {
     * "ptypes": [1, 2, 3],   // 查询指定类型的帖子列表
     * "cursor": "",   // 分页游标
     * }
     */
    @POST("/api/post/favor_tags_query")
    Observable<PostListJson> followPostsFavorTagsQuery(@Body JSONObject jsonObject);

    /**
     * 获取我关注的标签
     */
    @POST("/api/favor/get_my_tags")
    Observable<FollowMyTagListJson> followTags(@Body JSONObject jsonObject);

}
