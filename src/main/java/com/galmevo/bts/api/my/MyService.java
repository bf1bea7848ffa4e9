package com.galmevo.bts.api.my;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.json.my.CommentMsgDataJson;
import com.galmevo.bts.json.my.LikeMsgDataJson;
import com.galmevo.bts.json.my.NotifyDataJson;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * Likes and replies take reset_badge, cursor and need_max_num. Notices take cursor, need_max_num
 * and the ntypes array. The int page size from MyApi goes out as a JSON number.
 */
public interface MyService {

    /**
     * 我发布和参与的历史赞的信息
     *
     * @param jsonObject {
     *                   "reset_badge": true,       // 是否清除我的小红点数字
     *                   "cursor": "",            //分页，用于定位的游标
     *                   "need_max_num": 20,      //每页期望拉取的数量
     *                   }
     */
    @POST("/api/center/get_likes_to_me_history")
    Observable<LikeMsgDataJson> likeMsg(@Body JSONObject jsonObject);

    /**
     * 我发布和参与的评论的信息
     *
     * @param jsonObject {
     *                   "reset_badge": true,       // 是否清除我的小红点数字
     *                   "cursor": "",            //分页，用于定位的游标
     *                   "need_max_num": 20,      //每页期望拉取的数量
     *                   }
     */
    @POST("/api/center/get_reply_to_me_history")
    Observable<CommentMsgDataJson> commentMsg(@Body JSONObject jsonObject);

    /**
     * 获取我的通知
     *
     * @param jsonObject {
     *                   "cursor": "",            //分页，用于定位的游标
     *                   "need_max_num": 20,      //每页期望拉取的数量
     *                   "ntypes": ntypes         // 通知的分类类型，此字段为数组
     *                   }
     */
    @POST("/api/center/get_my_notices")
    Observable<NotifyDataJson> notify(@Body JSONObject jsonObject);

}
