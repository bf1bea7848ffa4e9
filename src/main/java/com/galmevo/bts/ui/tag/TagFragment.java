/*
 * Shows a pull-to-refresh tag discovery list, with a banner carousel as the adapter header, a
 * block of the user's followed tags and then pages of hot tags. refresh() starts two independent
 * requests: the banner request, and a chained request that loads the followed tags and then the
 * first hot-tag page. That chain's result is rebuilt into list and handed to DiscoverAdapter, and
 * load-more appends further pages using the saved cursor. isFetching and three Subscription fields
 * keep a full refresh and a page load from overlapping, and onDestroyView cancels all three.
 * EventBus handlers and visibility callbacks trigger or schedule a refresh, which runs only when
 * data is missing or isNeedRefresh is set.
 */
package com.galmevo.bts.ui.tag;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import cn.galbelor.appbase.network.HttpEngine;

import com.galmevo.bts.R;
import com.galmevo.bts.api.ad.AdService;
import com.galmevo.bts.api.follow.FollowApi;
import com.galmevo.bts.api.recommend.RecommendApi;
import com.galmevo.bts.api.tag.TagApi;
import com.galmevo.bts.json.ad.BannerDataJson;
import com.galmevo.bts.json.ad.BannerJson;
import com.galmevo.bts.json.folllow.FollowMyTagListJson;
import com.galmevo.bts.json.my.BadgeJson;
import com.galmevo.bts.json.post.RecommendCardJson;
import com.galmevo.bts.json.tag.DiscoverDataJson;
import com.galmevo.bts.json.tag.DiscoverJson;
import com.galmevo.bts.ui.auth.LoginStateChangeEvent;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.base.BaseFragment;
import com.galmevo.bts.ui.base.OnBHRefreshListener;
import com.galmevo.bts.ui.discover.DiscoverAdapter;
import com.galmevo.bts.ui.guide.BannerViewHolder;
import com.galmevo.bts.ui.post.event.TagFollowEvent;
import com.galmevo.bts.ui.post.event.TagRefreshEvent;
import com.galmevo.bts.ui.search.SearchActivity;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.DataUtils;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.widget.BHItemDecoration;
import com.galmevo.bts.widget.EmptyView;
import com.galmevo.bts.widget.mzbanner.MZBannerView;
import com.galmevo.bts.widget.mzbanner.holder.MZHolderCreator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;
import rx.functions.Func1;

