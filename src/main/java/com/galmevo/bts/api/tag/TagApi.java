/*
 * Builds request bodies for the tag endpoints and returns the TagService Observables directly.
 * Optional inputs change what goes into each new JSONObject. tagQuery may add a "ttypes" array,
 * and tagTop picks its key from the isTop flag. tagJoinUsers and tagHotQuery add "cursor" only
 * when one is given, and tagGroups sends no body at all.
 */
package com.galmevo.bts.api.tag;

import android.text.TextUtils;

import cn.galbelor.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.api.ServerHelper;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.UserDataJson;
import com.galmevo.bts.json.tag.DiscoverDataJson;
import com.galmevo.bts.json.tag.TagDiscoverJson;
import com.galmevo.bts.json.tag.TagGroupDataJson;
import com.galmevo.bts.json.tag.TagListJson;
import com.galmevo.bts.json.tagdetail.TagDetailDataJson;

import rx.Observable;

public class TagApi {

    private TagService tagService;

    public TagApi() {
        tagService = HttpEngine.getInstance().create(TagService.class);
    }

    public Observable<TagListJson> tagQuery(String key) {
        JSONObject data = new JSONObject();
        data.put("keyword", key);
        return tagService.tagQuery(data);
    }

    /**
     * Same path as the keyword-only overload; only the extra ttypes field differs.
     */
    public Observable<TagListJson> tagQuery(String key, JSONArray ttypes) {
        JSONObject data = new JSONObject();
        data.put("keyword", key);
        data.put("ttypes", ttypes);
        return tagService.tagQuery(data);
    }

    public Observable<TagDetailDataJson> tagDetail(String tid,boolean reset_favor) {
        JSONObject data = new JSONObject();
        data.put("tid", tid);
        data.put("reset_favor",reset_favor);
        // The price symbol is fixed to USD for every detail request, and callers cannot choose
        // another.
        data.put("price_symbol","USD");
        return tagService.tagDetail(data);
    }

    public Observable<EmptyJson> tagTop(String tid,boolean isTop) {
        JSONObject data = new JSONObject();
        // true sends the tid as new_tid and false sends it as del_tid, so exactly one key is
        // present; for example, tagTop("42", false) posts {"del_tid":"42"}.
        if (isTop){
            data.put("new_tid", tid);
        }else {
            data.put("del_tid", tid);
        }
        return tagService.tagTop(data);
    }

    public Observable<UserDataJson> tagJoinUsers(String cursor, String tid) {
        JSONObject data = new JSONObject();
        data.put("tid", tid);
        // TextUtils.isEmpty is true for both null and "", so either case leaves the cursor key out
        // entirely.
        if (!TextUtils.isEmpty(cursor)) {
            data.put("cursor", cursor);
        }
        return tagService.tagUsers(data);
    }

    public Observable<TagDiscoverJson> tagCoin() {
        JSONObject data = new JSONObject();
        return tagService.tagCoin(data);
    }

    public Observable<TagDiscoverJson> searchTag() {
        JSONObject data = new JSONObject();
        return tagService.searchTag(data);
    }

    public Observable<TagGroupDataJson> tagGroups() {
        return tagService.tagGroups();
    }

    public Observable<DiscoverDataJson> tagHotQuery(String cursor) {
        JSONObject data = new JSONObject();
        // As in the recommendation feeds, the post-type value always goes under ptypes, and the
        // cursor follows the same omit-when-empty rule as tagJoinUsers.
        data.put("ptypes", ServerHelper.getPostType());
        if (!TextUtils.isEmpty(cursor)) {
            data.put("cursor", cursor);
        }
        return tagService.tagHotQuery(data);
    }
}
