/*
 * Shows the signed-in member's profile tab. Cached profile JSON from preferences is drawn first,
 * then refresh() sends a profile request, a badge request and, when the mission box is on outside
 * review mode, a balance request; each writes its result to the views on the main thread. The
 * profile result is copied into the account, saved back to preferences and rendered through
 * setUserData and setData. Resume, re-show, pull-to-refresh and EventBus login events trigger
 * refresh, and isRefreshIng stops resume and re-show from starting another while a profile request
 * is pending. Clicks send guests to login and members to profile, follow, settings and web pages.
 */
package com.galmevo.bts.ui.my;

import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.widget.SwipeRefreshLayout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.api.config.BaseApi;
import com.galmevo.bts.api.member.MemberApi;
import com.galmevo.bts.api.readmini.ReadMiniApi;
import com.galmevo.bts.json.MemberJson;
import com.galmevo.bts.json.ad.BannerJson;
import com.galmevo.bts.json.member.MemberDataJson;
import com.galmevo.bts.json.my.BadgeJson;
import com.galmevo.bts.json.readmini.ReadMiniJson;
import com.galmevo.bts.network.AuthRefreshEvent;
import com.galmevo.bts.ui.UpdateMeTabIconEvent;
import com.galmevo.bts.ui.auth.LoginActivity;
import com.galmevo.bts.ui.auth.LoginStateChangeEvent;
import com.galmevo.bts.ui.auth.LoginSuccessCallback;
import com.galmevo.bts.ui.base.BaseFragment;
import com.galmevo.bts.ui.guide.BannerViewHolder;
import com.galmevo.bts.ui.member.MemberDetailActivity;
import com.galmevo.bts.ui.member.follow.UserFollowsActivity;
import com.galmevo.bts.ui.member.funs.UserFunsActivity;
import com.galmevo.bts.ui.my.event.RefreshBadgeEvent;
import com.galmevo.bts.ui.my.event.RefreshRingEvent;
import com.galmevo.bts.ui.tagdetail.TagDetailActivity;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.OpenActivityUtils;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.WebImageView;
import com.galmevo.bts.widget.mzbanner.MZBannerView;
import com.galmevo.bts.widget.mzbanner.holder.MZHolderCreator;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MeFragment extends BaseFragment {
    @BindView(R.id.srl)
    SwipeRefreshLayout srl;
    @BindView(R.id.tv_funs_count)
    TextView tv_funs_count;
    @BindView(R.id.tv_follow_count)
    TextView tv_follow_count;
    @BindView(R.id.tv_id)
    TextView tv_id;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.iv_bg)
    ImageView iv_bg;
    @BindView(R.id.wiv_avatar)
    WebImageView wiv_avatar;
    @BindView(R.id.banner)
    MZBannerView bannerView;
    @BindView(R.id.ll_bonus)
    View ll_bonus;
    @BindView(R.id.tv_ballance)
    TextView tv_ballance;
    @BindView(R.id.tv_invite_ad)
    TextView tv_invite_ad;
    @BindView(R.id.tv_gems)
    TextView tv_gems;


    @BindView(R.id.ll_invite)
    View ll_invite;

    /**
     * True from the start of refresh() until the profile request returns or fails; onResume and
     * onHiddenChanged check it to avoid stacking requests, while loginStateChange refreshes
     * regardless.
     */
    private boolean isRefreshIng;
    private boolean isRefreshCompleteMyDetail;
    /**
     * Kept so onDestroyView can cancel the profile and balance requests before their callbacks
     * reach views that are no longer bound.
     */
    private Subscription detailSubscription;
    private Subscription balanceSubscription;
    private BaseApi baseApi = new BaseApi();
    private MemberApi memberApi = new MemberApi();
    private MemberJson memberJson;
    /**
     * Banner list last passed to setPages; initBanner compares a new list against it to skip
     * rebuilding an unchanged carousel.
     */
    private List<BannerJson> mBannerList;
    /**
     * Replaced by each badge response; the count it carries is also written to preferences under
     * key_me_count.
     */
    private BadgeJson badgeJson = new BadgeJson();
    private BadgeJson mainBadgeJson;
    private ReadMiniApi readMiniApi=new ReadMiniApi();
    /**
     * Guards authRefresh so only one guest registration runs at a time; both callbacks clear it
     * again.
     */
    private boolean isRegisting;
    @BindView(R.id.ll_admin)
    View ll_admin;

    public static MeFragment newInstance() {
        MeFragment fragment = new MeFragment();
        return fragment;
    }

    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_me_new, null);
        ButterKnife.bind(this, view);
        srl.setProgressBackgroundColorSchemeResource(R.color.CB);
        srl.setColorSchemeResources(R.color.CM);
        // The spinner is stopped only in the profile request's callbacks, so badge or balance
        // results have no effect on it.
        srl.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        // Profile JSON saved by the last successful refresh; drawing it first fills the header
        // while the network call runs.
        String userData = AppInstances.getCommonPreference().getString("key_user_data", null);
        if (!TextUtils.isEmpty(userData)) {
            try {
                memberJson = JSON.parseObject(userData, MemberJson.class);
            } catch (Exception e) {
                // An unparsable cache is blanked so later launches skip it; memberJson stays null
                // and refresh() below runs instead.
                AppInstances.getCommonPreference().edit().putString("key_user_data", "").apply();
            }
            if (memberJson != null) {
                setUserData(memberJson);
            } else {
                refresh();
            }
        } else {
            refresh();
        }

        // Review mode hides both the invite and admin rows; otherwise the admin row shows only
        // when an admin URL is configured.
        if (AppInstances.configJson.android_in_review) {
            ll_invite.setVisibility(View.GONE);
            ll_admin.setVisibility(View.GONE);
        } else {
            if (TextUtils.isEmpty(AppInstances.configJson.admin_url)) {
                ll_admin.setVisibility(View.GONE);
            } else {
                ll_admin.setVisibility(View.VISIBLE);
            }
            ll_invite.setVisibility(View.VISIBLE);
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Re-fetches whenever the tab is shown again, unless a profile request is still pending.
        if (!hidden && !isRefreshIng) {
            refresh();
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // If onViewCreated already started a refresh, isRefreshIng is still true here, so the
        // first resume does not send a second request.
        if (!isHidden() && !isRefreshIng) {
            refresh();
        }
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginStateChange(LoginStateChangeEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRing(RefreshRingEvent event) {
        if (event.badgeJson != null) {
            setRing(event.badgeJson);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void authRefresh(AuthRefreshEvent event) {
        // Repeated auth-refresh events while a registration is in flight are dropped.
        if (!isRegisting) {
            isRegisting = true;
            AccountManager.getInstance().guestRegister(new AccountManager.AccountCallback() {
                @Override
                public void onSuccess(String msg) {
                    isRegisting = false;
                    // On success the stored wallet count is reset to 0; the LoginStateChangeEvent
                    // then makes loginStateChange call refresh, and a RefreshBadgeEvent is posted
                    // too.
                    AppInstances.getCommonPreference().edit().putInt("key_me_count", 0).apply();
                    EventBus.getDefault().post(new LoginStateChangeEvent());
                    EventBus.getDefault().post(new RefreshBadgeEvent());
                }

                @Override
                public void onError(String msg) {
                    isRegisting = false;
                }
            });
        }
    }

    // Picks one of four backgrounds from the last character of the user id
    private void setBg() {
        int[] imgs = {
                R.drawable.ic_member_bg_1,
                R.drawable.ic_member_bg_2,
                R.drawable.ic_member_bg_3,
                R.drawable.ic_member_bg_4};

        // Adds 2 to the character code and takes it mod 4: a uid ending in '7' (code 55) gives (55
        // + 2) % 4 = 1, the second drawable; char codes are non-negative, so the index is always 0
        // to 3.
        int index = (memberJson.uid.charAt(memberJson.uid.length() - 1) + 2) % 4;
        iv_bg.setImageResource(imgs[index]);
    }


    public void setRing(BadgeJson badgeJson) {
    }

    /**
     * Starts up to three independent requests; only the profile subscriber clears isRefreshIng and
     * the spinner, and only the profile and balance subscriptions are kept for cancelling.
     */
    private void refresh() {
        isRefreshIng = true;
        isRefreshCompleteMyDetail = false;
        detailSubscription = memberApi.myDetail().observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MemberDataJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        srl.setRefreshing(false);
                        isRefreshIng = false;
                        isRefreshCompleteMyDetail = true;
                    }

                    @Override
                    public void onNext(MemberDataJson memberDataJson) {
                        srl.setRefreshing(false);
                        isRefreshCompleteMyDetail = true;
                        isRefreshIng = false;
                        // The payload's user replaces memberJson before setUserData, which reads
                        // this field for AppInstances.memberJson and the reported user id.
                        memberJson = memberDataJson.user;
                        MemberJson userJson = memberDataJson.user;
                        // Copies identity, invite, withdraw-password and e-mail fields into the
                        // shared account, then persists it once with saveToPreference.
                        AccountManager.getInstance().getAccount().setUserID(userJson.uid);
                        AccountManager.getInstance().getAccount().setVType(userJson.vtype);
                        AccountManager.getInstance().getAccount().setInviteCode(userJson.invite_code);
                        AccountManager.getInstance().getAccount().setRec(userJson.partner_rec);
                        AccountManager.getInstance().getAccount().setHasWithdrawPwd(userJson.has_withdraw_passwd);
                        AccountManager.getInstance().getAccount().setSource(userJson.reg_source);
                        AccountManager.getInstance().getAccount().setSecurityMail(userJson.security_mail);
                        AccountManager.getInstance().getAccount().setEmail(userJson.email);
                        AccountManager.getInstance().getAccount().saveToPreference();
                        // This is the cache onViewCreated reads the next time the view is created.
                        AppInstances.getCommonPreference().edit().putString("key_user_data", JSON.toJSONString(userJson)).apply();
                        setUserData(userJson);
                        // Banners from the same response are shown only when the mission box is on
                        // outside review mode; otherwise the carousel is destroyed and hidden.
                        if (AppInstances.configJson.mission_box && !AppInstances.configJson.android_in_review) {
                            initBanner(memberDataJson.banners);
                        }else {
                            bannerView.destory();
                            bannerView.setVisibility(View.GONE);
                        }
                    }
                });
        baseApi.badgeMe()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BadgeJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    // Badge failures are ignored, leaving the previously stored count in place.
                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BadgeJson badgeJson) {
                        MeFragment.this.badgeJson = badgeJson;
                        // The wallet_changed count is stored under key_me_count before the
                        // RefreshBadgeEvent is posted, so the stored value is current when the
                        // event arrives.
                        AppInstances.getCommonPreference().edit().putInt("key_me_count", badgeJson.wallet_changed).apply();
                        EventBus.getDefault().post(new RefreshBadgeEvent());

                    }
                });

        // Follows the same mission-box and review switch as the banner; when off, the row is
        // hidden and no balance request is sent.
        if (AppInstances.configJson.mission_box && !AppInstances.configJson.android_in_review) {
            balanceSubscription = readMiniApi.rmMyDetail()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<ReadMiniJson>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Failures surface the exception message as a short toast; the bonus
                            // row keeps its previous state.
                            ToastUtil.showLENGTH_SHORT(e.getMessage());
                        }

                        @Override
                        public void onNext(ReadMiniJson readMiniJson) {
                            ll_bonus.setVisibility(View.VISIBLE);
                            tv_ballance.setText(readMiniJson.balance);
                            tv_gems.setText(String.valueOf(readMiniJson.today_pdo));
                        }
                    });
        }else {
            ll_bonus.setVisibility(View.GONE);
        }
    }

    /**
     * Null or empty lists hide the carousel. Otherwise, if every new item is contained in the
     * previous list and the sizes match, the method returns early and leaves the running carousel
     * as is; contains uses equals, so [A, A] against [A, B] also counts as unchanged.
     */
    private void initBanner(List<BannerJson> list) {

        if (list == null || list.isEmpty()) {
            bannerView.setVisibility(View.GONE);
        } else {
            bannerView.setVisibility(View.VISIBLE);
            if (mBannerList != null) {
                boolean isSame = true;
                for (BannerJson item : list) {
                    if (!mBannerList.contains(item)) {
                        isSame = false;
                        break;
                    }
                }
                if (isSame && list.size() == mBannerList.size()) {
                    return;
                }
            }
            bannerView.setIsOpenMZEffect(false);
            ViewGroup.LayoutParams layoutParams = bannerView.getLayoutParams();
            // Height is 0.163 of the screen width minus 32dp: on a 1080px screen where dpToPx(32f)
            // gives 96, (1080 - 96) * 0.163 = 160.39, cast down to 160px; BannerViewHolder gets
            // the same 0.163 ratio.
            layoutParams.height = (int) ((UIUtils.getScreenWidth() - UIUtils.dpToPx(32f)) * 0.163f);
            bannerView.setLayoutParams(layoutParams);
            bannerView.setIndicatorVisible(true);
            mBannerList = list;
            bannerView.setPages(list, new MZHolderCreator<BannerViewHolder>() {
                @Override
                public BannerViewHolder createViewHolder() {
                    return new BannerViewHolder(0.163f);
                }
            });

            // start is only called when the carousel is not already playing.
            if (!bannerView.isPlay()) {
                bannerView.start();
            }
        }
    }

    /**
     * Guests see the login label instead of a nickname; the invite text comes from the current
     * config, and the background, counts, avatar and ID follow through setBg and setData.
     */
    private void setUserData(MemberJson member) {
        AppInstances.memberJson = memberJson;
        if (AccountManager.getInstance().getAccount().isGuest()) {
            tv_name.setText(getResources().getString(R.string.login));
        } else {
            tv_name.setText(member.nick);
        }

        tv_invite_ad.setText(AppInstances.configJson.invite_ad);

        setBg();
        setData(member);
        ReportManager.getInstance().setUserIdEvent(memberJson.uid);
    }


    /**
     * Counts are formatted by BHUtils.getNumStyle; the avatar URL is also posted in
     * UpdateMeTabIconEvent.
     */
    private void setData(MemberJson member) {
        tv_funs_count.setText(BHUtils.getNumStyle(member.fans_num));
        tv_follow_count.setText(BHUtils.getNumStyle(member.f_user_num));
        wiv_avatar.setImageURI(member.avatar);

        if (TextUtils.isEmpty(member.zid)) {
            // INVISIBLE rather than GONE keeps the label's space, so the header layout does not
            // shift when a member has no zid.
            tv_id.setVisibility(View.INVISIBLE);
        } else {
            tv_id.setVisibility(View.VISIBLE);
            tv_id.setText("ID:" + member.zid);
        }
        EventBus.getDefault().post(new UpdateMeTabIconEvent(member.avatar));
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

    @OnClick({R.id.iv_right, R.id.tv_name, R.id.wiv_avatar, R.id.tv_funs_tip,
            R.id.tv_funs_count, R.id.tv_follow_tip, R.id.tv_follow_count, R.id.iv_bg,
            R.id.ll_about, R.id.ll_setting, R.id.ll_admin, R.id.ll_collect, R.id.ll_help,
            R.id.ll_bonus, R.id.ll_invite})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_right:
            case R.id.iv_bg:
            case R.id.tv_name:
            case R.id.wiv_avatar:
                // Header taps open login with code 5 for guests, otherwise the member detail page
                // for the current account id.
                if (AccountManager.getInstance().getAccount().isGuest()) {
                    LoginActivity.open(getActivity(), 5);
                } else {
                    MemberDetailActivity.open(getActivity(), AccountManager.getInstance().getId());
                }
                break;
            case R.id.ll_invite:
                if (TextUtils.isEmpty(AppInstances.configJson.invite_url)) {
                    // With no invite URL in config, a fixed in-app URI is handled instead.
                    OpenActivityUtils.handleUri(getActivity(), Uri.parse("hapoapp://app.example?action=openWindow&url=https://www.sportsapp.example/h5/invite&external=0&need_user_info=1"),false);
                } else {
                    OpenActivityUtils.handleUri(getActivity(), Uri.parse(AppInstances.configJson.invite_url),false);
                }
                break;
            case R.id.tv_funs_tip:
            case R.id.tv_funs_count:
                // Fan and follow lists open for the current account id without a guest check.
                UserFunsActivity.open(getActivity(), AccountManager.getInstance().getId());
                break;
            case R.id.tv_follow_tip:
            case R.id.tv_follow_count:
                UserFollowsActivity.open(getActivity(), AccountManager.getInstance().getId());
                break;
            case R.id.ll_collect:
                if (AccountManager.getInstance().getAccount().isGuest()) {
                    LoginActivity.open(getActivity(), 5);
                } else {
                    MyCollectionActivity.open(getActivity());
                }
                break;
            case R.id.ll_setting:
                // Settings needs the loaded profile for auto_transfer_pvtp, so a tap before any
                // profile is cached or fetched does nothing.
                if (memberJson != null) {
                    SettingActivity.open(getActivity(), memberJson.auto_transfer_pvtp);
                }
                break;
            case R.id.ll_admin:
                if (!TextUtils.isEmpty(AppInstances.configJson.admin_url)) {
                    OpenActivityUtils.handleUri(getActivity(), Uri.parse(AppInstances.configJson.admin_url), false);
                }
                break;
            case R.id.ll_about:
                MyAboutActivity.open(getActivity());
                break;
            case R.id.ll_help:
                // Help opens a tag detail page by a fixed id.
                TagDetailActivity.open(getActivity(), "5c37325a9998df6e6430f3b0");
                break;
            case R.id.ll_bonus:
                if (AccountManager.getInstance().getAccount().isGuest()) {
                    // Guests log in first with code 100; the callback then opens the wallet URL,
                    // so the wallet is reached right after a successful login.
                    LoginActivity.open(getActivity(), 100, new LoginSuccessCallback() {
                        @Override
                        public void loginSuccess() {
                            if (!TextUtils.isEmpty(AppInstances.configJson.wallet_url)) {
                                Uri uri = Uri.parse(AppInstances.configJson.wallet_url);
                                OpenActivityUtils.handleUri(getActivity(),uri,false);
                            }
                        }
                    });
                } else {
                    if (!TextUtils.isEmpty(AppInstances.configJson.wallet_url)) {
                        Uri uri = Uri.parse(AppInstances.configJson.wallet_url);
                        OpenActivityUtils.handleUri(getActivity(),uri,false);
                    }
                }

                break;
            default:
                break;

        }
    }

    @Override
    public void onDestroyView() {
        // Cancelling here stops late profile or balance results from writing to views bound for
        // the destroyed view.
        if (detailSubscription != null) {
            detailSubscription.unsubscribe();
            detailSubscription = null;
        }
        if (balanceSubscription != null) {
            balanceSubscription.unsubscribe();
            balanceSubscription = null;
        }
        super.onDestroyView();
    }
}
