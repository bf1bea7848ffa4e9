/*
 * bind keeps the item's post, styles the sort switch and connects it to a bottom sheet that posts
 * a CommentSortEvent, then draws the like count and the liker avatars through initUsers. While its
 * view is attached to a window, the holder is registered on EventBus. updateLikeState then handles
 * PostLikeEvents by editing the post's like count and liker list in place and redrawing through
 * the same initUsers. Tapping the count or the avatar strip opens the list of users who liked the
 * post, identified by its pid.
 */
package com.galmevo.bts.ui.post.detail;

import android.graphics.drawable.Drawable;
import android.support.v4.widget.TextViewCompat;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.common.Constants;
import com.galmevo.bts.event.CommentSortEvent;
import com.galmevo.bts.json.MemberJson;
import com.galmevo.bts.json.comment.CommentJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.member.LikesUserActivity;
import com.galmevo.bts.ui.post.event.PostLikeEvent;
import com.galmevo.bts.utils.SheetUtil;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.widget.BHBottomSheet;
import com.galmevo.bts.widget.WebImageView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Shows the post's like count, the avatars of recent likers and the comment sort switch.
 */
public class CommentTipHolder extends BaseViewHolder<CommentJson> {
    @BindView(R.id.tv_count)
    TextView tv_count;
    @BindView(R.id.fl_container)
    FrameLayout fl_container;
    @BindView(R.id.tv_sort)
    TextView tv_sort;

    /**
     * Holds the same object as item.postJson, because bind assigns the reference. Edits made in
     * updateLikeState therefore change the bound item's data as well.
     */
    private PostJson postJson;

    public CommentTipHolder(View itemView) {
        super(itemView);
    }

    public CommentTipHolder(ViewGroup parent, int layout) {
        super(parent, layout);
    }

    @Override
    public void bind(final CommentJson item, int position) {
        postJson = item.postJson;

        // The text color and the trailing arrow are reset on every bind. The relative compound
        // drawable places the arrow at the end of the text.
        int textColorId = R.color.CC_1;
        tv_sort.setTextColor(itemView.getResources().getColor(textColorId));
        Drawable drawable = itemView.getResources().getDrawable(R.drawable.ic_m_map_top_down);
        TextViewCompat.setCompoundDrawablesRelativeWithIntrinsicBounds(tv_sort, null, null, drawable, null);


        final String hot = itemView.getContext().getString(R.string.hot);
        final String newstr = itemView.getContext().getString(R.string.new_str);
        tv_sort.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The sheet is given the label currently shown on tv_sort.
                SheetUtil.showHotNewSort(itemView.getContext(), tv_sort.getText().toString(), new BHBottomSheet.OnSheetItemClickListener() {
                    @Override
                    public void onSheetItemClicked(int tag) {
                        // 33: sort by newest, 34: sort by hottest
                        switch (tag) {
                            case 33:
                                // The label changes at once. CommentSortEvent gets 0 for newest
                                // and 1 for hottest, with false as its second argument in both
                                // cases.
                                tv_sort.setText(Constants.kTextCommentSortNew.toUpperCase());
                                EventBus.getDefault().post(new CommentSortEvent(0, false));
                                break;
                            case 34:
                                tv_sort.setText(Constants.kTextCommentSortHot.toUpperCase());
                                EventBus.getDefault().post(new CommentSortEvent(1, false));
                                break;
                        }
                    }
                });
            }
        });

        // The initial count and avatars come from the post's own liker list.
        initUsers(item.postJson.crt_liked_users);
    }

    @OnClick({R.id.tv_count, R.id.fl_container})
    public void onClick(View view) {
        // Stays null until the first bind, so taps before that do nothing.
        if (postJson != null) {
            LikesUserActivity.open(itemView.getContext(), postJson.pid);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateLikeState(PostLikeEvent event) {
        // Events are matched by pid, so likes on other posts are ignored.
        if (postJson != null && postJson.pid.equals(event.postId)) {
            // Action 1 adds the current account at the front of the list, using its vtype, uid and
            // avatar, and increments likes. Any other action removes that account instead.
            if (event.action == 1) {
                if (postJson.crt_liked_users == null) {
                    postJson.crt_liked_users = new ArrayList<>();
                }
                MemberJson memberJson = new MemberJson();
                memberJson.vtype = AccountManager.getInstance().getAccount().getVtype();
                memberJson.uid = AccountManager.getInstance().getId();
                memberJson.avatar = AccountManager.getInstance().getAccount().getAvatar();
                postJson.crt_liked_users.add(0, memberJson);
                postJson.likes++;
            } else {
                if (postJson.crt_liked_users != null) {
                    // Finds the first entry whose uid equals the account id. Example: [A, me, B]
                    // gives index 1; that entry is removed and likes drops by one. If no entry
                    // matches, neither the list nor the count changes.
                    int index = -1;
                    for (int i = 0; i < postJson.crt_liked_users.size(); i++) {
                        if (postJson.crt_liked_users.get(i) != null && TextUtils.equals(AccountManager.getInstance().getId(), postJson.crt_liked_users.get(i).uid)) {
                            index = i;
                            break;
                        }
                    }
                    if (index != -1) {
                        postJson.likes--;
                        postJson.crt_liked_users.remove(index);
                    }
                }
            }
            // Redraws from the edited list so the count and avatars match the new state.
            initUsers(postJson.crt_liked_users);
        }
    }

    private void initUsers(List<MemberJson> crt_liked_users) {
        if (postJson != null) {
            // The count text comes from postJson.likes, not from the list size, so it can exceed
            // the number of avatars shown.
            tv_count.setText(postJson.likes + " " + itemView.getResources().getString(R.string.likes));
            if (crt_liked_users != null && !crt_liked_users.isEmpty()) {
                fl_container.setVisibility(View.VISIBLE);
                fl_container.removeAllViews();
                for (int i = 0; i < crt_liked_users.size(); i++) {
                    // Only the first three likers (indices 0–2) get an avatar; the loop still runs
                    // through the rest of the list without adding views.
                    if (i <= 2) {
                        View view = LayoutInflater.from(itemView.getContext()).inflate(R.layout.layout_tag_user_item, null);
                        WebImageView wiv_avatar = (WebImageView) view.findViewById(R.id.wiv_avatar);
                        wiv_avatar.setImageURI(crt_liked_users.get(i).avatar);
                        FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(UIUtils.dpToPx(24), UIUtils.dpToPx(24));
                        // Each 24 dp avatar is right-aligned with a right margin of i*24 − i*8 =
                        // i*16 dp. That gives 0, 16 and 32 dp, so neighbouring avatars overlap by
                        // 8 dp. Views added later are drawn on top, so index 2 covers index 1.
                        int overlapping = i * 8;
                        if (i == 0) {
                            overlapping = 0;
                        }
                        layoutParams.setMargins(0, 0, UIUtils.dpToPx(i * 24 - overlapping), 0);
                        layoutParams.gravity = Gravity.RIGHT;
                        view.setLayoutParams(layoutParams);
                        fl_container.addView(view);
                    }
                }
            } else {
                fl_container.setVisibility(View.GONE);
            }
        }
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        // Registering here and unregistering on detach limits like-event delivery to holders whose
        // views are attached to a window.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }
}
