/*
 * Builds JSON request bodies for post, feed, like and delete endpoints and hands them to a
 * PostService proxy, returning its Observable unchanged. Most methods add
 * ServerHelper.getPostType() under ptypes to filter the post types requested. Paged methods add
 * cursor only when it is non-empty, so a null or "" cursor sends no cursor key at all. Apart from
 * the fixed currency in postDetail, no values are computed here; every field comes straight from
 * the arguments.
 */
package com.galmevo.bts.api.post;

import android.text.TextUtils;

import cn.galbelor.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.api.ServerHelper;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.UserDataJson;
import com.galmevo.bts.json.post.PostDataJson;
import com.galmevo.bts.json.post.PostDetailJson;
import com.galmevo.bts.json.post.PostListJson;

import rx.Observable;

public class PostApi {

    /**
     * One proxy per PostApi instance, created through the HttpEngine singleton; every method below
     * only builds a body and forwards it here.
     */
    private PostService postService = HttpEngine.getInstance().create(PostService.class);

    /**
     * 帖子分页
     *
     * @param qtype  查询类型
     * @param cursor 游标，不填为匹配全部
     */
    public Observable<PostDataJson> tagPostQuery(int qtype, String tid, String cursor) {
        // A fresh body is built on each call, so concurrent requests never share parameters.
        final JSONObject param = new JSONObject();
        param.put("ptypes", ServerHelper.getPostType());
        param.put("tid", tid);
        param.put("qtype", qtype);
        // TextUtils.isEmpty is true for both null and "", so either one leaves the key out rather
        // than sending an empty cursor.
        if (!TextUtils.isEmpty(cursor)) {
            param.put("cursor", cursor);
        }
        return postService.tagPostQuery(param);
    }


    /**
     * 帖子标签查询
     *
     * @param cursor   游标，不填为匹配全部
     * @param queryStr 查询字符串
     */
    public Observable<PostListJson> postLabelQuery(String cursor, String queryStr) {
        final JSONObject param = new JSONObject();
        param.put("ptypes", ServerHelper.getPostType());
        if (!TextUtils.isEmpty(cursor)) {
            param.put("cursor", cursor);
        }
        // query_str is put unconditionally, unlike cursor, so an empty search string is still
        // sent.
        param.put("query_str", queryStr);

        return postService.postLabelQuery(param);
    }

    // 发现页面-我要合作
    public Observable<EmptyJson> postPartnerRec(String pid) {
        // Unlike the feed queries, no ptypes filter is added; the post id is the whole body.
        final JSONObject param = new JSONObject();
        param.put("pid", pid);

        return postService.postPartnerRec(param);
    }

    // 用户中心
    public Observable<PostDataJson> userPostQuery(String userId, String cursor) {
        final JSONObject param = new JSONObject();
        param.put("ptypes", ServerHelper.getPostType());
        // The profile owner's id goes under p_uid, and the request goes to the general
        // /api/post/query endpoint through postService.postQuery.
        param.put("p_uid", userId);
        if (!TextUtils.isEmpty(cursor)) {
            param.put("cursor", cursor);
        }
        return postService.postQuery(param);
    }

    // 发现页面
    public Observable<PostListJson> postDiscoverQuery(String cursor) {
        final JSONObject param = new JSONObject();
        param.put("ptypes", ServerHelper.getPostType());
        if (!TextUtils.isEmpty(cursor)) {
            param.put("cursor", cursor);
        }
        return postService.postDiscoverQuery(param);
    }

    // 首页精选界面
    public Observable<PostListJson> postFeaturedQuery(String cursor, int showFlag) {
        final JSONObject param = new JSONObject();
        param.put("ptypes", ServerHelper.getPostType());
        if (!TextUtils.isEmpty(cursor)) {
            param.put("cursor", cursor);
        }
        // Featured and fresh feeds send the same fields (ptypes, optional cursor, show_flag) but
        // reach different endpoints: flag_query here, fresh_query below.
        param.put("show_flag", showFlag);
        return postService.postFeaturedQuery(param);
    }

    // 首页新鲜界面分页
    public Observable<PostListJson> postFreshQuery(String cursor, int showFlag) {
        final JSONObject param = new JSONObject();
        param.put("ptypes", ServerHelper.getPostType());
        param.put("show_flag", showFlag);
        if (!TextUtils.isEmpty(cursor)) {
            param.put("cursor", cursor);
        }
        // The service method named postProjectQuery is the one bound to /api/post/fresh_query.
        return postService.postProjectQuery(param);
    }

