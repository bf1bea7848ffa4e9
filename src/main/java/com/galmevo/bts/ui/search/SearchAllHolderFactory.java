/*
 * Maps a SearchAll view type to the ViewHolder that renders it. All title types share a title
 * holder and both "more" types share a more holder, each built with a fixed layout. Tag, user and
 * post holders receive the type itself, which is their layout id. Post holders also all receive
 * the same value, 5. Unknown types fall back to a title holder, so a holder is always returned.
 */
package com.galmevo.bts.ui.search;

import android.view.ViewGroup;

import com.galmevo.bts.R;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.recommend.PostArticleHolder;
import com.galmevo.bts.ui.recommend.PostCommonHolder;
import com.galmevo.bts.ui.recommend.PostFromWebHolder;
import com.galmevo.bts.ui.recommend.PostRetweetHolder;
import com.galmevo.bts.ui.search.holder.SearchMoreHolder;
import com.galmevo.bts.ui.search.holder.SearchTagHoder;
import com.galmevo.bts.ui.search.holder.SearchTitleHolder;
import com.galmevo.bts.ui.search.holder.SearchUserHolder;

public class SearchAllHolderFactory {

    public static BaseViewHolder generateViewHolder(ViewGroup parent, int type) {
        BaseViewHolder holder = null;
        switch (type) {
            case SearchAll.TAG_TITLE:
            case SearchAll.USER_TITLE:
            case SearchAll.LEAGUE_TITLE:
            case SearchAll.TEAM_TITLE:
            case SearchAll.PLAYER_TITLE:
            case SearchAll.POST_TITLE:
                holder = new SearchTitleHolder(parent, R.layout.item_search_title);
                break;

            case SearchAll.TAG_TIEM:
                holder = new SearchTagHoder(parent, type);
                break;

            case SearchAll.TAG_MORE:
                holder = new SearchMoreHolder(parent, R.layout.item_search_more);
                break;

            case SearchAll.USER_ITEM:
                holder = new SearchUserHolder(parent, type);
                break;

            case SearchAll.USER_MORE:
                holder = new SearchMoreHolder(parent, R.layout.item_search_more);
                break;

            case SearchAll.POST_ITEM_ARTICLE:
                holder = new PostArticleHolder(parent, type, 5);
                break;
            case SearchAll.POST_ITEM_COMMON:
                holder = new PostCommonHolder(parent, type, 5);
                break;
            case SearchAll.POST_ITEM_FROM_WEB:
                holder = new PostFromWebHolder(parent, type, 5);
                break;
            case SearchAll.POST_ITEM_RETWEET:
                holder = new PostRetweetHolder(parent, type, 5);
                break;

            default:
                holder = new SearchTitleHolder(parent, R.layout.item_search_title);
                break;
        }


        return holder;
    }

}
