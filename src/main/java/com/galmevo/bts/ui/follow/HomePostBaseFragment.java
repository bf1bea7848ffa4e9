/*
 * Loads a paged list of posts into a PostAdapter shown in a pull-to-refresh list, and leaves
 * building the request to subclasses through getApi(). fetchPost is the one loading path. A
 * refresh clears cursor, replaces the data and toggles the empty view, while a load-more appends
 * using the cursor from the last response. The first load starts when the page first becomes
 * visible while resumed, not when the view is created. Main-thread EventBus events remove or
 * update single posts by pid, scroll position drives TabIconRefreshEvent for the tab bar, and
 * onDestroyView unsubscribes the active request.
 */
package com.galmevo.bts.ui.follow;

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
import com.galmevo.bts.ui.recommend.PostAdapter;
import com.galmevo.bts.utils.DataUtils;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.widget.EmptyView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public abstract class HomePostBaseFragment extends BasePostFragment {
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.refreshlayout)
    BHRefreshLayout refreshLayout;
    /**
     * Paging cursor that the subclass passes to its API in getApi(); null asks for the first page.
     * fetchPost clears it on refresh and replaces it with the cursor of each response.
     */
    public String cursor;
    @BindView(R.id.empty_view)
    EmptyView empty_view;
    /**
     * Holds the latest request so that onDestroyView can unsubscribe it; each fetchPost call
     * overwrites it.
     */
    private Subscription postSubscription;

    private LinearLayoutManager layoutManager;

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
        // A pull pauses and releases the adapter's playback before it reloads from the first page,
        // while a load-more keeps the current cursor.
        refreshLayout.setOnBHRefreshListener(new OnBHRefreshListener() {
            @Override
            public void onRefresh() {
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
                LinearLayoutManager layoutManager = (LinearLayoutManager) refreshLayout.getRecyclerView().getLayoutManager();
                boolean isNeed;
                // State flips to true once the first visible row index exceeds 7, so row 8 onward,
                // and back to false at row 7 or above.
                if (layoutManager.findFirstVisibleItemPosition() > 7) {
                    isNeed = true;
                } else {
                    isNeed = false;
                }
                // Posts only when the state changes and only while this page is the visible tab,
                // so steady scrolling does not send a stream of events.
                if (isNeedRefreshTabIcon != isNeed) {
                    isNeedRefreshTabIcon = isNeed;
                    if (getUserVisibleHint()) {
                        EventBus.getDefault().post(new TabIconRefreshEvent(isNeedRefreshTabIcon));
                    }
                }
            }
        });
        // Stays visible until the first onNext or onError of fetchPost hides it.
        progressBar.setVisibility(View.VISIBLE);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delete(DeletePostEvent event) {
        if (event == null || adapter == null) {
            return;
        }

        // A pid that is not in the list gives index -1 and the event is ignored.
        int index = DataUtils.findPostPositionByPid(adapter.getData(), event.postJson.pid);
        if (index != -1) {
            adapter.remove(index);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPost(RefreshRecEvent event) {
        if (event == null || adapter == null) {
            return;
        }

        int index = DataUtils.findPostPositionByPid(adapter.getData(), event.pid);
        if (index != -1) {
            // A null postJson in the event removes the post. Otherwise the fresh copy replaces the
            // row in place.
            if (event.postJson == null) {
                adapter.remove(index);
            } else {
                // The pinned flag of the row already shown wins over the incoming copy's is_top
                // value.
                event.postJson.is_top = ((PostJson) adapter.getData().get(index)).is_top;

                adapter.refreshData(event.postJson, index);
            }
        }
    }

    /**
     * Last state sent with TabIconRefreshEvent; it is sent again whenever the page becomes
     * visible.
     */
    private boolean isNeedRefreshTabIcon;
    private boolean isFirst = true;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // adapter is non-null only after onViewCreated, so the one-time first load waits until the
        // view exists and the page is visible and resumed. Later visibility changes only resend
        // the tab icon state.
        if (isVisibleToUser && isResumed()) {
            EventBus.getDefault().post(new TabIconRefreshEvent(isNeedRefreshTabIcon));
            if (adapter != null && isFirst) {
                fetchPost(true);
                isFirst = false;
            }
        }
    }

    private void fetchPost(final boolean isRefresh) {
        // The cursor must be cleared before getApi() runs, so that the subclass requests the first
        // page.
        if (isRefresh) {
            cursor = null;
        }

        postSubscription = getApi().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PostListJson>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                progressBar.setVisibility(View.GONE);
                ToastUtil.showLENGTH_SHORT(e.getMessage());
                // A failed refresh shows the error state with a retry that repeats the refresh. A
                // failed load-more only marks the footer as failed.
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

                if (isRefresh) {
                    refreshLayout.getRecyclerView().scrollToPosition(0);

                    // Playback starts 200 ms later, and visibility is checked again at that point
                    // because the user may have switched tabs in the meantime.
                    if (getUserVisibleHint() && isResumed()) {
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
                // Saved for the next load-more, whether this response came from a refresh or a
                // load-more.
                cursor = postListJson.cursor;

                if (isRefresh) {
                    adapter.setData(postListJson.list);
                    // A null list leaves the empty view as it was, while an empty list shows the
                    // empty state.
                    if (postListJson.list != null) {
                        if (postListJson.list.size() == 0) {
                            empty_view.setVisibility(View.VISIBLE);
                            empty_view.showEmpty();
                        } else {
                            empty_view.setVisibility(View.GONE);
                        }
                    }
                } else {
                    DataUtils.removeDup(adapter, postListJson.list);
                    adapter.addData(postListJson.list);
                }

                // has_more controls paging. After a refresh it re-arms or disables load-more.
                // After a load-more it either ends the load normally or marks the list as
                // finished.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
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

    /**
     * Read by the subclasses' getApi(). onViewCreated assigns a new instance here.
     */
    public PostApi postApi = new PostApi();

    /**
     * Called by fetchPost for every refresh and load-more. Implementations read cursor, which
     * fetchPost has already set for this request.
     */
    public abstract Observable<PostListJson> getApi();

    @Override
    public void onDestroyView() {
        // Unsubscribing keeps a late response from touching views that are being torn down.
        if (postSubscription != null) {
            postSubscription.unsubscribe();
            postSubscription = null;
        }
        super.onDestroyView();
    }
}
