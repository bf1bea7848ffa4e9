/*
 * Layout resource ids that double as adapter view types for the post detail list, so the type
 * chosen for a row is also the layout id its holder receives as res.
 */
package com.galmevo.bts.ui.post.detail;

import com.galmevo.bts.R;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * SOURCE retention drops the annotation after compilation. It only marks int parameters, such as
 * the factory's viewType, that should hold one of these ids.
 */
@Retention(RetentionPolicy.SOURCE)
public @interface Comment {
    int COMMENT_ITEM = R.layout.item_comment;

    int COMMENT_POST = R.layout.item_comment_post;
    int COMMENT_POST_ATLAS = R.layout.item_comment_post_atlas;
    int COMMENT_POST_TAG = R.layout.item_comment_post_tag;
    int COMMENT_POST_WEB = R.layout.item_comment_post_web;
    int COMMENT_POST_VOTE = R.layout.item_vote_post;
    int COMMENT_POST_ONE_GIF = R.layout.item_post_one_gif;
    int COMMENT_POST_VIDEO = R.layout.item_post_video;
    int COMMENT_POST_RETWEET = R.layout.item_post_retweet;

    int COMMENT_POST_YTB_VIDEO = R.layout.item_post_ytb_video;

    int COMMENT_TIP = R.layout.item_comment_tip;
    int COMMENT_EMPTY = R.layout.item_empty;
    int COMMENT_POST_ATLAS_TEXT = R.layout.item_atlas_text;
    int COMMENT_POST_ATLAS_IMAGE = R.layout.item_atlas_image;

}
