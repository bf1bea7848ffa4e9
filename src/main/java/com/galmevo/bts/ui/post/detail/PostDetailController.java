/*
 * Picks a header view holder from the post's numeric type, binds the post at position 0, adds the
 * holder's view to the given container and reports it attached, so the post shows like a list row
 * outside a RecyclerView. refresh rebinds that same holder with new data. onDestory reports it
 * detached and, for a web holder, also tears down its web view.
 */
package com.galmevo.bts.ui.post.detail;

import android.content.Context;
import android.widget.FrameLayout;

import com.galmevo.bts.R;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.recommend.CommentPostHolder;
import com.galmevo.bts.ui.recommend.PostRetweetHolder;
import com.galmevo.bts.ui.recommend.PostVideoHolder;
import com.galmevo.bts.ui.recommend.PostVoteHolder;

public class PostDetailController {

    private PostJson mPost;
    BaseViewHolder baseViewHolder;
    private FrameLayout container;
    private Context mContext;

    public PostDetailController(FrameLayout container, PostJson post) {
        this.container = container;
        this.mPost = post;
        this.mContext = container.getContext();
        init();
    }

    private void init() {
        // Types 1 and 3 share the web holder, and any type not listed uses the plain comment post
        // holder; every holder gets 2 as its type argument.
        switch (mPost.type) {
            case 1:
            case 3:
                baseViewHolder = new PostWebHolder(container, R.layout.item_comment_post_web, 2);
                break;
            case 10:
                baseViewHolder = new PostRetweetHolder(container, R.layout.item_post_retweet, 2);
                break;
            case 20:
                baseViewHolder = new PostVoteHolder(container, R.layout.item_vote_post, 2);
                break;
            case 30:
                baseViewHolder = new PostVideoHolder(container, R.layout.item_post_video, 2);
                break;
            default:
                baseViewHolder = new CommentPostHolder(container, R.layout.item_comment_post, 2);
                break;
        }
        // Bound before being added to the container, and attachment is reported only after the
        // view is in place.
        baseViewHolder.bind(mPost,0);
        container.addView(baseViewHolder.itemView);
        baseViewHolder.onViewAttachedToWindow();
    }

    public void refresh(PostJson postJson){
        mPost = postJson;
        // Reuses the holder chosen at construction, so a post whose type changed keeps the old
        // layout.
        baseViewHolder.bind(mPost,0);
    }

    public void onDestory(){
        if (baseViewHolder != null){
            baseViewHolder.onViewDetachedFromWindow();
            if (baseViewHolder instanceof PostWebHolder){
                // Failures while tearing down the web holder are ignored so onDestory finishes.
                try {
                    ((PostWebHolder)baseViewHolder).destory();
                } catch (Exception e) {

                }
            }
        }
    }
}
