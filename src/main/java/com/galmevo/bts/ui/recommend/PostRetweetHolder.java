/*
 * Renders the original post inside a repost item, choosing one of three layouts by the original
 * post's type. Types 1, 3 and 40 show card images, type 20 with options shows a vote summary, and
 * every other type shows the post's own images. It connects to PostRetweetBaseHolder through
 * setPostData, which the base bind calls after the nested text has been reset. Tapping an in-range
 * picture reports the click and opens the media browser; other taps and the vote area open the
 * original post's detail screen.
 */
package com.galmevo.bts.ui.recommend;

import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.galmevo.bts.R;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.mediabrowse.MediaBrowseActivity;
import com.galmevo.bts.ui.post.detail.PostDetailActivity;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.post.ResizeMultiDraweeView;
import com.galmevo.bts.widget.post.VoteOptionView;

import java.util.ArrayList;

public class PostRetweetHolder extends PostRetweetBaseHolder {

    @BindView(R.id.postImages)
    ResizeMultiDraweeView postImages;
    @BindView(R.id.ll_content)
    View ll_content ;
    /**
     * Declares its own ll_ori_post, which hides the base field of the same name. The two binding
     * classes each fill their own field with the same view.
     */
    @BindView(R.id.ll_ori_post)
    View ll_ori_post;
    @BindView(R.id.vote_view)
    VoteOptionView vote_view;


    public PostRetweetHolder(View itemView) {
        super(itemView);
    }

    public PostRetweetHolder(ViewGroup parent, int layout, int type) {
        super(parent, layout, type);
    }

    @Override
    public void setContentText(PostJson item) {

    }

    @Override
    public void bind(final PostJson item, int position) {
        super.bind(item, position);
    }


    @Override
    protected void setPostData(final PostJson org_post) {

        if (mType == 2) {
            operateView.setVisibility(View.GONE);
        }

        // Each branch sets the visibility of both postImages and vote_view, because a recycled
        // holder may have shown either one for a previous item.
        if (org_post.type == 1 || org_post.type == 3 ||  org_post.type == 40) {
            this.postImages.setVisibility(View.GONE);
            vote_view.setVisibility(View.GONE);

            // org_post.card must be non-null for these types. The grid is shown only when the card
            // has at least one image; otherwise both views stay hidden from above.
            if (org_post.card.img_infos != null && !org_post.card.img_infos.isEmpty()) {
                this.postImages.setVisibility(View.VISIBLE);
                this.postImages.setImageUris(org_post.card.img_infos);
                this.postImages.setOnItemClickListener(new ResizeMultiDraweeView.OnItemClickListener() {
                    @Override
                    public void onPicClick(int picIndex, Rect itemRect) {

                        // An index outside 0..size-1 opens the detail with the original post
                        // object instead of the browser. With 3 images, index 3 goes to the
                        // detail.
                        if (picIndex < org_post.card.img_infos.size() && picIndex >= 0) {
                            ReportManager.getInstance().clickPostPIC(BHUtils.getSimpleName(PostRetweetHolder.this.itemView.getContext()), org_post.pid);
                            MediaBrowseActivity.open(PostRetweetHolder.this.itemView.getContext(), (ArrayList) org_post.card.img_infos, picIndex, org_post.pid);
                        } else {
                            PostDetailActivity.open(PostRetweetHolder.this.itemView.getContext(), org_post, false);
                        }
                    }

                    @Override
                    public void onLongClick() {
                        showBottom();
                    }
                });
            }
        } else if (org_post.type == 20 && org_post.options != null && org_post.options.size() > 0) {
            postImages.setVisibility(View.GONE);
            // org_post.title must be non-null here. Only non-empty text makes postContent visible
            // again after setTextData hid it, and the text passes through BHUtils.cropString
            // before it is shown.
            String text = org_post.title.trim().replace("\n", "").replace("\r", "");
            if (!TextUtils.isEmpty(text)) {
                postContent.setVisibility(View.VISIBLE);
                postContent.setText(BHUtils.cropString(text));
            }

            vote_view.setVisibility(View.VISIBLE);
            // A new slice with isVoted false is built on every bind, so createRetweet never
            // receives state from a previous item.
            VoteOptionView.VoteSlice voteSlice = new VoteOptionView.VoteSlice();
            voteSlice.isVoted = false;
            vote_view.createRetweet(org_post.options, voteSlice);

            // Both postContent and vote_view open the detail by pid, in the same way the base
            // opens type 20 posts from ll_ori_post.
            postContent.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PostDetailActivity.open(PostRetweetHolder.this.itemView.getContext(), org_post.pid, false);
                }
            });
            vote_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PostDetailActivity.open(PostRetweetHolder.this.itemView.getContext(), org_post.pid, false);
                }
            });
            vote_view.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showBottom();
                    return true;
                }
            });

        } else {
            // Other types use org_post.imgs; a null or empty list hides the grid.
            vote_view.setVisibility(View.GONE);
            //Image
            if (org_post.imgs != null && !org_post.imgs.isEmpty()) {
                this.postImages.setVisibility(View.VISIBLE);
                this.postImages.setImageUris(org_post.imgs);
                // Uses the same index check as the card branch, measured against imgs.
                postImages.setOnItemClickListener(new ResizeMultiDraweeView.OnItemClickListener() {
                    @Override
                    public void onPicClick(int picIndex, Rect itemRect) {

                        if (picIndex < org_post.imgs.size() && picIndex >= 0) {
                            ReportManager.getInstance().clickPostPIC(BHUtils.getSimpleName(PostRetweetHolder.this.itemView.getContext()), org_post.pid);
                            MediaBrowseActivity.open(PostRetweetHolder.this.itemView.getContext(), (ArrayList) org_post.imgs, picIndex, org_post.pid);
                        } else {
                            PostDetailActivity.open(PostRetweetHolder.this.itemView.getContext(), org_post, false);
                        }
                    }

                    @Override
                    public void onLongClick() {
                        showBottom();
                    }
                });
            } else {
                this.postImages.setVisibility(View.GONE);
            }
        }

    }

}
