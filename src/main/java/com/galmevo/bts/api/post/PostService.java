/*
 * Maps post, partner, favor and center endpoints to Retrofit methods that POST a JSONObject body
 * and return an RxJava Observable of the parsed reply. PostApi builds the bodies for most of these
 * calls. Paged lists come back as PostDataJson or PostListJson depending on the endpoint. Write
 * calls such as like, delete and partner recommendation return EmptyJson, while create returns
 * PostJson.
 */
package com.galmevo.bts.api.post;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.UserDataJson;
import com.galmevo.bts.json.post.PostDataJson;
import com.galmevo.bts.json.post.PostDetailJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.json.post.PostListJson;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface PostService {

    @POST("/api/post/tag_query")
    Observable<PostDataJson> tagPostQuery(final @Body JSONObject param);

    @POST("/api/post/show_labels_query")
    Observable<PostListJson> postLabelQuery(final @Body JSONObject param);

    @POST("/api/partner/post_query")
    Observable<PostListJson> postPartner(final @Body JSONObject param);

    @POST("/api/partner/post_rec")
    Observable<EmptyJson> postPartnerRec(final @Body JSONObject param);

    /**
     * Used by PostApi.userPostQuery, which adds p_uid to list one user's posts.
     */
    @POST("/api/post/query")
    Observable<PostDataJson> postQuery(final @Body JSONObject param);

    @POST("/api/post/discover_query")
    Observable<PostListJson> postDiscoverQuery(final @Body JSONObject param);

    /**
     * Reached by PostApi.postFeaturedQuery; the path says flag_query while the Java name says
     * featured.
     */
    @POST("/api/post/flag_query")
    Observable<PostListJson> postFeaturedQuery(final @Body JSONObject param);

    /**
     * Bound to fresh_query despite its name; PostApi.postFreshQuery is the caller.
     */
    @POST("/api/post/fresh_query")
    Observable<PostListJson> postProjectQuery(final @Body JSONObject param);

    /**
     * This call sits under /api/favor, not /api/post, although PostApi treats it as a post like.
     */
    @POST("/api/favor/update_post_likes")
    Observable<EmptyJson> postLike(final @Body JSONObject param);

    @POST("/api/post/create")
    Observable<PostJson> postCreate(final @Body JSONObject param);

    @POST("/api/post/detail")
    Observable<PostDetailJson> postDetail(final @Body JSONObject param);

    @POST("/api/post/option_update_likes")
    Observable<EmptyJson> optionUpdateLikes(final @Body JSONObject param);

    @POST("/api/post/delete")
    Observable<EmptyJson> postDelete(final @Body JSONObject param);

    /**
     * PostApi.postFlash sends only an optional cursor here, with no ptypes.
     */
    @POST("/api/post/flash_query")
    Observable<PostListJson> postFlash(final @Body JSONObject param);

    /**
     * 大拇指快讯点赞
     */
    @POST("/api/post/flash_press")
    Observable<EmptyJson> postFlashPress(final @Body JSONObject param);

    /**
     * 点赞用户
     */
    @POST("/api/center/get_post_liked_users")
    Observable<UserDataJson> postLikeUsers(final @Body JSONObject param);

    // 获取快讯参与评论和点赞的用户 center/get_post_bb_users
    @POST("/api/center/get_post_bb_users")
    Observable<UserDataJson> flashBBUsers(final @Body JSONObject param);

    /**
     * 帖子分页 通过比赛id fixture_id
     */
    @POST("/api/post/fixture_query")
    Observable<PostDataJson> postFixtureQuery(final @Body JSONObject param);

    /**
     * 帖子分页 通过球队id team_id
     */
    @POST("/api/post/team_query")
    Observable<PostDataJson> postTeamQuery(final @Body JSONObject param);

    /**
     * 帖子分页 通过球员id player_id
     */
    @POST("/api/post/player_query")
    Observable<PostDataJson> postPlayerQuery(final @Body JSONObject param);

    /**
     * 帖子分页 通过联赛id league_id
     */
    @POST("/api/post/league_query")
    Observable<PostDataJson> postLeagueQuery(final @Body JSONObject param);

}
