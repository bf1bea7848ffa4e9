/*
 * Shows one user's profile header and four tabbed lists for that user, loaded by uid. initViews
 * hides the follow button for the signed-in account's own id, requests the member record and, once
 * it arrives, fills the header and builds the pager and tab indicator. The follow button flips the
 * stored favored flag and the icon at once, then sends the follow or unfollow request through
 * subMember, which posts a UserFollowEvent on EventBus. Page changes reach the indicator through
 * the OnPageChangeListener methods, and the member request is cancelled in onDestroy.
 */
package com.galmevo.bts.ui.member;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.support.statusbar.StatusBarCompat;
import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.api.follow.FollowApi;
import com.galmevo.bts.api.member.MemberApi;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.MemberJson;
import com.galmevo.bts.json.member.MemberDataJson;
import com.galmevo.bts.ui.base.BaseActivity;
import com.galmevo.bts.ui.member.follow.UserFollowerFragment;
import com.galmevo.bts.ui.member.follow.UserFollowingFragment;
import com.galmevo.bts.ui.post.event.UserFollowEvent;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.WebImageView;
import com.galmevo.bts.widget.indicator.CommonNavigator;
import com.galmevo.bts.widget.indicator.HomeNavigatorAdapter;
import com.galmevo.bts.widget.indicator.MagicIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MemberDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {


    @BindView(R.id.iv_sub)
    ImageView iv_sub;
    @BindView(R.id.tv_name)
    TextView tv_name;
    @BindView(R.id.wiv_avatar)
    WebImageView wiv_avatar;
    @BindView(R.id.indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    private HomeNavigatorAdapter navigatorAdapter;
    private MemberApi memberApi = new MemberApi();
    /**
     * Member record from the last load; it is null until the reply arrives, and the follow button
     * ignores taps while it is null.
     */
    private MemberJson memberJson;
    /**
     * Tab titles; the pager count is read from this list, so the pager has no pages until
     * initViewPager fills it.
     */
    private List<String> titles = new ArrayList<>();
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.appbar)
    AppBarLayout appbar;

    private String uid;
    private Subscription memberSubscription;
    /**
     * Threshold compared with the app bar offset in onOffsetChanged, computed from 70 through
     * UIUtils.dpToPx when the activity object is created.
     */
    private int offset = UIUtils.dpToPx(70.0F);

    /**
     * Opens a profile and reports the view with the caller's simple name as the source.
     */
    public static void open(Context context, String uid) {
        Intent intent = new Intent(context, MemberDetailActivity.class);
        intent.putExtra("uid", uid);
        ReportManager.getInstance().viewUser(BHUtils.getSimpleName(context), uid);
        context.startActivity(intent);
    }

    /**
     * Works like the two-argument open, but the caller supplies the source string reported with
     * the view.
     */
    public static void open(Context context, String uid, String refer) {
        Intent intent = new Intent(context, MemberDetailActivity.class);
        intent.putExtra("uid", uid);
        ReportManager.getInstance().viewUser(refer, uid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_member_detail;
    }

    @Override
    protected void initViews() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.CMG));
        uid = getIntent().getStringExtra("uid");

        // On your own profile the follow button is gone, so onClick gets no taps on it.
        if (TextUtils.equals(uid, AccountManager.getInstance().getId())) {
            iv_sub.setVisibility(View.GONE);
        }

        // Kept so onDestroy can cancel this request if the screen closes before the reply arrives.
        memberSubscription = memberApi.member(uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MemberDataJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                    }

                    @Override
                    public void onNext(MemberDataJson json) {
                        memberJson = json.user;
                        setData(json.user);
                        // initViewPager builds the tabs only on the first reply, so any later
                        // onNext refreshes the header without rebuilding the pager.
                        initViewPager();
                    }
                });
        appbar.addOnOffsetChangedListener(new AppBarLayout.OnOffsetChangedListener() {
            @Override
            public void onOffsetChanged(AppBarLayout appBarLayout, int verticalOffset) {
                // verticalOffset is zero when the bar is fully expanded and grows more negative as
                // it collapses; with a threshold of 210, an offset of -250 shows the title and
                // -100 hides it.
                if (Math.abs(verticalOffset) > offset) {
                    tv_title.setVisibility(View.VISIBLE);
                } else {
                    tv_title.setVisibility(View.GONE);
                }
            }
        });
    }

    /**
     * The titles list also marks whether setup is done: once it is filled, the adapter, indicator
     * and listeners already exist.
     */
    private void initViewPager() {
        if (titles.isEmpty()) {
            titles.add("Posts");
            titles.add("Comments");
            titles.add("Following");
            titles.add("Follower");
            FixturePagerAdapter adapter = new FixturePagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(adapter);
            navigatorAdapter = new HomeNavigatorAdapter(titles);
            CommonNavigator commonNavigator = new CommonNavigator(this);
            commonNavigator.setAdjustMode(false);
            commonNavigator.setAdapter(navigatorAdapter);
            magicIndicator.setNavigator(commonNavigator);
            viewPager.addOnPageChangeListener(this);
            navigatorAdapter.registerViewPager(viewPager);
            // A limit of 10 is above the three neighbours that four pages can have, so every tab
            // fragment stays alive once it is created.
            viewPager.setOffscreenPageLimit(10);
        }
    }

    private void setData(MemberJson user) {
        tv_title.setText(user.nick);
        wiv_avatar.setImageURI(user.avatar);
        tv_name.setText(user.nick);
        // The icon's selected state mirrors the favored flag.
        iv_sub.setSelected(user.favored);
    }


    @OnClick({R.id.back, R.id.iv_sub})
    public void onClick(View view) {
        if (view.getId() == R.id.back) {
            finish();
        }
        // Follow taps wait for the member record, because the flag being flipped lives there.
        if (memberJson != null) {
            switch (view.getId()) {
                case R.id.iv_sub:
                    // The local flag and the icon flip at once, without waiting for the request.
                    // onError restores them and shows a toast.
                    if (memberJson.favored) {
                        // Already favored, so this sends the cancel request with isCancel true.
                        subMember(true);
                        memberJson.favored = false;
                        iv_sub.setSelected(false);
                    } else {
                        subMember(false);
                        memberJson.favored = true;
                        iv_sub.setSelected(true);
                        ReportManager.getInstance().clickFollowUser(BHUtils.getSimpleName(this), uid);
                    }
                    break;
            }
        }
    }

    /**
     * isCancel true sends a cancel and false a follow, both for uid. On failure, onError sets the
     * flag and icon back to their state before the tap, which equals isCancel: for example, a
     * failed unfollow sets favored and the icon back to true.
     */
    private void subMember(final boolean isCancel) {
        FollowApi followApi = new FollowApi();
        followApi.follow(isCancel, true, uid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EmptyJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        memberJson.favored = isCancel;
                        iv_sub.setSelected(isCancel);
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                        EventBus.getDefault().post(new UserFollowEvent(uid));
                    }

                    @Override
                    public void onNext(EmptyJson emptyJson) {

                    }
                });
        // This is posted as soon as the request starts, not when it succeeds; a failed request posts
        // it again, so listeners flip back.
        EventBus.getDefault().post(new UserFollowEvent(uid));
    }

    @Override
    protected void onDestroy() {
        if (memberSubscription != null) {
            memberSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * The scroll, select and state callbacks each pass straight to the indicator while it is
     * bound.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (magicIndicator != null) {
            magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (magicIndicator != null) {
            magicIndicator.onPageSelected(position);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (magicIndicator != null) {
            magicIndicator.onPageScrollStateChanged(state);
        }
    }

    /**
     * Maps pager positions to per-user fragments: 0 is posts, 1 comments, 2 following, and any
     * other position followers.
     */
    class FixturePagerAdapter extends FragmentPagerAdapter {

        public FixturePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // FragmentPagerAdapter calls getItem only when it holds no fragment for that position,
            // and each call builds a new fragment for this uid.
            return position == 0 ? MemberDetailPostFragment.newInstance(uid) :
                    position == 1 ? MemberDetailCommentFragment.newInstance(uid) :
                            position == 2 ? UserFollowingFragment.newInstance(uid) :
                            UserFollowerFragment.newInstance(uid);
        }

        @Override
        public int getCount() {
            // Zero until initViewPager fills titles, then four.
            return titles.size();
        }
    }
}
