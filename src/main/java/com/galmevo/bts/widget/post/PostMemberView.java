/*
 * Renders a post's author header: avatar, nick, post time, a follow button, an optional hot icon,
 * medal badges and an optional flow row naming another user and time. setData fills every view
 * from a PostJson and must run before clicks are handled, and onClick does nothing until it has.
 * Follow state is shared through EventBus: a follow click posts a UserFollowEvent at once, and
 * updateFollowState flips the button on each registered view whose author uid matches. A view is
 * registered only between onViewAttachedToWindow and onViewDetachedFromWindow, and the type passed
 * to setData hides parts of the layout and decides whether changes are cached.
 */
package com.galmevo.bts.widget.post;

import android.content.Context;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galmevo.bts.ConfigManager;
import com.galmevo.bts.R;
import com.galmevo.bts.api.follow.FollowApi;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.MedalJson;
import com.galmevo.bts.json.comment.CommentJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.member.MemberDetailActivity;
import com.galmevo.bts.ui.post.detail.PostDetailActivity;
import com.galmevo.bts.ui.post.event.UserFollowEvent;
import com.galmevo.bts.utils.BHTimeUtils;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.DataUtils;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.WebImageView;
import com.galmevo.bts.widget.avatar.AvatarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * 主贴头部Member
 */

