/*
 * Binds like-message rows for a HeaderAdapter. An item of type 1 becomes the shared "See all"
 * footer, and every other item becomes a LikeMsgHolder. The holder picks its label from action and
 * previews the liked comment or post. A tap leads to the post detail screen. The two static
 * preview helpers are also called by MyCommentMsgAdapter, and each call sets the visibility of
 * both preview views, so recycled rows never keep an old state.
 */
package com.galmevo.bts.ui.my;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmevo.bts.R;
import com.galmevo.bts.json.ImageJson;
import com.galmevo.bts.json.comment.CommentJson;
import com.galmevo.bts.json.my.LikeMsgJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.base.HeaderAdapter;
import com.galmevo.bts.ui.member.MemberDetailActivity;
import com.galmevo.bts.ui.post.detail.PostDetailActivity;
import com.galmevo.bts.utils.BHTimeUtils;
import com.galmevo.bts.widget.WebImageView;
import com.galmevo.bts.widget.avatar.AvatarView;

import java.util.List;

/**
 * Like message rows: who liked, what was liked (action 0 a post, 1 a comment, 2 a post the user
 * also liked), when, and a preview of the liked post or comment. A tap opens the post, at the
 * comment for a comment like. The type 1 row is the "See all" footer of the new-message phase.
 */
public class MyLikeMsgAdapter extends HeaderAdapter<LikeMsgJson> {
    /**
     * Must match the type value carried by the footer item. getViewType and
     * onCreateAdapterViewHolder rely on it.
     */
    private static final int TYPE_MORE = 1;

    public MyLikeMsgAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateAdapterViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_MORE) {
            // Borrows MyNotifyAdapter's footer holder, so a tap posts MsgMoreEvent here as well.
            return new MyNotifyAdapter.MsgMoreHolder(inflater.inflate(R.layout.item_msg_more, parent, false));
        }
        return new LikeMsgHolder(inflater.inflate(R.layout.item_my_like_msg, parent, false));
    }

    @Override
    public void onBindAdapterViewHolder(BaseViewHolder holder, int position) {
        holder.bind(mDataList.get(position), position);
    }

    @Override
    public int getViewType(int position) {
        // Any type other than 1 gives the normal row.
        return mDataList.get(position).type == TYPE_MORE ? TYPE_MORE : 0;
    }

    /**
     * Shows a post as a thumbnail when it has a picture, otherwise as its text.
     */
    static void bindPostPreview(PostJson post, WebImageView wiv_cover, TextView tv_content) {
        // The cover comes from the first of: the post's first image, the card's first image, or
        // the first video's cover. A post with no images but a video shows that video's view_url.
        // A null post leaves cover null.
        String cover = null;
        if (post != null) {
            if (post.imgs != null && !post.imgs.isEmpty()) {
                cover = post.imgs.get(0).thumb_url;
            } else if (post.card != null && post.card.img_infos != null && !post.card.img_infos.isEmpty()) {
                cover = post.card.img_infos.get(0).thumb_url;
            } else if (post.videos != null && !post.videos.isEmpty() && post.videos.get(0).cover != null) {
                cover = post.videos.get(0).cover.view_url;
            }
        }
        // An empty or null cover falls back to text, so a row never shows a blank image.
        if (!TextUtils.isEmpty(cover)) {
            wiv_cover.setVisibility(View.VISIBLE);
            wiv_cover.setImageURI(cover);
            tv_content.setVisibility(View.GONE);
        } else {
            wiv_cover.setVisibility(View.GONE);
            tv_content.setVisibility(View.VISIBLE);
            // The text falls back from post text to title to card title. For example, empty text
            // and an empty title with a card titled "X" show "X". A null post sets null text.
            String text = null;
            if (post != null) {
                text = post.text;
                if (TextUtils.isEmpty(text)) {
                    text = post.title;
                }
                if (TextUtils.isEmpty(text) && post.card != null) {
                    text = post.card.title;
                }
            }
            tv_content.setText(text);
        }
    }

    /**
     * Shows a comment as its first picture, otherwise as its text.
     */
    static void bindCommentPreview(CommentJson comment, WebImageView wiv_cover, TextView tv_content) {
        // comment is used without a null check. Both callers pass it only after checking it is
        // non-null.
        List<ImageJson> imgs = comment.imgs;
        // Only the list is checked, not the first image's thumb_url, which is passed on as it is.
        if (imgs != null && !imgs.isEmpty()) {
            wiv_cover.setVisibility(View.VISIBLE);
            wiv_cover.setImageURI(imgs.get(0).thumb_url);
            tv_content.setVisibility(View.GONE);
        } else {
            wiv_cover.setVisibility(View.GONE);
            tv_content.setVisibility(View.VISIBLE);
            tv_content.setText(comment.text);
        }
    }

    static class LikeMsgHolder extends BaseViewHolder<LikeMsgJson> {
        AvatarView avatarView;
        TextView tv_nick;
        TextView tv_action;
        TextView tv_time;
        WebImageView wiv_cover;
        TextView tv_content;

        LikeMsgHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatarView);
            tv_nick = itemView.findViewById(R.id.tv_nick);
            tv_action = itemView.findViewById(R.id.tv_action);
            tv_time = itemView.findViewById(R.id.tv_time);
            wiv_cover = itemView.findViewById(R.id.wiv_cover);
            tv_content = itemView.findViewById(R.id.tv_content);
        }

        @Override
        public void bind(final LikeMsgJson item, int position) {
            // The else branch resets the nick and the avatar listener, so a recycled holder does
            // not keep the previous row's user.
            if (item.user != null) {
                avatarView.setUser(item.user);
                tv_nick.setText(item.user.nick);
                avatarView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        MemberDetailActivity.open(itemView.getContext(), item.user.uid);
                    }
                });
            } else {
                tv_nick.setText("");
                avatarView.setOnClickListener(null);
            }
            // Only 1 and 2 have their own labels. Every other action, including 0, is shown as a
            // post like.
            switch (item.action) {
                case 1:
                    tv_action.setText(R.string.msg_like_comment);
                    break;
                case 2:
                    tv_action.setText(R.string.msg_like_liked_post);
                    break;
                default:
                    tv_action.setText(R.string.msg_like_post);
                    break;
            }
            // ct is in seconds.
            tv_time.setText(BHTimeUtils.getTimeFormat(item.ct * 1000L));
            // A comment like with no cmt falls back to the post preview, just like the tap handler
            // below.
            if (item.action == 1 && item.cmt != null) {
                bindCommentPreview(item.cmt, wiv_cover, tv_content);
            } else {
                bindPostPreview(item.post, wiv_cover, tv_content);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Starts from the post's id. For a comment like, the comment's own pid
                    // replaces it when present. For example, a null post and a cmt.pid of "p9"
                    // open p9 at cmt.cid.
                    String pid = item.post != null ? item.post.pid : null;
                    if (item.action == 1 && item.cmt != null) {
                        if (!TextUtils.isEmpty(item.cmt.pid)) {
                            pid = item.cmt.pid;
                        }
                        // A comment like with no id from either source does nothing when tapped.
                        if (!TextUtils.isEmpty(pid)) {
                            PostDetailActivity.openFromComment(itemView.getContext(), pid, item.cmt.cid);
                        }
                    } else if (!TextUtils.isEmpty(pid)) {
                        // Post likes, and comment likes without cmt, open the post with false,
                        // unlike the reply adapter's true.
                        PostDetailActivity.open(itemView.getContext(), pid, false);
                    }
                }
            });
        }
    }
}
