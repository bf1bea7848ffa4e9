/*
 * Shows one recommended user as a card with avatar, nickname, follower count, a follow toggle and
 * a dismiss button. Tapping follow sends the follow or unfollow request and at once posts a
 * UserFollowEvent. Every attached holder whose user has that uid then flips its button through
 * updateFollowState. A failed request posts the same event again to flip it back. Holders only get
 * these events between attach and detach, when they register and unregister with the EventBus.
 * Dismissing asks the server to drop the user and, on success, posts an UpdateInterestEvent
 * carrying the card.
 */
package com.galmevo.bts.ui.recommend;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import com.galmevo.bts.R;
import com.galmevo.bts.api.config.BaseApi;
import com.galmevo.bts.api.follow.FollowApi;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.MemberJson;
import com.galmevo.bts.json.RecListJson;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.member.MemberDetailActivity;
import com.galmevo.bts.ui.post.event.UserFollowEvent;
import com.galmevo.bts.ui.recommend.event.UpdateInterestEvent;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.avatar.AvatarView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class RecUserHolder extends BaseViewHolder<RecListJson> {


    @BindView(R.id.avatarView)
    AvatarView avatarView;

    @BindView(R.id.tv_name)
    TextView tv_name;

    @BindView(R.id.tv_dcp)
    TextView tv_dcp;

    @BindView(R.id.tv_follow)
    TextView tv_follow;

    @BindView(R.id.iv_delete)
    ImageView iv_delete;

    /**
     * User of the last bound card. updateFollowState matches event uids against it and flips its
     * favored flag so the model follows the button.
     */
    private MemberJson memberJson;


    public RecUserHolder(ViewGroup parent, int res) {
        super(parent, res);
    }

    public RecUserHolder(View itemView) {
        super(itemView);
    }

    @Override
    public void bind(final RecListJson item, int position) {
        // With no user, nothing is bound and no click listeners are set.
        if (item.user != null) {
            memberJson = item.user;
            avatarView.setUser(memberJson);
            tv_name.setText(item.user.nick);
            // The fans count goes through BHUtils.getNumStyle, then a space and the localized
            // followers word are added.
            tv_dcp.setText(BHUtils.getNumStyle(item.user.fans_num) + " " + itemView.getResources().getString(R.string.followers));
            // The selected state of the follow button stands for "already followed" and decides
            // the request sent on the next tap.
            tv_follow.setSelected(item.user.favored);
            if (item.user.favored) {
                tv_follow.setText(itemView.getResources().getString(R.string.followed_text));
            } else {
                tv_follow.setText(itemView.getContext().getString(R.string.follow));
            }

            tv_follow.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    FollowApi followApi = new FollowApi();
                    // Read before the event below is posted: that event flips the selection, so
                    // reading it later would send the opposite request.
                    boolean isCancel = tv_follow.isSelected();
                    // A selected button sends a cancel (unfollow), an unselected one a follow.
                    followApi.follow(isCancel, true, item.user.uid)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<EmptyJson>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtil.showLENGTH_SHORT(e.getMessage());
                                    // Flip the rows back, since the change did not go through.
                                    EventBus.getDefault().post(new UserFollowEvent(item.user.uid));
                                }

                                @Override
                                public void onNext(EmptyJson emptyJson) {

                                }
                            });

                    // Updates the button right away, before the server answers. A main-thread
                    // subscriber posted from the main thread runs at once, so this holder and any
                    // other attached holder for the same uid toggle now.
                    EventBus.getDefault().post(new UserFollowEvent(item.user.uid));
                }
            });

            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Opens the member page, passing the source tag also used in the follow
                    // report.
                    MemberDetailActivity.open(itemView.getContext(), item.user.uid, "RecFollowList");
                }
            });

            iv_delete.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    BaseApi baseApi = new BaseApi();
                    // Only a successful reply removes the card. On error the user just sees a
                    // toast and the card stays.
                    baseApi.updateInterest(true, item.user.uid)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<EmptyJson>() {
                                @Override
                                public void onCompleted() {

                                }

                                @Override
                                public void onError(Throwable e) {
                                    ToastUtil.showLENGTH_SHORT(e.getMessage());
                                }

                                @Override
                                public void onNext(EmptyJson emptyJson) {
                                    // The card itself is passed, so the parent holder removes it
                                    // wherever it stands now, even if this holder was rebound.
                                    EventBus.getDefault().post(new UpdateInterestEvent(item));
                                }
                            });
                }
            });

        }
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        // Registration is tied to attachment, so only cards currently on screen react to follow
        // events.
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFollowState(UserFollowEvent event) {
        // Null until a card with a user has been bound, so events before that are ignored.
        if (memberJson == null) {
            return;
        }
        if (memberJson.uid.equals(event.uid)) {
            // Toggles rather than setting a fixed state. One event marks the user followed, and a
            // second one for the same uid, as posted after a failed request, unmarks it.
            if (!tv_follow.isSelected()) {
                tv_follow.setText(itemView.getResources().getString(R.string.followed_text));
                tv_follow.setSelected(true);
                memberJson.favored = true;
                // Reported only on the change to followed, not on unfollow.
                ReportManager.getInstance().clickFollowUser("RecFollowList", memberJson.uid);
            } else {
                tv_follow.setText(itemView.getResources().getString(R.string.follow));
                tv_follow.setSelected(false);
                memberJson.favored = false;
            }
        }

    }
}
