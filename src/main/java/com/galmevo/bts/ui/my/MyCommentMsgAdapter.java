/*
 * Binds reply-message rows for a HeaderAdapter. getViewType maps an item whose type is 1 to the
 * shared footer holder, and every other item to CommentMsgHolder. The holder fills the row from
 * the item's user, reply and replied-to content, using preview helpers shared with
 * MyLikeMsgAdapter. On a tap it works out a post id from several fields and opens the post detail
 * screen. Holders are recycled, so every listener and visibility is set again on each bind.
 */
package com.galmevo.bts.ui.my;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.galmevo.bts.R;
import com.galmevo.bts.json.my.CommentMsgJson;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.base.HeaderAdapter;
import com.galmevo.bts.ui.member.MemberDetailActivity;
import com.galmevo.bts.ui.post.detail.PostDetailActivity;
import com.galmevo.bts.utils.BHTimeUtils;
import com.galmevo.bts.widget.WebImageView;
import com.galmevo.bts.widget.avatar.AvatarView;

/**
 * Reply message rows: who replied, the reply (from_cmt), when, and a preview of what was replied
 * to, the user's comment (to_cmt) or else the user's post (to_post). A tap opens the post at the
 * reply. The type 1 row is the "See all" footer of the new-message phase.
 */
public class MyCommentMsgAdapter extends HeaderAdapter<CommentMsgJson> {
    /**
     * Must equal the type value that marks the footer item in the data list. getViewType and
     * onCreateAdapterViewHolder both depend on it.
     */
    private static final int TYPE_MORE = 1;

    public MyCommentMsgAdapter(Context context) {
        super(context);
    }

    @Override
    public BaseViewHolder onCreateAdapterViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        if (viewType == TYPE_MORE) {
            // Reuses MyNotifyAdapter's footer holder, so tapping it posts the same MsgMoreEvent as
            // on the notice screen.
            return new MyNotifyAdapter.MsgMoreHolder(inflater.inflate(R.layout.item_msg_more, parent, false));
        }
        return new CommentMsgHolder(inflater.inflate(R.layout.item_my_comment_msg, parent, false));
    }

    @Override
    public void onBindAdapterViewHolder(BaseViewHolder holder, int position) {
        // The holder receives the raw data item. MsgMoreHolder accepts any Object and ignores it.
        holder.bind(mDataList.get(position), position);
    }

    @Override
    public int getViewType(int position) {
        // Only type 1 picks the footer. Any other value, such as 0 or 2, gives the normal row type
        // 0.
        return mDataList.get(position).type == TYPE_MORE ? TYPE_MORE : 0;
    }

    static class CommentMsgHolder extends BaseViewHolder<CommentMsgJson> {
        AvatarView avatarView;
        TextView tv_nick;
        TextView tv_reply;
        TextView tv_time;
        WebImageView wiv_cover;
        TextView tv_content;

        CommentMsgHolder(View itemView) {
            super(itemView);
            avatarView = itemView.findViewById(R.id.avatarView);
            tv_nick = itemView.findViewById(R.id.tv_nick);
            tv_reply = itemView.findViewById(R.id.tv_reply);
            tv_time = itemView.findViewById(R.id.tv_time);
            wiv_cover = itemView.findViewById(R.id.wiv_cover);
            tv_content = itemView.findViewById(R.id.tv_content);
        }

        @Override
        public void bind(final CommentMsgJson item, int position) {
            // The else branch clears the nick and the avatar listener because holders are
            // recycled. Without it, a row with no user would keep the previous row's name and
            // avatar tap.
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
            // An empty string instead of null, so a recycled row never shows an older reply.
            tv_reply.setText(item.from_cmt != null ? item.from_cmt.text : "");
            // ct is in seconds.
            tv_time.setText(BHTimeUtils.getTimeFormat(item.ct * 1000L));
            // The replied-to comment wins over the post. When both are null, bindPostPreview takes
            // a null post and shows an empty text preview.
            if (item.to_cmt != null) {
                MyLikeMsgAdapter.bindCommentPreview(item.to_cmt, wiv_cover, tv_content);
            } else {
                MyLikeMsgAdapter.bindPostPreview(item.to_post, wiv_cover, tv_content);
            }
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The post id comes from the reply first, then the post, then the replied-to
                    // comment. For example, an empty from_cmt.pid and a to_post.pid of "p1" open
                    // p1.
                    String pid = null;
                    if (item.from_cmt != null && !TextUtils.isEmpty(item.from_cmt.pid)) {
                        pid = item.from_cmt.pid;
                    } else if (item.to_post != null && !TextUtils.isEmpty(item.to_post.pid)) {
                        pid = item.to_post.pid;
                    } else if (item.to_cmt != null && !TextUtils.isEmpty(item.to_cmt.pid)) {
                        pid = item.to_cmt.pid;
                    }
                    // With no usable id, the tap does nothing.
                    if (TextUtils.isEmpty(pid)) {
                        return;
                    }
                    // When the reply has a cid, the post opens at that reply. Otherwise open is
                    // passed true, where the like adapter passes false for a plain post tap.
                    if (item.from_cmt != null && !TextUtils.isEmpty(item.from_cmt.cid)) {
                        PostDetailActivity.openFromComment(itemView.getContext(), pid, item.from_cmt.cid);
                    } else {
                        PostDetailActivity.open(itemView.getContext(), pid, true);
                    }
                }
            });
        }
    }
}
