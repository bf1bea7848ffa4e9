/*
 * Adapter for member rows, each showing an avatar, nickname, medal icons and a follow button that
 * calls the follow API for that member. Each row holder subscribes to the EventBus while its view
 * is attached, so a UserFollowEvent for a uid flips the follow button on every attached row
 * showing that member. A click posts such an event at once and, if the request fails, posts
 * another one to flip the rows back. The adapter forwards attach and detach calls to its holders,
 * and those calls drive the subscription.
 */
package com.galmevo.bts.ui.member.funs;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.api.follow.FollowApi;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.MedalJson;
import com.galmevo.bts.json.MemberJson;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.base.HeaderAdapter;
import com.galmevo.bts.ui.member.MemberDetailActivity;
import com.galmevo.bts.ui.post.event.UserFollowEvent;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.WebImageView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class FunsAdapter extends HeaderAdapter<MemberJson> {
    private FollowApi followApi;
    /**
     * Set only by the two-argument constructor; with the one-argument constructor it stays false.
     */
    private boolean showFollowersCount;

    public FunsAdapter(Context context) {
        super(context);
        this.followApi = new FollowApi();
    }

    public FunsAdapter(Context context, boolean showFollowersCount) {
        super(context);
        this.followApi = new FollowApi();
        this.showFollowersCount = showFollowersCount;
    }

    @Override
    public BaseViewHolder onCreateAdapterViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_funs, parent, false);
        return new FunsHoler(view);
    }

    @Override
    public int getViewType(int position) {
        // All rows share one layout, so a single view type is used.
        return 0;
    }

    @Override
    public void onBindAdapterViewHolder(BaseViewHolder holder, int position) {
        // The position indexes mDataList directly, so it is the position within the data held by
        // the base class.
        holder.bind(mDataList.get(position), position);
    }

    @Override
    public void onViewAttachedToWindow(BaseViewHolder holder) {
        // Forwarded so that each holder can join or leave the EventBus as it enters or leaves the
        // screen.
        super.onViewAttachedToWindow(holder);
        holder.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow(BaseViewHolder holder) {
        super.onViewDetachedFromWindow(holder);
        holder.onViewDetachedFromWindow();
    }

    class FunsHoler extends BaseViewHolder<MemberJson> {
        @BindView(R.id.wiv_avatar)
        WebImageView wiv_avatar;
        @BindView(R.id.tv_name)
        TextView tv_name;
        @BindView(R.id.iv_sub)
        ImageView iv_sub;
        @BindView(R.id.tv_dcp)
        TextView tv_dcp;
        @BindView(R.id.ll_medal)
        LinearLayout ll_medal;
        /**
         * Item shown by the last bind; both the event handler and setMedal read it, so bind must
         * run before the holder is attached.
         */
        private MemberJson memberJson;


        public FunsHoler(ViewGroup parent, int layout) {
            super(parent, layout);
        }

        public FunsHoler(View itemView) {
            super(itemView);
        }

        /**
         * Runs on the main thread for every UserFollowEvent while this holder is registered, and
         * rows for other uids ignore it. Each event toggles the state rather than setting it, so
         * the click and a later failure each post one event and together return the row to where
         * it started. Turning the button on also sends a follow-click report. The item's favored
         * flag changes along with the button, so a later rebind shows the same state.
         */
        @Subscribe(threadMode = ThreadMode.MAIN)
        public void updateFollowState(UserFollowEvent userFollowEvent) {
            if (memberJson.uid.equals(userFollowEvent.uid)) {
                if (!iv_sub.isSelected()) {
                    iv_sub.setSelected(true);
                    memberJson.favored = true;
                    ReportManager.getInstance().clickFollowUser(BHUtils.getSimpleName(itemView.getContext()), memberJson.uid);

                } else {

                    iv_sub.setSelected(false);
                    memberJson.favored = false;
                }
            }
        }

        @Override
        public void onViewAttachedToWindow() {
            super.onViewAttachedToWindow();
            // Registering only while attached means off-screen or recycled holders get no events.
            // Unregistering on detach keeps the bus from holding holders that are no longer on
            // screen.
            EventBus.getDefault().register(this);
        }

        @Override
        public void onViewDetachedFromWindow() {
            super.onViewDetachedFromWindow();
            EventBus.getDefault().unregister(this);
        }

        @Override
        public void bind(final MemberJson item, int position) {
            memberJson = item;

            wiv_avatar.setImageURI(memberJson.avatar);
            tv_name.setText(item.nick);
            // A new listener is set on each bind because the recycled holder now shows a different
            // item.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the current user's own row does nothing; any other row opens that
                    // member's detail page.
                    if (!item.uid.equals(AccountManager.getInstance().getAccount().getUserId())) {
                        MemberDetailActivity.open(FunsHoler.this.itemView.getContext(), item.uid);
                    }
                }
            });
            if (item.uid.equals(AccountManager.getInstance().getAccount().getUserId())) {

                // INVISIBLE rather than GONE hides the follow button on the user's own row while
                // keeping its space in the layout.
                iv_sub.setVisibility(View.INVISIBLE);
            } else {

                iv_sub.setVisibility(View.VISIBLE);
            }
            // The selected state mirrors favored, that is, whether this member is already
            // followed.
            iv_sub.setSelected(item.favored);
            iv_sub.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The state before the toggle is what gets sent, so a selected button asks to
                    // cancel the follow.
                    boolean isCancel = iv_sub.isSelected();
                    followApi.follow(isCancel, true, item.uid)
                            .observeOn(AndroidSchedulers.mainThread())
                            .subscribe(new Subscriber<EmptyJson>() {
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
                    // Posted without waiting for the request, so the button changes at once; the
                    // onError handler above reverses it when the request fails.
                    EventBus.getDefault().post(new UserFollowEvent(item.uid));
                }
            });


            setMedal();
        }


        private void setMedal() {
            // Hides the medal row when there is no item or it has no medals.
            if (memberJson == null || memberJson.medals == null || memberJson.medals.isEmpty()) {

                ll_medal.setVisibility(View.GONE);
            } else {
                ll_medal.setVisibility(View.VISIBLE);
                // Clears icons left from an earlier item, since holders are reused for other
                // members.
                ll_medal.removeAllViews();
                for (MedalJson medalJson : memberJson.medals) {
                    LinearLayout.LayoutParams layoutParams;
                    WebImageView webImageView = new WebImageView(itemView.getContext());
                    // Each medal becomes a 15dp square image with a 2dp gap on its right.
                    layoutParams = new LinearLayout.LayoutParams(UIUtils.dpToPx(15.0F), UIUtils.dpToPx(15.0F));
                    webImageView.setImageURI(medalJson.url);
                    layoutParams.setMargins(0, 0, UIUtils.dpToPx(2.0F), 0);
                    webImageView.setLayoutParams(layoutParams);
                    ll_medal.addView(webImageView);
                }
            }

        }


    }
}
