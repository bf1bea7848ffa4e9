/*
 * Declares the search POST endpoints: one each for posts, users and tags, a combined multi search,
 * three football searches, and the hot-word read and update calls. Each takes its query as a JSON
 * body except hotData, which declares no body parameter.
 */
package com.galmevo.bts.api.search;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.search.HotDataJson;
import com.galmevo.bts.json.search.SearchAllDataJson;
import com.galmevo.bts.json.search.SearchPostDataJson;
import com.galmevo.bts.json.search.SearchTagDataJson;
import com.galmevo.bts.json.search.SearchUserDataJson;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

public interface SearchService {

    @POST("/api/search/search_posts")
    Observable<SearchPostDataJson> searchPost(@Body JSONObject data);

    @POST("/api/search/search_users")
    Observable<SearchUserDataJson> searchUser(@Body JSONObject data);

    @POST("/api/search/search_tags")
    Observable<SearchTagDataJson> searchTag(@Body JSONObject data);

    @POST("/api/search/search_football_multi")
    Observable<SearchAllDataJson> searchAll(@Body JSONObject data);

    /**
     * League, player and team searches all parse into SearchTagDataJson, the same type as
     * searchTag.
     */
    @POST("/api/search/search_football_league")
    Observable<SearchTagDataJson> searchLeague(@Body JSONObject data);

    @POST("/api/search/search_football_player")
    Observable<SearchTagDataJson> searchPlayers(@Body JSONObject data);

    @POST("/api/search/search_football_team")
    Observable<SearchTagDataJson> searchTeam(@Body JSONObject data);

    @POST("/api/search/get_hot_words")
    Observable<HotDataJson> hotData();

    @POST("/api/search/update_hot_word")
    Observable<EmptyJson> updateHot(@Body JSONObject data);
}
