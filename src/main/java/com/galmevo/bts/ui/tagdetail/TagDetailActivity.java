/*
 * Shows one tag's detail screen: a header with name, cover, description, follow state and up to
 * five follower avatars, rows of pinned posts, and two tabs of posts. initViews reads the tag id
 * from the intent and requests the detail. The result is stored in tagJson, which setData,
 * initUsers and the click handlers all read, and only then is the pager built. tagTopPost rebuilds
 * the pinned rows from a TagTopPostEvent on the main thread. Follow taps change the local state
 * first and send the request after.
 */
package com.galmevo.bts.ui.tagdetail;

import android.content.Context;
import android.content.Intent;
import android.support.design.widget.AppBarLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.style.CharacterStyle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.support.statusbar.StatusBarCompat;
import com.galmevo.bts.R;
import com.galmevo.bts.api.follow.FollowApi;
import com.galmevo.bts.api.tag.TagApi;
import com.galmevo.bts.event.TagTopPostEvent;
import com.galmevo.bts.json.BaseTagJson;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.json.tagdetail.TagDetailDataJson;
import com.galmevo.bts.ui.base.BaseActivity;
import com.galmevo.bts.ui.fixture.TagDetailPostListFragment;
import com.galmevo.bts.ui.post.create.PostCreateImageActivity;
import com.galmevo.bts.ui.post.detail.PostDetailActivity;
import com.galmevo.bts.ui.post.event.TagFollowEvent;
import com.galmevo.bts.utils.BHTimeUtils;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.widget.WebImageView;
import com.galmevo.bts.widget.indicator.CommonNavigator;
import com.galmevo.bts.widget.indicator.HomeNavigatorAdapter;
import com.galmevo.bts.widget.indicator.MagicIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

import skin.support.content.res.SkinCompatResources;

