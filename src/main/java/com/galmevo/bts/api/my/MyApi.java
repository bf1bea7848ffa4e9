/*
 * Builds request bodies for the like, comment and notification history lists and passes them to
 * MyService. Each list has two overloads, which differ only in whether need_max_num, the requested
 * page size, is sent. The like and comment requests always set reset_badge to true, so loading any
 * page of them asks the server to clear the unread count. The notification requests never send
 * that key.
 */
package com.galmevo.bts.api.my;

import cn.galbelor.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.json.my.CommentMsgDataJson;
import com.galmevo.bts.json.my.LikeMsgDataJson;
import com.galmevo.bts.json.my.NotifyDataJson;

import rx.Observable;

public class MyApi {

    private MyService myService = HttpEngine.getInstance().create(MyService.class);

    public Observable<LikeMsgDataJson> likeMsgNew(String cursor, int num) {
        JSONObject json = new JSONObject();
        json.put("reset_badge", true);
        // cursor is put even when null or empty, unlike the FollowApi paging methods, which drop
        // it.
        json.put("cursor", cursor);
        json.put("need_max_num", num);
        return myService.likeMsg(json);
    }

    public Observable<LikeMsgDataJson> likeMsg(String cursor) {
        JSONObject json = new JSONObject();
        json.put("reset_badge", true);
        json.put("cursor", cursor);
        return myService.likeMsg(json);
    }

    public Observable<CommentMsgDataJson> commentNew(String cursor, int num) {
        JSONObject json = new JSONObject();
        json.put("reset_badge", true);
        json.put("cursor", cursor);
        json.put("need_max_num", num);
        return myService.commentMsg(json);
    }

    public Observable<CommentMsgDataJson> commentMsg(String cursor) {
        JSONObject json = new JSONObject();
        json.put("reset_badge", true);
        json.put("cursor", cursor);
        return myService.commentMsg(json);
    }

    public Observable<NotifyDataJson> notify(String cursor, int num, JSONArray types) {
        JSONObject json = new JSONObject();
        json.put("cursor", cursor);
        json.put("need_max_num", num);
        // ntypes is the caller's array of notice categories, passed through as it is.
        json.put("ntypes", types);
        return myService.notify(json);
    }

    public Observable<NotifyDataJson> notify(String cursor, JSONArray types) {
        JSONObject json = new JSONObject();
        json.put("cursor", cursor);
        json.put("ntypes", types);
        return myService.notify(json);
    }

}
