/*
 * Assembles request bodies for comment listing, per-user comment queries, likes, deletion and
 * threaded conversations, and returns the CommentService Observable for each. The service comes
 * from HttpEngine once, in the constructor. Several arguments are renamed on the way: type becomes
 * sort_type and uid becomes c_uid. Optional values such as cursor are dropped when empty rather
 * than sent blank.
 */
package com.galmevo.bts.api.comment;

import android.text.TextUtils;

import cn.galbelor.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.comment.CommentListJson;
import com.galmevo.bts.json.comment.PostCommentJson;

import rx.Observable;

/**
 * 评论
 */
public class CommentApi {

    private CommentService commentService;

    public CommentApi() {
        commentService = HttpEngine.getInstance().create(CommentService.class);
    }


    /**
     * @param type     排序规则
     * @param top_cid  置顶评论id
     * @param ctype    为1时不传该参数
     */
    public Observable<PostCommentJson> postComment(String pid, String cursor, String c_uid, int type, String top_cid, int ctype) {
        JSONObject object = new JSONObject();
        object.put("pid", pid);
        // cursor and top_cid are put as given, even when null or empty. Only ctype is conditional.
        object.put("cursor", cursor);
        object.put("c_uid", c_uid);
        object.put("sort_type", type);
        object.put("top_cid", top_cid);

        // For example, ctype 1 yields a body without ctype, while ctype 2 adds "ctype": 2.
        if (ctype != 1) {
            object.put("ctype", ctype);
        }

        return commentService.postComment(object);
    }

    /**
     * @param uid    评论人id
     */
    public Observable<PostCommentJson> userComment(String uid, String cursor) {
        JSONObject object = new JSONObject();
        // The uid argument goes out as c_uid, the same key postComment uses, and need_post is
        // fixed at 1 for every call.
        object.put("c_uid", uid);
        //1是带上所属post
        object.put("need_post", 1);

        if (!TextUtils.isEmpty(cursor)) {
            object.put("cursor", cursor);
        }
        return commentService.comment(object);
    }

    /**
     * 用户评论点赞
     */
    public Observable<EmptyJson> commentLike(String pid, String cid, String uid, int action) {
        JSONObject object = new JSONObject();
        object.put("pid", pid);
        object.put("cid", cid);
        object.put("c_uid", uid);
        // action is forwarded as given, with no range check, and its meaning is left to the
        // server.
        object.put("action", action);
        return commentService.commentLike(object);
    }

    public Observable<EmptyJson> commentDelete(String cid) {
        JSONObject object = new JSONObject();
        object.put("cid", cid);
        return commentService.commentDelete(object);
    }

    public Observable<CommentListJson> commentConversation(String pid, String root_cid, int sort_type, String cursor) {
        JSONObject object = new JSONObject();
        object.put("pid", pid);
        object.put("root_cid", root_cid);
        object.put("sort_type", sort_type);
        // With an empty cursor the body holds only pid, root_cid and sort_type.
        if (!TextUtils.isEmpty(cursor)) {
            object.put("cursor", cursor);
        }

        return commentService.commentConversation(object);
    }
}
