/*
 * Supplies player results to the shared tag search screen by overriding getApi, which passes the
 * given parameters to the player call of SearchService.
 */
package com.galmevo.bts.ui.search.fragment;

import cn.galbelor.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.api.search.SearchService;
import com.galmevo.bts.json.search.SearchTagDataJson;

import rx.Observable;

public class SearchPlayersFragment extends SearchBaseTagFragment {
    public static SearchPlayersFragment newInstance() {
        SearchPlayersFragment fragment = new SearchPlayersFragment();
        return fragment;
    }

    @Override
    public Observable<SearchTagDataJson> getApi(JSONObject param) {
        // Returns the Observable without subscribing, so whoever calls getApi decides the threads
        // and handles results and errors.
        return HttpEngine.getInstance().create(SearchService.class).searchPlayers(param);
    }
}
