/*
 * Binds a row that shows the member attached to a feed post, taken from the post's flow_user and
 * flow_desc, and opens that member's detail screen when the row is tapped.
 */
package com.galmevo.bts.ui.recommend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;

import com.galmevo.bts.R;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.member.MemberDetailActivity;
import com.galmevo.bts.widget.avatar.AvatarView;

public class PostFlowMoreHolder extends BaseViewHolder<PostJson> {
    @BindView(R.id.avatarView)
    AvatarView avatarView;
    @BindView(R.id.tv_desc)
    TextView tv_desc;

    public PostFlowMoreHolder(View itemView) {
        super(itemView);
    }

    public PostFlowMoreHolder(ViewGroup parent, int resId) {
        super(parent, resId);
    }

    public PostFlowMoreHolder(ViewGroup parent, int resId, int type) {
        super(parent, resId);
    }

    @Override
    public void bind(final PostJson item, int position) {
        // With no flow_user the avatar is hidden and the text and click listener are cleared, so a
        // recycled row keeps nothing from its earlier post.
        if (item.flow_user != null) {
            avatarView.setVisibility(View.VISIBLE);
            avatarView.setUser(item.flow_user);
            tv_desc.setText(item.flow_desc);
            // The listener reads item.flow_user.uid at tap time, from the post captured at this
            // bind.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MemberDetailActivity.open(itemView.getContext(),item.flow_user.uid);
                }
            });
        } else {
            // INVISIBLE rather than GONE keeps the avatar's space, so the row's layout does not
            // shift.
            avatarView.setVisibility(View.INVISIBLE);
            tv_desc.setText(null);
            itemView.setOnClickListener(null);
        }
    }
}
