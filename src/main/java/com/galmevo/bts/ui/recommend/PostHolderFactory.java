/*
 * Maps a viewType, which the cases compare with layout resource ids, to the holder class for that
 * post layout. Each case passes viewType on as the layout argument. The extra type argument goes
 * to the post holders but not to RecListHolder or PostAdHolder. Any viewType that matches no case
 * falls back to PostCommonHolder, so every call builds a holder.
 */
package com.galmevo.bts.ui.recommend;

import android.view.ViewGroup;

import com.galmevo.bts.R;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.base.BaseViewHolder;

public class PostHolderFactory {

    public static BaseViewHolder generateViewHolder(ViewGroup parent, int viewType, int type) {
        BaseViewHolder<PostJson> viewHolder = null;
        // Cases compare against layout ids, so the id that chose a holder is the same one handed
        // to its constructor as the layout to use.
        switch (viewType) {
            case R.layout.item_post_ytb_video:
                viewHolder = new PostYTBVideoHolder(parent, viewType, type);
                break;
            case R.layout.item_post_one_gif:
                viewHolder = new PostOneGifHolder(parent, viewType,type);
                break;
            case R.layout.item_post_video:
                viewHolder = new PostVideoHolder(parent, viewType,type);
                break;
            case R.layout.item_post_web:
                viewHolder = new PostFromWebHolder(parent, viewType,type);
                break;
            case R.layout.item_post_common:
                viewHolder = new PostCommonHolder(parent, viewType, type);
                break;
            case R.layout.item_vote_post:
                viewHolder = new PostVoteHolder(parent, viewType, type);
                break;
            case R.layout.item_post_retweet:
                viewHolder = new PostRetweetHolder(parent, viewType,type);
                break;
            case R.layout.item_post_article:
                viewHolder = new PostArticleHolder(parent, viewType,type);
                break;
            case R.layout.item_rec_list:
                viewHolder = new RecListHolder(parent, viewType);
                break;
            case R.layout.item_native_ad:
                viewHolder = new PostAdHolder(parent,viewType);
                break;
            // An unmatched viewType still goes to PostCommonHolder as its layout argument,
            // together with the same type value the common case uses.
            default:
                viewHolder = new PostCommonHolder(parent, viewType, type);
                break;
        }
        return viewHolder;
    }

}
