package com.galmevo.bts.ui.my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.json.my.BadgeJson;
import com.galmevo.bts.ui.auth.LoginActivity;
import com.galmevo.bts.ui.auth.LoginSuccessCallback;
import com.galmevo.bts.ui.base.BaseActivity;
import com.galmevo.bts.ui.my.event.RefreshRingEvent;

import org.greenrobot.eventbus.EventBus;

/**
 * Lists unread likes, comments and notices from the BadgeJson passed to open(). Each entry clears
 * its own count when tapped.
 */
public class MsgActivity extends BaseActivity {

    BadgeJson badgeJson;

    @BindView(R.id.tv_msg_like_count)
    TextView tv_msg_like_count;
    @BindView(R.id.tv_msg_comment_count)
    TextView tv_msg_comment_count;
    @BindView(R.id.tv_msg_notify_count)
    TextView tv_msg_notify_count;
    @BindView(R.id.tv_title)
    TextView tv_title;


    public static void open(Context context, BadgeJson badgeJson) {
        Intent intent = new Intent(context, MsgActivity.class);
        // BadgeJson travels as a Parcelable extra and is read back in initViews under the same
        // "badge" key.
        intent.putExtra("badge", badgeJson);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_msg;
    }

    @Override
    protected void initViews() {
        tv_title.setText("Messages");
        badgeJson = getIntent().getParcelableExtra("badge");
        // Without the extra no counts are shown, and every entry click except back is ignored.
        if (badgeJson != null) {
            setBadge(badgeJson);
        }
    }

    @OnClick({R.id.ll_notify, R.id.ll_msg_comment, R.id.ll_msg_like,R.id.back})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_msg_comment:
                if (badgeJson != null) {
                    final int cmtCount = badgeJson.new_cmt_to_me;
                    if (AccountManager.getInstance().getAccount().isGuest()) {
                        LoginActivity.open(this, 5, new LoginSuccessCallback() {
                            @Override
                            public void loginSuccess() {
                                MyCommentMsgActivity.open(MsgActivity.this, cmtCount);
                            }
                        });
                    } else {
                        MyCommentMsgActivity.open(this, badgeJson.new_cmt_to_me);
                    }
                    // The count is hidden and zeroed only after the target screen has been
                    // started. RefreshRingEvent then carries the updated counts to subscribers.
                    tv_msg_comment_count.setVisibility(View.INVISIBLE);
                    badgeJson.new_cmt_to_me = 0;
                    EventBus.getDefault().post(new RefreshRingEvent(badgeJson));
                }
                break;
            case R.id.ll_msg_like:
                if (badgeJson != null) {
                    final int likeCount = badgeJson.new_likes_to_me;
                    if (AccountManager.getInstance().getAccount().isGuest()) {
                        LoginActivity.open(this, 5, new LoginSuccessCallback() {
                            @Override
                            public void loginSuccess() {
                                MyLikeMsgActivity.open(MsgActivity.this, likeCount);
                            }
                        });
                    } else {
                        MyLikeMsgActivity.open(this, badgeJson.new_likes_to_me);
                    }
                    tv_msg_like_count.setVisibility(View.INVISIBLE);
                    badgeJson.new_likes_to_me = 0;
                    EventBus.getDefault().post(new RefreshRingEvent(badgeJson));
                }
                break;
            case R.id.ll_notify:
                if (badgeJson != null) {
                    MyNotifyActivity.open(this, badgeJson.new_notices_to_me, true);
                    tv_msg_notify_count.setVisibility(View.INVISIBLE);
                    badgeJson.new_notices_to_me = 0;
                    EventBus.getDefault().post(new RefreshRingEvent(badgeJson));
                }
                break;
            default:
                break;
        }
    }


    /**
     * Counts above 99 show as "99+": for example, 150 gives "99+" and 42 gives "42". Likes show
     * only for positive counts, while comments and notices show for any non-zero count. A zero
     * count leaves the view's visibility as laid out.
     */
    private void setBadge(BadgeJson badgeJson) {
        String count = null;
        if (badgeJson.new_likes_to_me > 0) {
            tv_msg_like_count.setVisibility(View.VISIBLE);
            if (badgeJson.new_likes_to_me > 99) {
                count = "99+";
            } else {
                count = String.valueOf(badgeJson.new_likes_to_me);
            }
            tv_msg_like_count.setText(count);
        }
        if (badgeJson.new_cmt_to_me != 0) {
            tv_msg_comment_count.setVisibility(View.VISIBLE);
            if (badgeJson.new_cmt_to_me > 99) {
                count = "99+";
            } else {
                count = String.valueOf(badgeJson.new_cmt_to_me);
            }
            tv_msg_comment_count.setText(count);
        }
        if (badgeJson.new_notices_to_me != 0) {
            tv_msg_notify_count.setVisibility(View.VISIBLE);
            if (badgeJson.new_notices_to_me > 99) {
                count = "99+";
            } else {
                count = String.valueOf(badgeJson.new_notices_to_me);
            }
            tv_msg_notify_count.setText(count);
        }
    }

}
