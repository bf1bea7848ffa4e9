/*
 * Shows three unread-count badges (likes, comments, notices) on the message screen and sends each
 * tap to the matching list screen. setBadge stores the BadgeJson it is given and sets each badge's
 * text and visibility. onClick reads that stored object, opens the target activity with the count,
 * then hides the badge, zeroes that count in the same object and posts a RefreshRingEvent carrying
 * it. Guests go through LoginActivity first for likes and comments, but notices open directly.
 * Taps do nothing until setBadge has run, and setBadge needs the views bound by onCreateView.
 */
package com.galmevo.bts.ui.msg;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.json.my.BadgeJson;
import com.galmevo.bts.ui.auth.LoginActivity;
import com.galmevo.bts.ui.auth.LoginSuccessCallback;
import com.galmevo.bts.ui.base.BaseFragment;
import com.galmevo.bts.ui.my.MyCommentMsgActivity;
import com.galmevo.bts.ui.my.MyLikeMsgActivity;
import com.galmevo.bts.ui.my.MyNotifyActivity;
import com.galmevo.bts.ui.my.event.RefreshRingEvent;
import com.galmevo.bts.utils.AppInstances;

import org.greenrobot.eventbus.EventBus;

public class MsgFragment extends BaseFragment {
    @BindView(R.id.tv_msg_like_count)
    TextView tv_msg_like_count;
    @BindView(R.id.tv_msg_comment_count)
    TextView tv_msg_comment_count;
    @BindView(R.id.tv_msg_notify_count)
    TextView tv_msg_notify_count;
    /**
     * Set only by setBadge and changed in place by onClick, so any other holder of this same
     * object also sees the zeroed counts.
     */
    BadgeJson badgeJson;

    public static MsgFragment newInstance() {
        MsgFragment fragment = new MsgFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The null parent means the layout_* attributes of the root view are not applied from the
        // container.
        View view = inflater.inflate(R.layout.fragment_msg, null);
        // Binding here fills the badge TextViews; calling setBadge before this point would touch
        // null views.
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    @OnClick({R.id.ll_msg_like, R.id.ll_msg_comment, R.id.ll_notify})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.ll_msg_like: {
                if (badgeJson != null) {
                    // Copied into a final local before the field is zeroed below, because the
                    // login callback runs later; with 5 new likes the callback still opens with 5
                    // rather than reading 0.
                    final int likeCount = badgeJson.new_likes_to_me;
                    if (AccountManager.getInstance().getAccount().isGuest()) {
                        LoginActivity.open(getActivity(), 5, new LoginSuccessCallback() {
                            @Override
                            public void loginSuccess() {
                                MyLikeMsgActivity.open(getActivity(), likeCount);
                            }
                        });
                    } else {
                        MyLikeMsgActivity.open(getActivity(), badgeJson.new_likes_to_me);
                    }
                    // The badge is hidden and the count cleared at once, even when a guest has not
                    // finished logging in.
                    tv_msg_like_count.setVisibility(View.INVISIBLE);
                    badgeJson.new_likes_to_me = 0;
                    // Posts the same mutated object, so listeners get the zeroed like count
                    // together with the unchanged other counts.
                    EventBus.getDefault().post(new RefreshRingEvent(badgeJson));
                }
            }
            break;
            case R.id.ll_msg_comment: {
                if (badgeJson != null) {
                    // Captured for the same reason as likeCount: the callback would otherwise read
                    // the value zeroed below.
                    final int cmtCount = badgeJson.new_cmt_to_me;
                    if (AccountManager.getInstance().getAccount().isGuest()) {
                        LoginActivity.open(getActivity(), 5, new LoginSuccessCallback() {
                            @Override
                            public void loginSuccess() {
                                MyCommentMsgActivity.open(getActivity(), cmtCount);
                            }
                        });
                    } else {
                        MyCommentMsgActivity.open(getActivity(), badgeJson.new_cmt_to_me);
                    }
                    tv_msg_comment_count.setVisibility(View.INVISIBLE);
                    badgeJson.new_cmt_to_me = 0;
                    EventBus.getDefault().post(new RefreshRingEvent(badgeJson));
                }
            }
            break;
            case R.id.ll_notify: {
                if (badgeJson != null) {
                    // There is no guest check on this path, unlike the other two rows.
                    MyNotifyActivity.open(getActivity(), badgeJson.new_notices_to_me,true);
                    tv_msg_notify_count.setVisibility(View.INVISIBLE);
                    badgeJson.new_notices_to_me = 0;
                    EventBus.getDefault().post(new RefreshRingEvent(badgeJson));
                }
            }
            break;
        }
    }

    /**
     * Requires a non-null badgeJson and bound views. Counts above 99 are capped in the label: 150
     * shows "99+" and 42 shows "42". The like badge shows only for positive counts, while the
     * other two show for any non-zero count.
     */
    public void setBadge(BadgeJson badgeJson) {
        this.badgeJson = badgeJson;
        // Shared by all three badges; each branch assigns it before setText reads it.
        String num;
        if (badgeJson.new_likes_to_me > 0) {
            tv_msg_like_count.setVisibility(View.VISIBLE);
            if (badgeJson.new_likes_to_me > 99) {
                num = "99+";
            } else {
                num = String.valueOf(badgeJson.new_likes_to_me);
            }
            tv_msg_like_count.setText(num);
        } else {
            tv_msg_like_count.setVisibility(View.INVISIBLE);
        }
        if (badgeJson.new_cmt_to_me != 0) {
            tv_msg_comment_count.setVisibility(View.VISIBLE);
            if (badgeJson.new_cmt_to_me > 99) {
                num = "99+";
            } else {
                num = String.valueOf(badgeJson.new_cmt_to_me);
            }
            tv_msg_comment_count.setText(num);
        } else {
            tv_msg_comment_count.setVisibility(View.INVISIBLE);
        }
        // While this config flag is set, the notice badge stays hidden whatever the count is;
        // AppInstances.configJson must already be loaded.
        if (AppInstances.configJson.android_in_review) {
            tv_msg_notify_count.setVisibility(View.INVISIBLE);
        } else {
            if (badgeJson.new_notices_to_me != 0) {
                tv_msg_notify_count.setVisibility(View.VISIBLE);
                if (badgeJson.new_notices_to_me > 99) {
                    num = "99+";
                } else {
                    num = String.valueOf(badgeJson.new_notices_to_me);
                }
                tv_msg_notify_count.setText(num);
            } else {
                tv_msg_notify_count.setVisibility(View.INVISIBLE);
            }
        }
    }
}
