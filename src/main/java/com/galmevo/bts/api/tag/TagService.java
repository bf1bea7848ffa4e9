/*
 * Declares tag-related POST endpoints. Each maps a path to a call that takes a JSON body and
 * returns an Observable of the parsed response, and TagApi wraps most of them.
 */
package com.galmevo.bts.api.tag;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.UserDataJson;
import com.galmevo.bts.json.tag.DiscoverDataJson;
import com.galmevo.bts.json.tag.TagDiscoverJson;
import com.galmevo.bts.json.tag.TagGroupDataJson;
import com.galmevo.bts.json.tag.TagListJson;
import com.galmevo.bts.json.tagdetail.TagDetailDataJson;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface TagService {

    @POST("/api/tag/query")
    Observable<TagListJson> tagQuery(@Body JSONObject data);

    @POST("/api/tag/detail")
    Observable<TagDetailDataJson> tagDetail(@Body JSONObject data);

    /**
     * Top-tag update and favored-user lookup live under the favor and center paths rather than
     * /api/tag, though TagApi calls them as tag operations.
     */
    @POST("/api/favor/update_top_tag")
    Observable<EmptyJson> tagTop(@Body JSONObject data);

    @POST("/api/center/get_tag_favored_users")
    Observable<UserDataJson> tagUsers(@Body JSONObject data);

    /**
     * Discovery, group, search_exc and search_tag queries all share the TagDiscoverJson response
     * type.
     */
    @POST("/api/tag/discovery_query")
    Observable<TagDiscoverJson> tagDiscover(@Body JSONObject data);

    @POST("/api/tag/group_query")
    Observable<TagDiscoverJson> tagGroupQuery(@Body JSONObject data);

    @POST("/api/tag/search_exc_query")
    Observable<TagDiscoverJson> tagCoin(@Body JSONObject data);

    @POST("/api/tag/search_tag_query")
    Observable<TagDiscoverJson> searchTag(@Body JSONObject data);

    @POST("/api/tag/get_groups")
    Observable<TagGroupDataJson> tagGroups();

    @POST("/api/tag/hot_query")
    Observable<DiscoverDataJson> tagHotQuery(@Body JSONObject data);


}
