/*
 * Hosts the recommendation feed: a refreshable list whose loading, paging and caching run in a
 * RecommendModel. The fragment reports back to it through LoadCacheCallback and RefreshListener.
 * The adapter lives on the fragment instance, so a recreated view reuses it and the cache load
 * runs only once. EventBus handlers keep the list in step with post deletions, post updates,
 * removal of the recommended-users card and home refresh requests. When the feed becomes visible
 * again, it refreshes if the last successful load is more than four hours old.
 */
package com.galmevo.bts.ui.recommend;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;

import com.galmevo.bts.R;
import com.galmevo.bts.common.RefreshListener;
import com.galmevo.bts.event.RefreshRecEvent;
import com.galmevo.bts.json.ad.BannerJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.auth.LoginStateChangeEvent;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.base.BaseFragment;
import com.galmevo.bts.ui.base.OnBHRefreshListener;
import com.galmevo.bts.ui.post.event.ClearRedCircleEvent;
import com.galmevo.bts.ui.post.event.DeletePostEvent;
import com.galmevo.bts.ui.post.event.HomeRefreshEvent;
import com.galmevo.bts.ui.recommend.event.DeleteAllInterestEvent;
import com.galmevo.bts.ui.recommend.model.RecommendModel;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.DataUtils;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.PostLoadedTipsView;
import com.galmevo.bts.widget.mzbanner.MZBannerView;

