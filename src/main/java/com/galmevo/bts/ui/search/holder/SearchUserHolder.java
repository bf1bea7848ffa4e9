/*
 * Binds one user row in search results: avatar, nickname, follower count, medal icons and a follow
 * button. While attached, the holder subscribes to UserFollowEvent on the default EventBus. Each
 * event for its user flips the button, the model's favored flag and its follower count, then
 * rewrites the count line. A tap on the button sends the follow request and posts the event at
 * once, so every attached row for that user updates together. A failed request posts the event
 * again to undo the change.
 */
package com.galmevo.bts.ui.search.holder;

import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galmevo.bts.ConfigManager;
import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.api.follow.FollowApi;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.MedalJson;
import com.galmevo.bts.json.MemberJson;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.member.MemberDetailActivity;
import com.galmevo.bts.ui.post.detail.PostDetailActivity;
import com.galmevo.bts.ui.post.event.UserFollowEvent;
import com.galmevo.bts.utils.BHUtils;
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

public class SearchUserHolder extends BaseViewHolder<MemberJson> {

    @BindView(R.id.avatarView)
    AvatarView avatarView;

    @BindView(R.id.ll_medal)
    LinearLayout ll_medal;


    @BindView(R.id.tv_count)
    TextView tv_count;

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_dcp)
    TextView tv_dcp;

    @BindView(R.id.tv_follow)
    TextView tv_follow;

    /**
     * Held from bind so event handling can compare uids and change favored and fans_num on the
     * bound item.
     */
    private MemberJson memberJson;

    public SearchUserHolder(View itemView) {
        super(itemView);
    }

    public SearchUserHolder(ViewGroup parent, int layout) {
        super(parent, layout);
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFollowState(UserFollowEvent event) {
        // The new state is the opposite of the button's current selection. Example: fans_num 9
        // with the button unselected becomes 10 with the followed text, and a second event for the
        // uid brings it back to 9.
        if (memberJson.uid.equals(event.uid)) {
            if (!tv_follow.isSelected()) {
                tv_follow.setText(itemView.getResources().getString(R.string.followed_text));
                tv_follow.setSelected(true);
                memberJson.favored = true;
                memberJson.fans_num++;
                // Only the switch to followed is reported to analytics, not the unfollow.
                ReportManager.getInstance().clickFollowUser(BHUtils.getSimpleName(itemView.getContext()), memberJson.uid);
            } else {
                tv_follow.setText(itemView.getResources().getString(R.string.follow));
                tv_follow.setSelected(false);
                memberJson.favored = false;
                memberJson.fans_num--;
            }
            tv_dcp.setText(itemView.getResources().getString(R.string.member_followed_count, BHUtils.getNumStyle(memberJson.fans_num)));
        }
    }

    @Override
    public void bind(MemberJson item, int position) {
        memberJson = item;
        avatarView.setUser(memberJson);
        tv_name.setText(item.nick);
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MemberDetailActivity.open(itemView.getContext(), item.uid);
            }
        });
        // Formatted with BHUtils.getNumStyle and the member_followed_count string, the same way
        // updateFollowState rewrites it.
        tv_dcp.setText(itemView.getResources().getString(R.string.member_followed_count, BHUtils.getNumStyle(item.fans_num)));
        setMedal();
        // The button is hidden on the signed-in user's own row, and INVISIBLE keeps its space in
        // the layout.
        if (item.uid.equals(AccountManager.getInstance().getAccount().getUserId())) {
            tv_follow.setVisibility(View.INVISIBLE);
        } else {
            tv_follow.setVisibility(View.VISIBLE);
        }
        // Selection is synced to the model here because the click handler and updateFollowState
        // both read it as the current state.
        tv_follow.setSelected(item.favored);
        //正常情况
        if (item.favored) {
            tv_follow.setText(itemView.getResources().getString(R.string.followed_text));
        } else {
            tv_follow.setText(itemView.getContext().getString(R.string.follow));
        }
        // Runs after the own-account check, so a uid flagged by isHiderFaver stays hidden even
        // when the row belongs to someone else.
        if (ConfigManager.instance().isHiderFaver(item.uid)) {
            tv_follow.setVisibility(View.INVISIBLE);
        }
        tv_follow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The state before the click is passed to the request, and the event below toggles
                // the row right away. An error shows a toast and toggles the row back.
                new FollowApi().follow(tv_follow.isSelected(), true, item.uid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<EmptyJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                        // Flip the rows back, since the change did not go through.
                        EventBus.getDefault().post(new UserFollowEvent(item.uid));
                    }

                    @Override
                    public void onNext(EmptyJson emptyJson) {

                    }
                });
                EventBus.getDefault().post(new UserFollowEvent(item.uid));
            }
        });
    }

    /**
     * Rebuilds the medal row from memberJson.medals, adding one 15 dp square WebImageView per
     * medal with a 2 dp right margin, in list order. A null memberJson, a null list or an empty
     * list hides the row with GONE.
     */
    private void setMedal() {
        if (memberJson != null && memberJson.medals != null && !memberJson.medals.isEmpty()) {
            ll_medal.setVisibility(View.VISIBLE);
            // Clearing first stops a recycled row from keeping the previous user's icons next to
            // the new ones.
            ll_medal.removeAllViews();
            for (MedalJson medalJson : memberJson.medals) {
                WebImageView webImageView = new WebImageView(itemView.getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtils.dpToPx(15.0F), UIUtils.dpToPx(15.0F));
                webImageView.setImageURI(medalJson.url);
                layoutParams.setMargins(0, 0, UIUtils.dpToPx(2.0F), 0);
                webImageView.setLayoutParams(layoutParams);
                ll_medal.addView(webImageView);
            }
            // A tap anywhere on the medal row opens the same fixed post for every user, not a page
            // for each medal.
            ll_medal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    PostDetailActivity.open(itemView.getContext(), "5c89f646c19ddf123a6e1989", false);
                }
            });
        } else {
            ll_medal.setVisibility(View.GONE);
        }
    }
}
