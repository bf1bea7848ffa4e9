/*
 * Holds a combined search result: posts plus four tag groups, which are leagues, teams, players
 * and normal tags, each with its own has_more flag.
 */
package com.galmevo.bts.json.search;

import com.alibaba.fastjson.annotation.JSONField;
import com.galmevo.bts.json.BaseTagJson;
import com.galmevo.bts.json.post.PostJson;

import java.util.List;

public class SearchAllDataJson {
    @JSONField(name = "posts")
    public List<PostJson> posts;

    @JSONField(name = "posts_has_more")
    public boolean posts_has_more;

    /**
     * Only posts carry a cursor; the tag groups report has_more without one.
     */
    @JSONField(name = "posts_cursor")
    public String posts_cursor;

    /**
     * Leagues, teams, players and normal tags all parse into the same BaseTagJson type.
     */
    @JSONField(name = "leagues")
    public List<BaseTagJson> leagues;

    @JSONField(name = "leagues_has_more")
    public boolean leagues_has_more;

    @JSONField(name = "teams")
    public List<BaseTagJson> teams;

    @JSONField(name = "teams_has_more")
    public boolean teams_has_more;

    @JSONField(name = "players")
    public List<BaseTagJson> players;

    @JSONField(name = "players_has_more")
    public boolean players_has_more;

    @JSONField(name = "normal_tags")
    public List<BaseTagJson> normal_tags;

    @JSONField(name = "normal_tags_has_more")
    public boolean normal_tags_has_more;
}