import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class RecommendFragment extends BaseFragment implements RecommendModel.LoadCacheCallback,RefreshListener {

    private static final String NAVIGATOR = "fragment_navigator";

    @BindView(R.id.refreshlayout)
    BHRefreshLayout refreshLayout;

    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    @BindView(R.id.tips_view)
    PostLoadedTipsView tipsView;

    private RecommendModel model;

    /**
     * Set by the cache callbacks and cleared by a later successful refresh.
     */
    private boolean isLoadCacheFailed;


    private PostAdapter adapter;

    private View bannerContainer;
    private MZBannerView mzBannerView;
    private List<BannerJson> mBannerList;


    private boolean isReview;

    public static RecommendFragment newInstance() {
        RecommendFragment fragment = new RecommendFragment();
        return fragment;
    }


    @Override
    @Nullable
    public View onCreateView(LayoutInflater inflater,@Nullable ViewGroup container,@Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rec, null);
        return view;
    }


    @Override
    public void onViewCreated(View view,@Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The model comes from the ViewModel provider for this fragment, and the adapter is handed
        // to it so it can fill the list.
        model = ViewModelProviders.of(this).get(RecommendModel.class);
        model.setListener(this,this);
         // The first view creation builds the adapter, shows the spinner and loads the cache.
         // Later views only reattach the kept adapter and its data.
         if (adapter == null) {
               adapter = new PostAdapter(getActivity(), 1);
               refreshLayout.setAdapter(adapter);
               model.setAdapter(adapter);
               progressBar.setVisibility(View.VISIBLE);
               model.loadCache();
           } else {
               refreshLayout.setAdapter(adapter);
               model.setAdapter(adapter);
           }

        refreshLayout.setOnBHRefreshListener(new OnBHRefreshListener() {
            @Override
            public void onRefresh() {
                model.refresh();
            }

            @Override
            public void onLoadMore() {
                model.loadMore();
            }
        });

        // 预加载
        refreshLayout.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {

            private int lastEvent = -1;

            @Override
            public void onScrollStateChanged(RecyclerView recyclerView,int newState) {
                super.onScrollStateChanged(recyclerView, newState);
                if (newState == RecyclerView.SCROLL_STATE_IDLE) {
                    LinearLayoutManager layoutManager = ((LinearLayoutManager) refreshLayout.getRecyclerView().getLayoutManager());

                    int totalCount = layoutManager.getItemCount();
                    int lastVisibleIndex = layoutManager.findLastVisibleItemPosition();

                    // Loads early when the list stops scrolling near its end. With 20 items, a
                    // last visible index of 16 gives 20 > 20 and no load, while 17 gives 21 > 20
                    // and loads. Lists of 7 or fewer items never trigger it here.
                    if (totalCount > 7 && lastVisibleIndex + 4 > totalCount) {
                        model.loadMore();
                    }
                }
            }
        });
    }


    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delete(DeletePostEvent event) {
        if (event == null || adapter == null) {
            return;
        }
        // findPostPositionByPid works on data indexes, while the adapter counts header views
        // first, so the header count is added before removing.
        int index = DataUtils.findPostPositionByPid(adapter.getData(), event.postJson.pid);
        if (index != -1) {
            adapter.remove(adapter.getHeadViewCount() + index);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPost(RefreshRecEvent event) {
        if (event == null || adapter == null) {
            return;
        }
        int index = DataUtils.findPostPositionByPid(adapter.getData(), event.pid);
        if (index != -1) {
            // An update without a post means the post is gone, so it is removed.
            if (event.postJson == null) {
                adapter.remove(adapter.getHeadViewCount() + index);
            } else {
                // The pinned flag of the post already in the list is copied onto the new one, so
                // an update never changes whether it is pinned.
                event.postJson.is_top = ((PostJson) adapter.getData().get(index)).is_top;
                adapter.refreshData(event.postJson, index);
            }
        }

    }

    //一次性删除一条推荐关注用户
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void deleceRecItem(DeleteAllInterestEvent event) {
        if (event == null || adapter == null) {
            return;
        }
        // Removes only the first entry of type 1000 and stops, so any later entries of that type
        // stay.
        for (int i = 0; i < adapter.getData().size(); i++) {
            if (((PostJson) adapter.getData().get(i)).type == 1000) {
                adapter.remove(adapter.getHeadViewCount() + i);
                break;
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(HomeRefreshEvent event) {
        // Acts only when this page is the one shown to the user. It scrolls to the top first when
        // the list has data, then starts the pull-to-refresh animation.
        if (getUserVisibleHint() && refreshLayout != null) {
            if (adapter != null && adapter.getData().size() > 0) {
                refreshLayout.getRecyclerView().scrollToPosition(0);
            }
            refreshLayout.autoRefresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginStateChange(LoginStateChangeEvent event) {
        if (refreshLayout != null) {
        }

    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Both visibility paths check the refresh interval when the page becomes visible: showing
        // a hidden fragment here, and becoming the visible page of a resumed fragment below.
        if (!hidden && getUserVisibleHint()) {
            refreshByTimeInterval();
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser && isResumed()) {
            refreshByTimeInterval();
        }
    }

    /**
     * Four hours in milliseconds: 4 × 60 × 60 × 1000 = 14,400,000.
     */
    private final static long REFRESH_TIME_INTERVAL = 4 * 60 * 60 * 1000l;

    private void refreshByTimeInterval() {
        long now = System.currentTimeMillis();
        // With no stored time the default is now, so the gap is 0 and no refresh happens until a
        // successful load has saved a time.
        long lastTime = AppInstances.getCommonPreference().getLong("key_home_recommend", now);
        if (now - lastTime > REFRESH_TIME_INTERVAL &&model != null) {
            model.refresh();
        }
    }

    private void saveRefreshTime() {
        // Stored in milliseconds, unlike "key_rec_refresh_last_time", which holds seconds.
        AppInstances.getCommonPreference().edit().putLong("key_home_recommend", System.currentTimeMillis()).apply();
    }


    @Override
    public void onRefreshed(boolean success,String errorMsg,int refreshCount,boolean hasMore) {
        if (progressBar != null) {
            progressBar.setVisibility(View.GONE);
        }
        // Stops the refresh indicator and clears any no-more-data state, so paging can start again
        // on the new list.
        if (refreshLayout != null && !isDetached()) {
            refreshLayout.finishRefresh();
            refreshLayout.resetNoMoreData();
        }

        if (!success) {
            ToastUtil.showLENGTH_SHORT(errorMsg);
        }

        if (success) {
            // Success stores two times: seconds here, and milliseconds through saveRefreshTime for
            // the four-hour check.
            AppInstances.getCommonPreference().edit().putLong("key_rec_refresh_last_time", System.currentTimeMillis() / 1000).apply();
            saveRefreshTime();
            if (refreshLayout != null) {
                refreshLayout.getRecyclerView().scrollToPosition(0);
            }
            if (isLoadCacheFailed) {
                isLoadCacheFailed = false;
            }
            if (tipsView != null) {
                // Content is always null here, so the tip shows either the new-post count or the
                // empty message.
                showRecommendTips(null, refreshCount);
            }
            ReportManager.getInstance().refreshRecommend(refreshCount);
        }

        if (!success && isLoadCacheFailed) {
        }
        // Posted after every refresh, whether it worked or not.
        EventBus.getDefault().post(new ClearRedCircleEvent(0));
    }

    @Override
    public void onLoadMore(boolean success,String errorMsg,boolean hasMore) {
        if (refreshLayout != null && !isDetached()) {
            // More data only ends the loading indicator. A success with nothing more marks the end
            // of the list. A failure is handled below.
            if (hasMore) {
                 refreshLayout.finishLoadmore();
            } else if (success) {
                refreshLayout.finishLoadmoreWithNoMoreData();
            }
        }

        if (success) {
            AppInstances.getCommonPreference().edit().putLong("key_rec_refresh_last_time", System.currentTimeMillis() / 1000).apply();
            saveRefreshTime();
        }

        if (!success) {
            ToastUtil.showLENGTH_SHORT(errorMsg);
            if (refreshLayout != null) {
                refreshLayout.finishLoadmoreWithError();
            }
        }
        EventBus.getDefault().post(new ClearRedCircleEvent(0));
    }

    @Override
    public void loadSuccess() {
        // Both cache callbacks hide the first-load spinner. Only the flag tells them apart.
        progressBar.setVisibility(View.GONE);
        isLoadCacheFailed = false;
    }

    @Override
    public void loadFailed() {
        progressBar.setVisibility(View.GONE);
        isLoadCacheFailed = true;
    }

    private void showRecommendTips(String content,int count) {
        String tip;
        if (TextUtils.isEmpty(content)) {
            // With no content given, a positive count gives, for example, "3 new posts to read". A
            // count of zero or less falls back to BHUtils.getEmptyMsg().
            if (count > 0) {
                tip = count + " new posts to read";
            } else {
                tip = BHUtils.getEmptyMsg();
            }
        } else {
            tip = content;
        }
        tipsView.setText(tip);
        tipsView.setVisibility(View.VISIBLE);
        // The tip hides itself 1,500 ms after it is shown.
        tipsView.postDelayed(new Runnable() {
            @Override
            public void run() {
                tipsView.setVisibility(View.GONE);
            }
        },1500l);
    }

    @Override
    public void onDestroy() {
        // The banner view is released only when one exists.
        if (mzBannerView != null) {
            mzBannerView.destory();
        }
        super.onDestroy();
    }

}
