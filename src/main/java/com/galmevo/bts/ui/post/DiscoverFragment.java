/*
 * Shows the discover feed of posts in a refresh layout with pull-to-refresh and cursor-based
 * load-more. fetchPost(true) clears the cursor and replaces the list; fetchPost(false) continues
 * from the stored cursor and appends only posts not already shown. The first fetch waits until the
 * fragment is both visible and resumed. Later visibility changes re-fetch once more than four
 * hours have passed since the last successful response. EventBus handlers remove or update posts
 * by pid and react to home-tab refresh taps. The fragment posts TabIconRefreshEvent whenever
 * scrolling crosses the eighth item, and onDestroyView cancels the pending request.
 */
package com.galmevo.bts.ui.post;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.galmevo.bts.R;
import com.galmevo.bts.api.post.PostApi;
import com.galmevo.bts.event.RefreshRecEvent;
import com.galmevo.bts.event.TabIconRefreshEvent;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.json.post.PostListJson;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.base.BasePostFragment;
import com.galmevo.bts.ui.base.OnBHRefreshListener;
import com.galmevo.bts.ui.post.event.DeletePostEvent;
import com.galmevo.bts.ui.post.event.HomeRefreshEvent;
import com.galmevo.bts.ui.recommend.PostAdapter;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.DataUtils;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.widget.BHSecondBottomItemDecoration;
import com.galmevo.bts.widget.EmptyView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class DiscoverFragment extends BasePostFragment {
    @BindView(R.id.refreshlayout)
    BHRefreshLayout refreshLayout;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.empty_view)
    EmptyView empty_view;
    /**
     * Holds only the most recent request, so onDestroyView can cancel it.
     */
    private Subscription postSubscription;

    private LinearLayoutManager layoutManager;
    private PostApi postApi;

    @SuppressWarnings("unused")
    public static DiscoverFragment newInstance() {
        DiscoverFragment fragment = new DiscoverFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base, null);
        ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new PostAdapter(getActivity());
        refreshLayout.setAdapter(adapter);
        postApi = new PostApi();

        refreshLayout.setAdapter(adapter);
        refreshLayout.getRecyclerView().addItemDecoration(new BHSecondBottomItemDecoration());
        refreshLayout.setOnBHRefreshListener(new OnBHRefreshListener() {
            @Override
            public void onRefresh() {
                // Playback is paused and released before the list is replaced, so no player stays
                // bound to an old item.
                adapter.pause();
                adapter.release();
                fetchPost(true);
            }

            @Override
            public void onLoadMore() {
                fetchPost(false);
            }
        });

        refreshLayout.getRecyclerView().addOnScrollListener(new RecyclerView.OnScrollListener() {
            @Override
            public void onScrolled(RecyclerView recyclerView, int dx, int dy) {
                super.onScrolled(recyclerView, dx, dy);
                LinearLayoutManager layoutManager = (LinearLayoutManager) (refreshLayout.getRecyclerView().getLayoutManager());
                // True once the first visible position is 8 or higher.
                boolean needRefreshTabIcon = layoutManager.findFirstVisibleItemPosition() > 7;
                // The event is posted only when the state flips. Scrolling from position 7 to 8
                // posts true once; further scrolling down posts nothing.
                if (isNeedRefreshTabIcon != needRefreshTabIcon) {
                    isNeedRefreshTabIcon = needRefreshTabIcon;
                    if (getUserVisibleHint()) {
                        EventBus.getDefault().post(new TabIconRefreshEvent(isNeedRefreshTabIcon));
                    }
                }
            }
        });
        // Stays visible until the first response or error hides it.
        progressBar.setVisibility(View.VISIBLE);//默认显示进度条
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delete(DeletePostEvent event){
        if (event != null && adapter != null) {
            int index = DataUtils.findPostPositionByPid(adapter.getData(), event.postJson.pid);
            // -1 means the post is not in this list, so nothing is removed.
            if (index != -1){
                adapter.remove(index);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPost(RefreshRecEvent event) {
        if (event != null && adapter != null) {
            int index = DataUtils.findPostPositionByPid(adapter.getData(), event.pid);
            if (index != -1) {
                // A null postJson means the post should disappear from this list.
                if (event.postJson == null) {
                    adapter.remove(index);
                } else {
                    // The incoming post takes the pinned flag already shown here, so a refresh
                    // never changes its pinned state.
                    event.postJson.is_top = ((PostJson) adapter.getData().get(index)).is_top;
                    adapter.refreshData(event.postJson, index);
                }
            }
        }
    }

    /**
     * Makes sure the initial full fetch from setUserVisibleHint happens only once.
     */
    private boolean isFirst = true;

    /**
     * Paging token from the last response; null requests the first page.
     */
    private String cursor;

    /**
     * Last tab-icon state that was computed. It is re-posted whenever the fragment becomes visible
     * again, so the tab matches this list's scroll position.
     */
    private boolean isNeedRefreshTabIcon;

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Only a fragment that is both shown and the current page refreshes and republishes its
        // tab-icon state.
        if (!hidden && getUserVisibleHint()) {
            refreshByTimeInterval();
            EventBus.getDefault().post(new TabIconRefreshEvent(isNeedRefreshTabIcon));
        }
    }

    @Override
    public void setUserVisibleHint(final boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // This can be called before the view exists. The isResumed and adapter checks keep the
        // first fetch from running too early.
        if (isVisibleToUser && isResumed()) {
            refreshByTimeInterval();
            EventBus.getDefault().post(new TabIconRefreshEvent(isNeedRefreshTabIcon));
            if (adapter != null && isFirst) {
                fetchPost(true);
                isFirst = false;
            }
        }
    }

    private void refreshByTimeInterval(){
        // When no time has been saved, the default is now, giving an interval near 0 and no
        // refresh.
        final long timeInterval = System.currentTimeMillis() - AppInstances.getCommonPreference().getLong("key_home_discover", System.currentTimeMillis());
        // 14,400,000 ms is four hours. For example, a save at T and a check at T+5h gives
        // 18,000,000, which triggers a refresh. postApi is null before onViewCreated.
        if (postApi != null && timeInterval > 14400000L) {
            fetchPost(true);
        }
    }

    private void saveRefreshTime(){
        // Called on every successful response, including load-more pages, so any fetch resets the
        // four-hour window.
        AppInstances.getCommonPreference().edit().putLong("key_home_discover", System.currentTimeMillis()).apply();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refresh(HomeRefreshEvent event) {
        // Only the visible fragment reacts to the home refresh event.
        if (getUserVisibleHint() && refreshLayout != null) {
            // Scrolling to the top is skipped when the list is empty.
            if (adapter != null && adapter.getData().size() > 0) {
                refreshLayout.getRecyclerView().scrollToPosition(0);
            }
            refreshLayout.autoRefresh();
        }
    }

    private void fetchPost(final boolean isRefresh) {
        if (isRefresh) {
            // Clearing the cursor makes the request start from the first page.
            cursor = null;
        }
        postSubscription = postApi.postDiscoverQuery(cursor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PostListJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        progressBar.setVisibility(View.GONE);
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                        // A failed refresh shows the error view with a retry that starts over from
                        // the first page. A failed load-more only marks the footer as failed.
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                            empty_view.setVisibility(View.VISIBLE);
                            empty_view.showError(new EmptyView.OnErrorClickListener() {
                                @Override
                                public void onErrorClick() {
                                    fetchPost(true);
                                }
                            });
                        } else {
                            refreshLayout.finishLoadmoreWithError();
                        }
                    }

                    @Override
                    public void onNext(PostListJson postListJson) {
                        progressBar.setVisibility(View.GONE);
                        saveRefreshTime();
                        if (isRefresh) {
                            refreshLayout.getRecyclerView().scrollToPosition(0);
                            if (getUserVisibleHint() && isResumed()) {
                                // Playback starts 200 ms later. The visibility check is repeated
                                // inside the Runnable because the fragment may be hidden or paused
                                // during the delay.
                                refreshLayout.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (getUserVisibleHint() && isResumed()) {
                                            adapter.play();
                                        }
                                    }
                                }, 200);
                            }
                        }
                        // Stored before the data is applied, so the next load-more continues after
                        // this page.
                        cursor = postListJson.cursor;
                        if (isRefresh) {
                            adapter.setData(postListJson.list);
                            // A null list leaves the empty view as it was. An empty list shows the
                            // empty state, and a non-empty one hides it.
                            if (postListJson.list != null) {
                                if (postListJson.list.size() == 0) {
                                    empty_view.setVisibility(View.VISIBLE);
                                    empty_view.showEmpty();
                                } else {
                                    empty_view.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            // Posts already in the adapter are filtered out of the new page before
                            // it is appended.
                            DataUtils.removeDup(adapter, postListJson.list);
                            adapter.addData(postListJson.list);
                        }
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                            // After a refresh, has_more re-enables load-more and clears any
                            // earlier no-more state. Without more pages, load-more is turned off.
                            if (postListJson.has_more) {
                                refreshLayout.resetNoMoreData();
                                refreshLayout.setEnableLoadmore(true);
                            } else {
                                refreshLayout.setEnableLoadmore(false);
                            }
                        } else {
                            if (postListJson.has_more) {
                                refreshLayout.finishLoadmore();
                            } else {
                                refreshLayout.finishLoadmoreWithNoMoreData();
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Cancelling the request keeps its callbacks from touching views that no longer exist.
        if (postSubscription != null) {
            postSubscription.unsubscribe();
            postSubscription = null;
        }
        super.onDestroyView();
    }
}
