/*
 * Defines the view type constants for recommend feed rows, each equal to a layout resource id. The
 * IntDef annotation lets lint flag any int outside this set wherever @Post is applied. With SOURCE
 * retention the annotation is dropped at compile time, so nothing is checked at runtime.
 */
package com.galmevo.bts.ui.recommend;

import android.support.annotation.IntDef;

import com.galmevo.bts.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

@IntDef({
        Post.POST_AD,
        Post.POST_COMMON,
        Post.POST_ONE_GIF,
        Post.POST_POST_ARTICLE,
        Post.POST_RETWEET,
        Post.POST_RETWEET_YTB_VIDEO,
        Post.POST_RETWEET_ONE_GIF,
        Post.POST_RETWEET_VIDEO,
        Post.POST_TYPE_FROM_WEB,
        Post.POST_VIDEO,
        Post.POST_YTB_VIDEO,
        Post.POST_VOTE,
        Post.POST_REC_LIST,
        Post.POST_FLOW_MORE
})
@Retention(RetentionPolicy.SOURCE)
public @interface Post {

    int POST_REC_LIST = R.layout.item_rec_list;

    int POST_FLOW_MORE = R.layout.item_flow_more;

    int POST_AD = R.layout.item_native_ad;

    /**
     * 普通
     */
    int POST_COMMON = R.layout.item_post_common;

    /**
     * Vote
     */
    int POST_VOTE = R.layout.item_vote_post;
    /**
     * 视频
     */
    int POST_VIDEO = R.layout.item_post_video;

    /**
     * Youtube 视频
     */
    int POST_YTB_VIDEO = R.layout.item_post_ytb_video;

    /**
     * 转推带视频
     */
    int POST_RETWEET_VIDEO = R.layout.item_post_retweet_video;

    /**
     * 转推带 youtube 视频
     */
    int POST_RETWEET_YTB_VIDEO = R.layout.item_post_retweet_ytb_video;

    /**
     * 带一张 gif 图
     */
    int POST_ONE_GIF = R.layout.item_post_one_gif;

    /**
     * 转推带gif
     */
    int POST_RETWEET_ONE_GIF = R.layout.item_post_retweet_one_gif;

    /**
     * 转推
     */
    int POST_RETWEET = R.layout.item_post_retweet;

    /**
     * 转的是文章
     */
    int POST_POST_ARTICLE = R.layout.item_post_article;

    /**
     * 推文来自网页
     */
    int POST_TYPE_FROM_WEB = R.layout.item_post_web;


}