public class TagDetailActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.fl_container)
    FrameLayout fl_container;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.wiv_cover)
    WebImageView wiv_cover;
    @BindView(R.id.tv_dcp)
    TextView tv_dcp;
    @BindView(R.id.iv_sub)
    ImageView iv_sub;
    @BindView(R.id.indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.appbar)
    AppBarLayout appbar;
    @BindView(R.id.stick_container)
    LinearLayout stick_container;

    private HomeNavigatorAdapter navigatorAdapter;
    private BaseTagJson tagJson;
    private TagApi tagApi = new TagApi();
    private List<String> titles = new ArrayList<>();
    private int offset = UIUtils.dpToPx(70.0F);
    private String tid;
    private Subscription detailSubscription;

    /**
     * Starts the screen for one tag; the tid extra is what initViews reads.
     */
    public static void open(Context context, String tid) {
        Intent intent = new Intent(context, TagDetailActivity.class);
        intent.putExtra("tid", tid);
        context.startActivity(intent);
    }

    public static void open(Context context, String tid, String refer) {
        Intent intent = new Intent(context, TagDetailActivity.class);
        intent.putExtra("tid", tid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tag_detail;
    }

    @Override
    protected void initViews() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.CMG));

        tid = getIntent().getStringExtra("tid");
        // The subscription is kept so onDestroy can cancel a request still running when the
        // activity closes.
        detailSubscription = tagApi.tagDetail(tid, true).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<TagDetailDataJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                    }

                    @Override
                    public void onNext(TagDetailDataJson tagDetailDataJson) {
                        // tagJson must be set before setData, because initUsers, called from
                        // setData, reads the follower list from the field rather than from the
                        // argument.
                        tagJson = tagDetailDataJson.tag;
                        setData(tagDetailDataJson.tag);
                        initViewPager();
                    }
                });
    }


    @Override
    protected void onDestroy() {
        // Only a request that is still running is cancelled.
        if (detailSubscription != null && !detailSubscription.isUnsubscribed()) {
            detailSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    /**
     * Builds the two tabs once; the titles check makes a repeated detail result leave the existing
     * pager and indicator in place.
     */
    private void initViewPager() {
        if (titles.isEmpty()) {
            titles.add("New");
            titles.add("Hot");
            FixturePagerAdapter adapter = new FixturePagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(adapter);

            navigatorAdapter = new HomeNavigatorAdapter(titles);
            CommonNavigator commonNavigator = new CommonNavigator(this);
            commonNavigator.setAdjustMode(false);
            commonNavigator.setAdapter(navigatorAdapter);
            magicIndicator.setNavigator(commonNavigator);

            // Pager events reach the indicator through this activity's listener methods below.
            viewPager.addOnPageChangeListener(this);
            navigatorAdapter.registerViewPager(viewPager);
            // A limit of 10 covers both pages, so neither list fragment is destroyed when
            // switching tabs.
            viewPager.setOffscreenPageLimit(10);
        }
    }

    private void setData(BaseTagJson json) {
        tv_title.setText(json.name);
        wiv_cover.setImageURI(json.cover);
        tv_dcp.setText(json.desc);
        // The icon's selected state mirrors favored; onClick flips both together.
        iv_sub.setSelected(json.favored);
        initUsers();
    }

    /**
     * Lays out up to five follower avatars, each 24 dp square, right-aligned in a FrameLayout,
     * with an "all" view to their left; an empty or null list hides the container.
     */
    private void initUsers() {
        if (tagJson.crt_favored_users == null || tagJson.crt_favored_users.isEmpty()) {
            fl_container.setVisibility(View.GONE);
            return;
        } else {
            fl_container.setVisibility(View.VISIBLE);
        }
        // Old avatars are removed first, so a repeated call does not stack copies.
        fl_container.removeAllViews();
        int marginRight = 0;
        for (int i = 0; i < tagJson.crt_favored_users.size(); i++) {
            //只显示5个
            if (i > 4) {
                break;
            }
            View view = LayoutInflater.from(this).inflate(R.layout.layout_tag_user_item, null);
            WebImageView wiv_avatar = view.findViewById(R.id.wiv_avatar);
            wiv_avatar.setImageURI(tagJson.crt_favored_users.get(i).avatar);
            FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                    UIUtils.dpToPx(24), UIUtils.dpToPx(24)
            );

            // The right margin is i*24 - i*8 = i*16 dp, so each avatar sits 16 dp left of the
            // previous one and overlaps it by 8 dp: 0, 16, 32, 48 and 64 dp for five users.
            marginRight = UIUtils.dpToPx(i * 24 - (i == 0 ? 0 : (i * 8)));
            params.setMargins(0, 0, marginRight, 0);
            params.gravity = Gravity.RIGHT;
            view.setLayoutParams(params);
            fl_container.addView(view);
        }

        View all_view = LayoutInflater.from(this).inflate(R.layout.layout_tag_user_all, null);

        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(UIUtils.dpToPx(24), UIUtils.dpToPx(24));
        // The "all" view sits 16 dp further left than the last avatar: 80 dp with five users, 16
        // dp with one.
        params.setMargins(0, 0, marginRight + UIUtils.dpToPx(16), 0);
        params.gravity = Gravity.RIGHT;
        all_view.setLayoutParams(params);
        fl_container.addView(all_view);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tagTopPost(TagTopPostEvent event) {
        if (event != null) {
            stick_container.removeAllViews();
            View topLine = new View(this);
            topLine.setBackgroundColor(SkinCompatResources.getInstance().getColor(R.color.CB_20));
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT,
                    1);
            stick_container.addView(topLine, lp);
            for (final PostJson topPost : event.list) {
                if (topPost == null) continue;
                // Display text falls back from title to text to the card's title; a post with none
                // of them gets no row.
                String topStr = topPost.title;
                if (TextUtils.isEmpty(topStr)) {
                    topStr = topPost.text;
                }
                if (TextUtils.isEmpty(topStr)) {
                    if (topPost.card != null) {
                        topStr = topPost.card.title;
                    }
                }
                if (!TextUtils.isEmpty(topStr)) {
                    stick_container.addView(createTopStickView(topPost, topStr));
                }
            }
            // When no row was added, the last child is the plain top divider, which has no
            // stick_line, so nothing is hidden.
            View lastView = stick_container.getChildAt(stick_container.getChildCount() - 1);
            if (lastView != null) {
                View line = lastView.findViewById(R.id.stick_line);
                if (line != null) line.setVisibility(View.GONE);
            }
        }
    }

    private View createTopStickView(final PostJson topPost, String topStr) {
        View stickView = LayoutInflater.from(this).inflate(R.layout.item_stick_view, null);
        RelativeLayout root = stickView.findViewById(R.id.isv_root);
        TextView title = stickView.findViewById(R.id.stick_title);
        WebImageView avatar = stickView.findViewById(R.id.ic_avatar);
        TextView time = stickView.findViewById(R.id.tv_time);
        if (topPost.user != null) {
            avatar.setImageURI(topPost.user.avatar);
        }
        // ct is multiplied by 1000, so it is treated as seconds and the formatter receives
        // milliseconds.
        time.setText(BHTimeUtils.getTimeFormat(topPost.ct * 1000L));
        // The "nick: " prefix is coloured with CB; without a nick the prefix is empty and the span
        // covers zero characters.
        String authorNick = "";
        if (topPost.user != null && !TextUtils.isEmpty(topPost.user.nick)) {
            authorNick = topPost.user.nick + ": ";
        }
        String finalTopStr = authorNick + topStr;
        SpannableString ss = new SpannableString(finalTopStr);
        // The colour is looked up in updateDrawState, when the text is drawn, not when the span is
        // created.
        ss.setSpan(new CharacterStyle() {
            @Override
            public void updateDrawState(TextPaint tp) {
                tp.setColor(SkinCompatResources.getInstance().getColor(R.color.CB));
            }
        }, 0, authorNick.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        title.setText(ss);

        root.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                PostDetailActivity.open(TagDetailActivity.this, topPost, false);
            }
        });
        return stickView;
    }

    @OnClick({R.id.fl_container, R.id.iv_sub, R.id.back, R.id.iv_create, R.id.nav_layout})
    public void onClick(View view) {
        // Back finishes the activity and then falls through; no case in the switch matches its id,
        // so nothing else runs.
        if (view.getId() == R.id.back) {
            finish();
        }
        // Until the detail request succeeds tagJson is null, so every other button does nothing.
        if (tagJson == null) {
            return;
        }

        switch (view.getId()) {
            case R.id.fl_container:
            case R.id.nav_layout:
                if (tagJson != null && !TextUtils.isEmpty(tagJson.name)) {
                    TagMemberActivity.open(this, tagJson);
                }
                break;
            case R.id.iv_sub:
                // The follow state and icon flip at once, without waiting for the request. A
                // failed request flips them back. subMember(true) cancels the follow.
                if (tagJson.favored) {
                    subMember(true);
                    tagJson.favored = false;
                    iv_sub.setSelected(false);
                } else {
                    subMember(false);
                    tagJson.favored = true;
                    iv_sub.setSelected(true);
                }
                break;
            case R.id.iv_create:
                PostCreateImageActivity.open(this, tagJson);
                break;
        }
    }


    /**
     * isCancel is the follow state before the tap: true sends an unfollow. On error that same
     * value is written back to tagJson and the icon; a failed unfollow, for example, restores
     * favored to true.
     */
    private void subMember(final boolean isCancel) {
        FollowApi followApi = new FollowApi();
        followApi.follow(isCancel, false, tid).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EmptyJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        tagJson.favored = isCancel;
                        iv_sub.setSelected(isCancel);
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                        EventBus.getDefault().post(new TagFollowEvent(tid));
                    }

                    @Override
                    public void onNext(EmptyJson emptyJson) {

                    }
                });
        // TagFollowEvent is posted as soon as the request starts; a failed request posts it again
        // to flip the listeners back.
        EventBus.getDefault().post(new TagFollowEvent(tid));
    }


    /**
     * Each listener method forwards the pager event unchanged to the indicator, so its tab
     * highlight follows swipes.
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
     * Builds the fragments for the two tabs: page 0 ("New") gets list type 1 and every other index
     * ("Hot") gets type 2. The page count follows titles, which is 2 once initViewPager has run.
     */
    class FixturePagerAdapter extends FragmentPagerAdapter {

        public FixturePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            return i == 0 ? TagDetailPostListFragment.newInstance(tid, 1) : TagDetailPostListFragment.newInstance(tid, 2);
        }

        @Override
        public int getCount() {
            return titles.size();
        }
    }
}
