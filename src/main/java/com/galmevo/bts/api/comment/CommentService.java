/*
 * Declares the comment endpoints as Retrofit POST calls. Each takes a caller-built JSON body and
 * returns an RxJava Observable of the parsed reply. CommentApi builds those bodies and chooses the
 * keys.
 */
package com.galmevo.bts.api.comment;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.comment.CommentJson;
import com.galmevo.bts.json.comment.CommentListJson;
import com.galmevo.bts.json.comment.PostCommentJson;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 评论
 */
public interface CommentService {
    /**
     * 获取评论列表
     */
    @POST("/api/comment/post_query_v2")
    Observable<PostCommentJson> postComment(@Body JSONObject object);

    /**
     * 查询评论
     */
    @POST("/api/comment/query")
    Observable<PostCommentJson> comment(@Body JSONObject object);

    /**
     * 评论点赞
     */
    @POST("/api/favor/update_comment_likes")
    Observable<EmptyJson> commentLike(@Body JSONObject object);

    /**
     * 删除评论
     */
    @POST("/api/comment/delete")
    Observable<EmptyJson> commentDelete(@Body JSONObject object);

    /**
     * 获取评论会话
     */
    @POST("/api/comment/conversation_query")
    Observable<CommentListJson> commentConversation(@Body JSONObject object);

    /**
     * Posts to the comment create endpoint and maps the reply to CommentJson, a type none of the
     * other calls here return. The caller builds the entire body.
     */
    @POST("/api/comment/create")
    Observable<CommentJson> commentCreate(@Body JSONObject object);


}