public class PostMemberView extends FrameLayout {
    @BindView(R.id.avatarView)
    AvatarView avatarView;
    @BindView(R.id.iv_hot)
    ImageView iv_hot;
    @BindView(R.id.iv_arrow)
    ImageView iv_arrow;
    @BindView(R.id.iv_option)
    ImageView iv_option;
    @BindView(R.id.tv_nick)
    TextView tv_nick;
    @BindView(R.id.tv_follow)
    TextView tv_follow;
    @BindView(R.id.tv_dot)
    TextView tv_dot;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.tv_flow)
    TextView tv_flow;
    @BindView(R.id.tv_flow_time)
    TextView tv_flow_time;
    @BindView(R.id.tv_flow_nick)
    TextView tv_flow_nick;
    @BindView(R.id.ll_medal)
    LinearLayout ll_medal;
    @BindView(R.id.ll_nick)
    View ll_nick;
    @BindView(R.id.fl_flow)
    View fl_flow;

    /**
     * Post from the last setData call; updateFollowState writes the favored flag back into its
     * user object.
     */
    private PostJson mPostJson;
    /**
     * Mode from setData: 1 allows the hot icon and caches the post on follow changes, 2 hides the
     * option icon, 4 hides the follow button.
     */
    private int mType;
    /**
     * Created on the first follow click and reused for later ones.
     */
    private FollowApi followApi;
    private OnPostMemberClickListener listener;
    private CommentJson mCommentJson;

    public PostMemberView(Context context) {
        super(context);
        initMemberView();
    }

    public PostMemberView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initMemberView();
    }

    public PostMemberView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initMemberView();
    }

    /**
     * Every constructor calls this, so the bound views exist before setData touches them.
     */
    private void initMemberView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_post_member, this);
        ButterKnife.bind(this);
    }

    /**
     * postJson and its user must be non-null, since both are dereferenced without checks.
     */
    public void setData(PostJson postJson, int type, OnPostMemberClickListener listener) {
        mPostJson = postJson;
        mType = type;
        this.listener = listener;
        avatarView.setUser(postJson.user);
        tv_nick.setText(postJson.user.nick);
        if (postJson.status == 30 && type == 1) {
            iv_hot.setVisibility(VISIBLE);
        } else {
            iv_hot.setVisibility(GONE);
        }
        // The selected state mirrors favored, and updateFollowState and the follow click both read
        // it as the current state.
        tv_follow.setSelected(postJson.user.favored);
        // The else branch restores the follow styling because an earlier setData with flow type 20
        // may have left time styling on the same view.
        if (postJson.user.favored) {
            tv_follow.setVisibility(GONE);
            tv_dot.setVisibility(GONE);
        } else {
            tv_follow.setVisibility(VISIBLE);
            tv_dot.setVisibility(VISIBLE);
            tv_follow.setText(getContext().getString(R.string.follow));
            tv_dot.setTextColor(getResources().getColor(R.color.CT_1));
            tv_follow.setTypeface(Typeface.DEFAULT_BOLD);
            tv_follow.setTextColor(getResources().getColor(R.color.CMG));
        }
        // Multiplying by the long literal turns seconds into milliseconds in long arithmetic, e.g.
        // 1,700,000,000 s becomes 1,700,000,000,000 ms, which an int could not hold.
        tv_time.setText(BHTimeUtils.getTimeFormat(postJson.ct * 1000l));

        if (mType == 2) {
            iv_option.setVisibility(GONE);
        }
        // Applied after the favored branch so it wins; the dot becomes INVISIBLE rather than GONE
        // and keeps its space.
        if (ConfigManager.instance().isHiderFaver(postJson.user.uid) || mType == 4) {
            tv_follow.setVisibility(GONE);
            tv_dot.setVisibility(INVISIBLE);
        }
        // Caps the nick at screen width minus 200dp, e.g. a 1080px screen at density 3 leaves 1080
        // - 600 = 480px.
        tv_nick.setMaxWidth(UIUtils.getScreenWidth() - UIUtils.dpToPx(200f));
        if (postJson.flow_ftype == 10 || postJson.flow_ftype == 30 || postJson.flow_ftype == 40) {
            fl_flow.setVisibility(VISIBLE);
            // With no flow_user the flow texts keep whatever a previous setData put there.
            if (postJson.flow_user != null) {
                tv_flow_nick.setText(postJson.flow_user.nick);
                tv_flow.setText(postJson.flow_desc);
                tv_flow_time.setText(BHTimeUtils.getTimeFormat(postJson.flow_time * 1000l));
            }
            // Only type 10 shows the arrow, matching onClick, where only type 10 opens the
            // comment.
            if (postJson.flow_ftype == 10) {
                iv_arrow.setVisibility(VISIBLE);
            } else {
                iv_arrow.setVisibility(GONE);
            }
        } else if (postJson.flow_ftype == 20) {
            fl_flow.setVisibility(GONE);
            tv_dot.setVisibility(VISIBLE);
            tv_follow.setVisibility(VISIBLE);
            tv_dot.setTextColor(getResources().getColor(R.color.CT_3));
            tv_follow.setTextColor(getResources().getColor(R.color.CT_3));
            tv_follow.setTypeface(Typeface.DEFAULT);
            tv_follow.setText(BHTimeUtils.getTimeFormat(postJson.flow_time * 1000l));
        } else {
            fl_flow.setVisibility(GONE);
        }

        setMedal();
    }


    /**
     * Removes old medal views before adding new ones so rebinding does not duplicate them; each
     * medal is a 15dp square with a 2dp right margin.
     */
    private void setMedal() {
        if (mPostJson.user == null || mPostJson.user.medals == null || mPostJson.user.medals.isEmpty()) {
            ll_medal.setVisibility(GONE);
            return;
        }
        ll_medal.setVisibility(VISIBLE);
        ll_medal.removeAllViews();
        for (MedalJson medalJson : mPostJson.user.medals) {
            WebImageView iv = new WebImageView(getContext());
            LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtils.dpToPx(15f), UIUtils.dpToPx(15f));
            iv.setImageURI(medalJson.url);
            layoutParams.setMargins(0, 0, UIUtils.dpToPx(2f), 0);
            iv.setLayoutParams(layoutParams);
            ll_medal.addView(iv);
        }
        // Every author's medal row opens the same fixed post id, not anything tied to the author.
        ll_medal.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                PostDetailActivity.open(getContext(), "5c89f646c19ddf123a6e1989", false);
            }
        });
    }

    /**
     * Flips the current selected state instead of reading a value from the event, so each event
     * for a uid toggles the state once. Following hides the button and dot and reports the click;
     * unfollowing only resets the text, so the button stays hidden until the next setData.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFollowState(UserFollowEvent event) {
        // Relies on setData having run before the view registered, since mPostJson is
        // dereferenced.
        if (mPostJson.user.uid.equals(event.uid)) {
            if (tv_follow.isSelected()) {
                tv_follow.setSelected(false);
                mPostJson.user.favored = false;
                tv_follow.setText(getContext().getString(R.string.follow));
            } else {
                tv_follow.setSelected(true);
                mPostJson.user.favored = true;
                tv_follow.setVisibility(GONE);
                tv_dot.setVisibility(GONE);
                ReportManager.getInstance().clickFollowUser(BHUtils.getSimpleName(getContext()), mPostJson.user.uid);
            }
            // Only type 1 writes the changed post to the cache.
            if (mType == 1) {
                DataUtils.saveCache(mPostJson);
            }
        }
    }

    /**
     * Must be paired with onViewDetachedFromWindow; EventBus rejects registering the same
     * subscriber twice.
     */
    public void onViewAttachedToWindow() {
        EventBus.getDefault().register(this);
    }

    public void onViewDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
    }


    @OnClick({R.id.wiv_avatar, R.id.tv_nick, R.id.iv_option, R.id.tv_follow, R.id.tv_flow_nick, R.id.ll_nick, R.id.fl_flow})
    public void onClick(View view) {
        if (mPostJson == null) {
            return;
        }
        switch (view.getId()) {
            case R.id.iv_option:
                listener.onOptionClick();
                break;
            case R.id.wiv_avatar:
                MemberDetailActivity.open(view.getContext(), mPostJson.user.uid);
                break;
            case R.id.ll_nick:
            case R.id.tv_nick:
                MemberDetailActivity.open(view.getContext(), mPostJson.user.uid);
                break;
            case R.id.tv_follow:
                // For flow type 20 this view shows the flow time, not a follow button.
                if (mPostJson.flow_ftype == 20) {
                    break;
                }
                if (followApi == null) {
                    followApi = new FollowApi();
                }
                // Read before the event below flips the selected state, so it holds the state the
                // user saw when tapping.
                final boolean isCancel = tv_follow.isSelected();
                // Held separately so that a rollback targets the author of the tapped post even if
                // setData rebinds this view while the request is running.
                final PostJson followedPost = mPostJson;
                followApi.follow(isCancel, true, mPostJson.user.uid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<EmptyJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                        // Flip the state back, since the request did not go through.
                        EventBus.getDefault().post(new UserFollowEvent(followedPost.user.uid));
                    }

                    @Override
                    public void onNext(EmptyJson emptyJson) {
                        // A success toast appears only when following, not when unfollowing.
                        if (!isCancel)
                            ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.follow_success));
                    }
                });
                // Posted right after the request starts, so the button changes before the server
                // answers.
                EventBus.getDefault().post(new UserFollowEvent(mPostJson.user.uid));
                break;
            case R.id.tv_flow_nick:
                if (mPostJson.flow_user != null)
                    MemberDetailActivity.open(getContext(), mPostJson.flow_user.uid);
                break;
            case R.id.fl_flow:
                // Only flow type 10 with both a flow user and a flow comment opens the comment
                // inside its post.
                if (mPostJson.flow_user != null && mPostJson.flow_ftype == 10 && mPostJson.flow_comment != null)
                    PostDetailActivity.openFromComment(getContext(), mPostJson.pid, mPostJson.flow_comment.cid);
                break;
        }
    }
}