    // 帖子点赞
    public Observable<EmptyJson> postLike(String pid, String toUid, int action) {
        final JSONObject param = new JSONObject();
        param.put("pid", pid);
        // toUid goes under the same p_uid key that userPostQuery uses for a profile owner; action
        // is passed through as an int and not checked here.
        param.put("p_uid", toUid);
        param.put("action", action);
        return postService.postLike(param);

    }

    // 帖子详情
    public Observable<PostDetailJson> postDetail(String pid) {
        final JSONObject param = new JSONObject();
        param.put("ptypes", ServerHelper.getPostType());
        param.put("pid", pid);
        // The currency is fixed to USD; no parameter feeds it, so changing it means editing this
        // literal.
        param.put("price_symbol", "USD");
        return postService.postDetail(param);
    }

    // 帖子删除
    public Observable<EmptyJson> postDelete(String pid) {
        final JSONObject param = new JSONObject();
        param.put("pid", pid);
        return postService.postDelete(param);
    }

    // 快讯
    public Observable<PostListJson> postFlash(String cursor) {
        // The flash feed sends no ptypes, so with no cursor the body is an empty object.
        final JSONObject param = new JSONObject();
        if (!TextUtils.isEmpty(cursor)) {
            param.put("cursor", cursor);
        }
        return postService.postFlash(param);
    }

    // 大拇指快讯点赞
    public Observable<EmptyJson> postFlashPress(String pid, int action) {
        final JSONObject param = new JSONObject();
        param.put("pid", pid);
        // The argument named action is sent under press_type, not under action as in postLike.
        param.put("press_type", action);
        return postService.postFlashPress(param);
    }

    /**
     * 点赞用户
     *
     * @param cursor 游标，不填为匹配全部
     * @param pid    内容id
     * @return 点赞用户列表
     */
    public Observable<UserDataJson> postLikeUsers(String cursor, String pid) {
        final JSONObject param = new JSONObject();
        // pid is always put, while cursor stays optional as in the feed queries.
        param.put("pid", pid);
        if (!TextUtils.isEmpty(cursor)) {
            param.put("cursor", cursor);
        }
        return postService.postLikeUsers(param);

    }

    /**
     * 帖子分页 通过比赛id
     *
     * @param fixture_id 比赛id
     * @param cursor     游标，不填为匹配全部
     */
    public Observable<PostDataJson> postFixtureQuery(String fixture_id, String cursor) {
        // The fixture, team, player and league queries differ only in the id key and the endpoint;
        // like tagPostQuery and userPostQuery they return PostDataJson, not the PostListJson of
        // the feed queries.
        final JSONObject param = new JSONObject();
        param.put("ptypes", ServerHelper.getPostType());
        param.put("fixture_id", fixture_id);
        if (!TextUtils.isEmpty(cursor)) {
            param.put("cursor", cursor);
        }
        return postService.postFixtureQuery(param);
    }

    /**
     * 帖子分页 通过球队id
     *
     * @param team_id 球队id
     * @param cursor  游标，不填为匹配全部
     */
    public Observable<PostDataJson> postTeamQuery(String team_id, String cursor) {
        final JSONObject param = new JSONObject();
        param.put("ptypes", ServerHelper.getPostType());
        param.put("team_id", team_id);
        if (!TextUtils.isEmpty(cursor)) {
            param.put("cursor", cursor);
        }
        return postService.postTeamQuery(param);
    }

    /**
     * 帖子分页 通过球员id
     *
     * @param player_id 球员id
     * @param cursor    游标，不填为匹配全部
     */
    public Observable<PostDataJson> postPlayerQuery(String player_id, String cursor) {
        final JSONObject param = new JSONObject();
        param.put("ptypes", ServerHelper.getPostType());
        param.put("player_id", player_id);
        if (!TextUtils.isEmpty(cursor)) {
            param.put("cursor", cursor);
        }
        return postService.postPlayerQuery(param);
    }

    /**
     * 帖子分页 通过联赛id
     *
     * @param league_id 联赛id
     * @param cursor    游标，不填为匹配全部
     */
    public Observable<PostDataJson> postLeagueQuery(String league_id, String cursor) {
        final JSONObject param = new JSONObject();
        param.put("ptypes", ServerHelper.getPostType());
        param.put("league_id", league_id);
        if (!TextUtils.isEmpty(cursor)) {
            param.put("cursor", cursor);
        }
        return postService.postLeagueQuery(param);
    }

}
