/*
 * Defines the view-type constants for search result rows, used by SearchAllHolderFactory and
 * SearchActivity.jump. Item types reuse layout resource ids, while the title types and USER_MORE
 * are small fixed numbers. Source retention keeps the annotation out of compiled code.
 */
package com.galmevo.bts.ui.search;

import com.galmevo.bts.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@Retention(RetentionPolicy.SOURCE)
public @interface SearchAll {

    int TAG_TITLE = R.layout.item_search_title;

    int TAG_TIEM = R.layout.item_search_tag;

    int TAG_MORE = R.layout.item_search_more;

    int USER_TITLE = 101;

    int USER_ITEM = R.layout.item_search_user;

    int USER_MORE = 201;

    int LEAGUE_TITLE = 103;

    int TEAM_TITLE = 104;

    int PLAYER_TITLE = 105;

    int POST_TITLE = 106;

    //posts
    int POST_ITEM_COMMON   = R.layout.item_post_common;
    int POST_ITEM_ARTICLE = R.layout.item_post_article;
    int POST_ITEM_RETWEET = R.layout.item_post_retweet;
    int POST_ITEM_FROM_WEB = R.layout.item_post_web;
}
