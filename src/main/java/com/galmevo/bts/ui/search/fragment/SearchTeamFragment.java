/*
 * Supplies team results to the shared tag search screen by overriding getApi, which passes the
 * given parameters to the team call of SearchService.
 */
package com.galmevo.bts.ui.search.fragment;

import cn.galbelor.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.api.search.SearchService;
import com.galmevo.bts.json.search.SearchTagDataJson;

import rx.Observable;

public class SearchTeamFragment extends SearchBaseTagFragment {
    public static SearchTeamFragment newInstance() {
        SearchTeamFragment fragment = new SearchTeamFragment();
        return fragment;
    }

    @Override
    public Observable<SearchTagDataJson> getApi(JSONObject param) {
        // Returns the Observable without subscribing, so whoever calls getApi decides the threads
        // and handles results and errors.
        return HttpEngine.getInstance().create(SearchService.class).searchTeam(param);
    }
}
