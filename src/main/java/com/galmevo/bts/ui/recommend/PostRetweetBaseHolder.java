/*
 * Base for feed items that repost another post. It binds the repost's own text and comments and,
 * when org_post is present, a nested box for the original post whose text goes into tv_ori_nick.
 * bind resets state left by a recycled item and wires click and long-press handlers. It then calls
 * setTextData, which clears the nested text views and passes the original post to the subclass's
 * setPostData for its media. When mType is 2, the repost text is not truncated, operateView is
 * hidden, and clicks on the item and on the repost text do not open the detail screen.
 */
package com.galmevo.bts.ui.recommend;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.galmevo.bts.R;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.member.MemberDetailActivity;
import com.galmevo.bts.ui.post.detail.PostDetailActivity;
import com.galmevo.bts.utils.PostReadUtil;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.widget.CommentReplyTextView;
import com.galmevo.bts.widget.RetweetTextView;

public abstract class PostRetweetBaseHolder extends PostBaseHolder {
    @BindView(R.id.tv_retweet)
    RetweetTextView tv_retweet;
    @BindView(R.id.tv_ori_nick)
    CommentReplyTextView tv_ori_nick;
    public PostJson oriPost;
    /**
     * Screen width minus 32dp. For example, at 1080px wide and density 3.0 this is 1080 - 96 =
     * 984px.
     */
    public int viewWidth = UIUtils.getScreenWidth() - UIUtils.dpToPx(32.0F);
    private PostJson mItem;
    public int position;
    @BindView(R.id.ll_ori_post)
    View ll_ori_post;

    public PostRetweetBaseHolder(View itemView) {
        super(itemView);
    }

    public PostRetweetBaseHolder(ViewGroup parent, int layout, int type) {
        super(parent, layout, type);
    }


    @Override
    public void bind(final PostJson item, int position) {
        super.bind(item, position);
        this.position = position;
        mItem = item;
        // With mType 2 the repost text is shown in full; otherwise it is capped at five lines.
        if (mType == 2) {
            tv_retweet.setMaxLines(Integer.MAX_VALUE);
        } else {
            tv_retweet.setMaxLines(5);
        }
        this.tv_retweet.setComments(item.feed_comments);
        this.tv_retweet.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType != 2) {
                    PostDetailActivity.open(itemView.getContext(), item.pid, false);
                }
            }
        });
        // Returning true consumes the long press, so the text's click listener does not also fire.
        this.tv_retweet.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showBottom();
                return true;
            }
        });

        // Same read-state dimming as the other post holders; the else branch resets the colour for
        // recycled holders.
        if(PostReadUtil.getInstance().isRead(item.pid) && mType != 2) {
            tv_retweet.setTextColor(itemView.getResources().getColor(R.color.CT_3));
        } else {
            tv_retweet.setTextColor(itemView.getResources().getColor(R.color.CT_1));
        }
        if(mType == 2){
            operateView.setVisibility(View.GONE);
        }

        if (item.org_post != null) {
            oriPost = item.org_post;
            this.ll_ori_post.setVisibility(View.VISIBLE);
            setTextData(item.org_post);
            this.ll_ori_post.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Original posts of type 20 that carry options are opened by pid; every other
                    // original post is passed as the whole object.
                    if(item.org_post.type == 20 && item.org_post.options !=null && item.org_post.options.size()>0){
                        PostDetailActivity.open(itemView.getContext(), item.org_post.pid, false);
                    }else {
                        PostDetailActivity.open(itemView.getContext(), item.org_post, false);
                    }

                }
            });
            this.ll_ori_post.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showBottom();
                    return true;
                }
            });
        } else {
            // Clearing oriPost and both listeners stops a recycled holder from acting on the
            // previous item's original post.
            oriPost = null;
            this.ll_ori_post.setOnClickListener(null);
            this.ll_ori_post.setOnLongClickListener(null);
            this.ll_ori_post.setVisibility(View.GONE);
        }

        // The whole item opens the repost's own detail by pid, unless mType is 2.
        this.itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType != 2) {
                    PostDetailActivity.open(itemView.getContext(), item.pid, false);
                }
            }
        });

    }

    @Override
    public void setContentText(PostJson item) {

    }

    /**
     * Resets the nested nick, text and listeners first, because a recycled holder may still show
     * the previous original post's values. Hiding postContent here leaves it to setPostData, which
     * runs last, to show it again.
     */
    private void setTextData(final PostJson org_post){
        postContent.setVisibility(View.GONE);
        tv_ori_nick.setText("");
        tv_ori_nick.setOnMemberClickListener(null);
        tv_ori_nick.setOnClickListener(null);

        if (org_post.user != null) {
            String text = "";
            // Types 1, 3 and 40 take their text from card.title and the rest from text. The chosen
            // field must be non-null. Line breaks are removed, so "Hi\r\nall" becomes "Hiall".
            if(org_post.type == 1 || org_post.type == 3 || org_post.type == 40){
                text = org_post.card.title.trim().replace("\n", "").replace("\r", "");
            }else{
                text = org_post.text.trim().replace("\n", "").replace("\r", "");
            }

            // The nick and listeners are set only for non-empty text. With empty text or no user,
            // the cleared state from above remains.
            if (!TextUtils.isEmpty(text)) {
                tv_ori_nick.setNewText(text, org_post.user.nick, null);
                tv_ori_nick.setOnMemberClickListener(new CommentReplyTextView.OnMemberClickListener() {
                    @Override
                    public void onClick(int action) {
                        MemberDetailActivity.open(itemView.getContext(), org_post.user.uid);
                    }

                    @Override
                    public void onLongClick() {

                    }
                });
                tv_ori_nick.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PostDetailActivity.open(itemView.getContext(), org_post.pid, false);
                    }
                });
            }
        }
        // Runs whether or not the original post has a user, so the subclass always gets to render
        // the original post's media.
        setPostData(org_post);
    }

    /**
     * Called once per bind, only when org_post is non-null, after the shared nested text views
     * have been reset.
     */
    protected abstract void setPostData(PostJson org_post);
}