public class TagFragment extends BaseFragment {
    @BindView(R.id.refreshlayout)
    BHRefreshLayout refreshLayout;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.empty_view)
    EmptyView empty_view;
    /**
     * Set by tagFollow and cleared by onResume or onHiddenChanged right after they call refresh,
     * so a follow change is applied the next time the fragment is shown.
     */
    private boolean isNeedRefresh;

    private DiscoverAdapter adapter;
    private BadgeJson badgeJson = new BadgeJson();
    private FollowApi followApi = new FollowApi();
    private TagApi tagApi = new TagApi();
    private RecommendApi recommendApi = new RecommendApi();

    /**
     * Rows built from the last full refresh; it is cleared and rebuilt on each successful group
     * response, and load-more pages go to the adapter, not here.
     */
    private List<DiscoverJson> list = new ArrayList<>();
    /**
     * Paging token from the latest hot-tag response; a full refresh always asks for the first page
     * with null, and fetchHotTopic sends the stored value.
     */
    private String cursor;
    /**
     * True only while a group refresh is in flight; reset on its success, its error, or
     * onDestroyView.
     */
    private boolean isFetching;
    private RecommendCardJson recommendCardJson;
    private boolean needRecommandData = true;

    /**
     * Banner view and its container are inflated once in initBanner and then reused, being removed
     * and re-added as the adapter header.
     */
    private MZBannerView mzBannerView;
    private View bannerContainer;
    /**
     * Banners currently shown, kept so that an identical banner response can skip rebuilding the
     * carousel.
     */
    private List<BannerJson> mBannerList;
    /**
     * Written inside the flatMap of refreshGroup and read in its onNext to build the followed-tags
     * row.
     */
    private FollowMyTagListJson mFollowDataJson;
    private Subscription groupSubscription;
    private Subscription pageSubscription;
    private Subscription bannerSubscription;

    public static TagFragment newInstance() {
        TagFragment fragment = new TagFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflating with a null parent means the layout params declared on the root element of the
        // layout are not applied.
        View view = inflater.inflate(R.layout.fragment_follow_tag, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new DiscoverAdapter(getActivity());
        refreshLayout.setAdapter(adapter);
        refreshLayout.getRecyclerView().addItemDecoration(new BHItemDecoration());
        refreshLayout.setOnBHRefreshListener(new OnBHRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            @Override
            public void onLoadMore() {
                // While a full refresh runs, load-more is closed at once, so a page request cannot
                // run against a cursor and list that are about to be reset.
                if (isFetching) {
                    refreshLayout.finishLoadmore();
                    return;
                }
                fetchHotTopic();
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cancelling all three requests stops their callbacks from touching views of a destroyed
        // hierarchy; resetting isFetching lets the next view run refreshGroup again.
        if (groupSubscription != null) groupSubscription.unsubscribe();
        if (pageSubscription != null) pageSubscription.unsubscribe();
        if (bannerSubscription != null) bannerSubscription.unsubscribe();
        isFetching = false;
        super.onDestroyView();
    }

    @OnClick(R.id.btn_search)
    public void onClick(View view) {
        SearchActivity.open(getActivity());
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginStateChange(LoginStateChangeEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tagRefresh(TagRefreshEvent event) {
        // Acts only when this fragment is visible and already has rows; it scrolls to the top
        // before autoRefresh so the list starts from its first item.
        if (refreshLayout != null && getUserVisibleHint() && adapter != null && adapter.getData().size() > 0) {
            refreshLayout.getRecyclerView().scrollToPosition(0);
            refreshLayout.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tagFollow(TagFollowEvent event) {
        // Only marks the need; the actual reload waits for onResume or onHiddenChanged.
        if (event != null) {
            isNeedRefresh = true;
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // When the fragment is shown again, it refreshes if a follow change is pending or either
        // the rows or the adapter data are missing.
        if (!hidden && isAdded() && (isNeedRefresh || list.isEmpty() || adapter.getData() == null || adapter.getData().isEmpty())) {
            refresh();
            isNeedRefresh = false;
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Same rule as onHiddenChanged; the isHidden check skips a fragment that is added but
        // currently hidden.
        if (isAdded() && !isHidden() && (isNeedRefresh || list.isEmpty() || adapter.getData() == null || adapter.getData().isEmpty())) {
            refresh();
            isNeedRefresh = false;
        }
    }

    private void refresh() {
        // The full-screen spinner appears only when nothing is displayed; with existing rows, the
        // refresh layout's own indicator is enough.
        if (adapter.getData() == null || adapter.getData().isEmpty()) {
            progressBar.setVisibility(View.VISIBLE);
        }
        // The banner request runs on every call, even when refreshGroup skips because a group
        // refresh is already running.
        loadBanner();
        refreshGroup();
    }

    private void refreshGroup() {
        if (!isFetching) {
            needRecommandData = true;
            isFetching = true;
            // Cancels a pending page load so its onNext cannot append an old-cursor page after the
            // list has been rebuilt, and closes the load-more indicator it left open.
            if (pageSubscription != null && !pageSubscription.isUnsubscribed()) {
                pageSubscription.unsubscribe();
                refreshLayout.finishLoadmore();
            }
            // Two sequential requests: the followed-tags response is stored, then the first
            // hot-tag page is requested, and only that page reaches onNext; if followTags fails,
            // onError fires and no hot tags load.
            groupSubscription = followApi.followTags()
                    .flatMap(new Func1<FollowMyTagListJson, Observable<DiscoverDataJson>>() {
                        @Override
                        public Observable<DiscoverDataJson> call(FollowMyTagListJson followMyTagListJson) {
                            mFollowDataJson = followMyTagListJson;
                            return tagApi.tagHotQuery(null);
                        }
                    })
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<DiscoverDataJson>() {
                        @Override
                        public void onCompleted() {
                        }

                        @Override
                        public void onError(Throwable e) {
                            refreshLayout.finishRefresh();
                            progressBar.setVisibility(View.GONE);
                            isFetching = false;
                            ToastUtil.showLENGTH_SHORT(e.getMessage());
                            // The error view with its retry callback appears only when the adapter
                            // is empty; otherwise the toast is shown and the old rows stay.
                            if (adapter.getData().isEmpty()) {
                                empty_view.setVisibility(View.VISIBLE);
                                empty_view.showError(new EmptyView.OnErrorClickListener() {
                                    @Override
                                    public void onErrorClick() {
                                        refresh();
                                    }
                                });
                            }
                        }

                        @Override
                        public void onNext(DiscoverDataJson discoverDataJson) {
                            cursor = discoverDataJson.cursor;
                            empty_view.setVisibility(View.GONE);
                            progressBar.setVisibility(View.GONE);
                            refreshLayout.finishRefresh();
                            refreshLayout.setEnableLoadmore(discoverDataJson.has_more);
                            isFetching = false;
                            list.clear();

                            // Row layout, for example with followed tags present and ten hot tags:
                            // one type-1 row holding all followed tags, one type-2 marker row,
                            // then the ten hot rows, for twelve rows in total.
                            if (mFollowDataJson != null && mFollowDataJson.list != null && !mFollowDataJson.list.isEmpty()) {
                                DiscoverJson json = new DiscoverJson();
                                json.type = 1;
                                json.list = mFollowDataJson.list;
                                list.add(json);
                            }

                            if (discoverDataJson.list != null && !discoverDataJson.list.isEmpty()) {
                                DiscoverJson discoverJson = new DiscoverJson();
                                discoverJson.type = 2;
                                list.add(discoverJson);
                                list.addAll(discoverDataJson.list);
                            }

                            adapter.setData(list);
                            // When neither source has anything, the adapter gets an empty list and
                            // the empty view replaces it.
                            if (list.isEmpty()) {
                                empty_view.setVisibility(View.VISIBLE);
                                empty_view.showEmpty();
                            }
                        }
                    });
        }
    }

    /**
     * Appends the next hot-tag page to the adapter only. On error the cursor is unchanged, so the
     * next load-more repeats the same page.
     */
    private void fetchHotTopic() {
        pageSubscription = tagApi.tagHotQuery(cursor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<DiscoverDataJson>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                        refreshLayout.finishLoadmore();
                    }

                    @Override
                    public void onNext(DiscoverDataJson discoverDataJson) {
                        cursor = discoverDataJson.cursor;
                        if (discoverDataJson.list != null && !discoverDataJson.list.isEmpty()) {
                            // The new page and the current adapter are passed to
                            // DataUtils.removeTagDup before addData appends the page.
                            DataUtils.removeTagDup(adapter, discoverDataJson.list);
                            adapter.addData(discoverDataJson.list);
                        }

                        // has_more false switches the layout to its no-more-data state; true just
                        // ends the current load-more.
                        if (!discoverDataJson.has_more) {
                            refreshLayout.finishLoadmoreWithNoMoreData();
                        } else {
                            refreshLayout.finishLoadmore();
                        }
                    }
                });
    }

    /**
     * Applies list to the views directly, showing the empty view when it has no rows instead of
     * calling setData.
     */
    private void setReqSuccessDatas() {
        refreshLayout.finishRefresh();
        progressBar.setVisibility(View.GONE);
        if (list.isEmpty()) {
            empty_view.setVisibility(View.VISIBLE);
            empty_view.showEmpty();
        } else {
            empty_view.setVisibility(View.GONE);
            adapter.setData(list);
        }
    }

    private void loadBanner() {
        // When android_in_review is set, no banner is requested and only the refresh indicator is
        // closed, leaving any existing banner header unchanged.
        if (AppInstances.configJson.android_in_review) {
            refreshLayout.finishRefresh();
        } else {
            // Cancels the previous banner request so only the latest response is applied to the
            // header.
            if (bannerSubscription != null) bannerSubscription.unsubscribe();
            bannerSubscription = HttpEngine.getInstance().create(AdService.class)
                    .tagBanner()
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<BannerDataJson>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // Both this request and the group request call finishRefresh, so the
                            // indicator closes as soon as either one completes.
                            refreshLayout.finishRefresh();
                            ToastUtil.showLENGTH_SHORT(e.getMessage());
                        }

                        @Override
                        public void onNext(BannerDataJson bannerDataJson) {
                            refreshLayout.finishRefresh();
                            initBanner(bannerDataJson.list);
                        }
                    });
        }
    }

    /**
     * A null or empty list removes the header; otherwise an existing header is compared with the
     * new list and kept when nothing has changed.
     */
    private void initBanner(List<BannerJson> list) {
        if (list == null || list.isEmpty()) {
            adapter.removeHeaderView(bannerContainer);
            return;
        }

        if (adapter.getHeadViewCount() > 0 && bannerContainer != null) {

            boolean isSame = true;
            if (mBannerList != null) {
                for (BannerJson banner : list) {
                    // Compares using BannerJson equality: old [A,B] and new [B,A] count as
                    // unchanged and return early, while new [A,B,C] contains them all but differs
                    // in size, so the carousel is rebuilt.
                    if (!mBannerList.contains(banner)) {
                        isSame = false;
                        break;
                    }
                }

                if (isSame) {
                    if (list.size() == mBannerList.size()) {
                        return;
                    }
                }
            }

            // The carousel is paused before its container leaves the adapter, and the container is
            // added back at the end after new pages are set.
            if (mzBannerView != null) mzBannerView.pause();
            adapter.removeHeaderView(bannerContainer);
        }

        if (mzBannerView == null) {
            bannerContainer = LayoutInflater.from(getActivity()).inflate(R.layout.layout_tag_banner, null);
            mzBannerView = bannerContainer.findViewById(R.id.banner);
            //关闭mzbanner 3d效果
            mzBannerView.setIsOpenMZEffect(false);
            ViewGroup.LayoutParams params = mzBannerView.getLayoutParams();
            // Height is a quarter of the screen width less 32dp; with a 1080 px screen and
            // dpToPx(32) equal to 96, it becomes 0.25 × 984 = 246 px.
            params.height = (int) (0.25f * (UIUtils.getScreenWidth() - UIUtils.dpToPx(32)));
            mzBannerView.setLayoutParams(params);
            mzBannerView.setIndicatorVisible(true);    //设置指示器可见
        }

        mBannerList = list;

        mzBannerView.setPages(list, new MZHolderCreator<BannerViewHolder>() {
            @Override
            public BannerViewHolder createViewHolder() {
                return new BannerViewHolder();
            }
        });
        // start runs only when the carousel is not already playing, so repeated refreshes do not
        // start it twice.
        if (!mzBannerView.isPlay()) mzBannerView.start();
        adapter.addHeaderView(bannerContainer);
    }
}
