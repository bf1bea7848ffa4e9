/*
 * Adds or removes single posts in the user's collection and pages through that collection, using a
 * CollectService obtained once from HttpEngine.
 */
package com.galmevo.bts.api.collection;

import android.text.TextUtils;

import cn.galbelor.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.my.CollectDataJson;

import rx.Observable;

public class CollectApi {


    private CollectService collectService;


    public CollectApi() {
        collectService = HttpEngine.getInstance().create(CollectService.class);
    }

    //用户收藏
    public Observable<EmptyJson> collect(boolean isCancel, String pid) {
        JSONObject object = new JSONObject();

        // The single pid is wrapped in a one-element array. isCancel only picks the key, del_pids
        // or new_pids, and both cases go to the same endpoint.
        JSONArray arrayIds = new JSONArray();
        arrayIds.add(pid);
        if (isCancel) {
            object.put("del_pids", arrayIds);
        } else {
            object.put("new_pids", arrayIds);
        }

        return collectService.collect(object);
    }


    public Observable<CollectDataJson> collectSearch(String cursor, String word) {
        JSONObject object = new JSONObject();
        // An empty cursor or word is left out, so a call with both empty posts an empty body.
        if(!TextUtils.isEmpty(cursor)){
            object.put("cursor", cursor);
        }
        if(!TextUtils.isEmpty(word)){
            object.put("word", word);
        }
        return collectService.collectSearch(object);
    }

}
