/*
 * Maps a view type, which is a layout resource id, to the holder that renders that row of the post
 * detail list, and passes the same id on as the holder's res. Holders for post rows take an extra
 * argument of 2, while the comment, tag, tip, atlas image, atlas text and empty holders do not.
 * Any type not matched falls back to a comment item holder.
 */
package com.galmevo.bts.ui.post.detail;

import android.view.ViewGroup;

import com.galmevo.bts.R;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.recommend.CommentAtlasPostHolder;
import com.galmevo.bts.ui.recommend.CommentPostHolder;
import com.galmevo.bts.ui.recommend.PostOneGifHolder;
import com.galmevo.bts.ui.recommend.PostRetweetHolder;
import com.galmevo.bts.ui.recommend.PostRetweetOneGifHolder;
import com.galmevo.bts.ui.recommend.PostRetweetVideoHolder;
import com.galmevo.bts.ui.recommend.PostRetweetYTBVideoHolder;
import com.galmevo.bts.ui.recommend.PostVideoHolder;
import com.galmevo.bts.ui.recommend.PostVoteHolder;
import com.galmevo.bts.ui.recommend.PostYTBVideoHolder;

public class CommentHolderFactory {

    public static BaseViewHolder generateViewHolder(ViewGroup parent, @Comment int viewType) {
        // Case labels must be distinct constants, so each layout id selects exactly one holder. A
        // new row type needs its id added as a case here.
        switch (viewType) {
            case Comment.COMMENT_POST:
                return new CommentPostHolder(parent, viewType, 2);
            case Comment.COMMENT_POST_ATLAS:
                return new CommentAtlasPostHolder(parent, viewType, 2);
            case Comment.COMMENT_POST_ATLAS_IMAGE:
                return new AtlasImageHolder(parent, viewType);
            case Comment.COMMENT_POST_ATLAS_TEXT:
                return new AtlasTextHolder(parent, viewType);
            case Comment.COMMENT_POST_TAG:
                return new CommentTagHolder(parent, viewType);
            case Comment.COMMENT_POST_WEB:
                return new PostWebHolder(parent, viewType, 2);
            case Comment.COMMENT_POST_VOTE:
                return new PostVoteHolder(parent, viewType, 2);
            case Comment.COMMENT_POST_ONE_GIF:
                return new PostOneGifHolder(parent, viewType, 2);
            case Comment.COMMENT_POST_VIDEO:
                return new PostVideoHolder(parent, viewType, 2);
            case Comment.COMMENT_POST_YTB_VIDEO:
                return new PostYTBVideoHolder(parent, viewType, 2);
            case Comment.COMMENT_TIP:
                return new CommentTipHolder(parent, viewType);
            case Comment.COMMENT_ITEM:
                return new CommentItemHolder(parent, viewType);
            case Comment.COMMENT_POST_RETWEET:
                return new PostRetweetHolder(parent, viewType, 2);
            // The retweet GIF and video layouts are matched by their layout ids directly, since
            // Comment has no constants for them.
            case R.layout.item_post_retweet_one_gif:
                return new PostRetweetOneGifHolder(parent, viewType, 2);
            case R.layout.item_post_retweet_video:
                return new PostRetweetVideoHolder(parent, viewType, 2);
            case R.layout.item_post_retweet_ytb_video:
                return new PostRetweetYTBVideoHolder(parent, viewType, 2);
            case Comment.COMMENT_EMPTY:
                return new CommentEmptyHolder(parent, viewType);

        }
        // Unknown ids reach this line and get the same holder as COMMENT_ITEM, built with the
        // unknown id as its res.
        return new CommentItemHolder(parent, viewType);
    }

}
