/*
 * Loads fixtures into a FixtureAdapter by day, and lets subclasses build the request in getApi()
 * from the shared fields ts and direct. refresh() starts at midnight today and goes forward. A
 * pull then fetches the days before the earliest loaded fixture and a load-more the days after the
 * latest, with smallerTs and bigerTs tracking those two bounds. Each response goes first to the
 * setFixtureData hook, and then setData sorts it with FixtureSort and replaces, prepends or
 * appends it. HotFragment and FollowingFragment load when their view is created, other subclasses
 * on first becoming visible, and RefreshFixtureEvent reloads the visible page.
 */
package com.galmevo.bts.ui.home;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.galmevo.bts.R;
import com.galmevo.bts.event.RefreshFixtureEvent;
import com.galmevo.bts.json.fixture.FixtureDataJson;
import com.galmevo.bts.json.fixture.FixtureJson;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.base.BaseFragment;
import com.galmevo.bts.ui.base.OnBHRefreshListener;
import com.galmevo.bts.ui.home.adapter.FixtureAdapter;
import com.galmevo.bts.utils.BHTimeUtils;
import com.galmevo.bts.utils.FixtureSort;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.widget.EmptyView;

import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public abstract class FixtureListFragment extends BaseFragment {
    @BindView(R.id.refreshlayout)
    BHRefreshLayout refreshLayout;
    public FixtureAdapter adapter;
    /**
     * Query direction ("after" or "before") and anchor time in seconds, which subclasses pass to
     * their API in getApi(). refresh() or setArg() sets both before each fetch.
     */
    public String direct;
    public long ts;
    /**
     * Earliest and latest fixture start times, in seconds, of the loaded list (a pull moves the
     * earliest, a load-more the latest). They anchor the next pull or load-more.
     */
    private long smallerTs;
    private long bigerTs;
    /**
     * True from refresh() until the next pull or load-more starts. setData reads it when the
     * response arrives, not when the request is sent, to decide whether to replace the whole list.
     */
    private boolean isRefresh;
    @BindView(R.id.empty_view)
    EmptyView empty_view;
    private Subscription fixtureSubscription;
    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(getLayoutId(), null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new FixtureAdapter(getActivity());
        refreshLayout.setAdapter(adapter);
        refreshLayout.setOnBHRefreshListener(new OnBHRefreshListener() {
            @Override
            public void onRefresh() {
                // setArg anchors the request at the earliest loaded day. isRefresh is cleared
                // right after the request starts, so this response is added to the front instead
                // of replacing the list.
                setArg(true);
                fetchFlow(true);
                isRefresh = false;
            }

            @Override
            public void onLoadMore() {
                setArg(false);
                fetchFlow(false);
                isRefresh = false;
            }
        });

        // Hot and Following load as soon as their view exists; other subclasses wait for
        // setUserVisibleHint.
        if (this instanceof HotFragment || this instanceof FollowingFragment) {
            refresh();
        }
    }

    private boolean isInit;
    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // The other subclasses (not Hot or Following, which load in onViewCreated) load once, on
        // the first hint while resumed.
        if (isResumed() && !(this instanceof HotFragment || this instanceof FollowingFragment)) {
            if (!isInit) {
                refresh();
                isInit = true;
            }
        }
    }

    public int getLayoutId() {
        return R.layout.fragment_base;
    }

    public void refresh() {
        isRefresh = true;
        direct = "after";
        long now = System.currentTimeMillis();
        // ts is midnight today, as computed by BHTimeUtils, converted to seconds, and the
        // direction is "after", so the first page starts with today's fixtures.
        ts = BHTimeUtils.getZeroTimeMillsByYearMonthDay(BHTimeUtils.getYear(now), BHTimeUtils.getMonth(now), BHTimeUtils.getDay(now)) / 1000;
        fetchFlow(true);
        // Shows the refresh spinner for loads started in code; finishRefresh in onNext or onError
        // ends it.
        refreshLayout.setRefreshing(true);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshFixture(RefreshFixtureEvent event) {
        // Only the page the user is looking at reacts to this broadcast.
        if (getUserVisibleHint() && isResumed()) {
            refresh();
        }
    }
    private void fetchFlow(final boolean isTop) {
        fixtureSubscription = getApi().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<FixtureDataJson>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showLENGTH_SHORT(e.getMessage());
                if (isTop) {
                    refreshLayout.finishRefresh();
                } else {
                    refreshLayout.finishLoadmoreWithError();
                }
            }

            @Override
            public void onNext(FixtureDataJson fixtureDataJson) {
                setFixtureData(fixtureDataJson);

                // A null response or a null list leaves the spinner, the footer and the list
                // unchanged.
                if (fixtureDataJson != null && fixtureDataJson.list != null) {
                    if (isTop) {
                        refreshLayout.finishRefresh();
                    } else {
                        // An empty load-more page means no later fixtures exist, so the footer
                        // shows that there is no more data.
                        if (fixtureDataJson.list.isEmpty()) {
                            refreshLayout.finishLoadmoreWithNoMoreData();
                        }
                    }

                    if (fixtureDataJson.list.isEmpty()) {
                        if (adapter.getData().isEmpty()) {
                            empty_view.setVisibility(View.VISIBLE);
                            empty_view.showEmpty();
                        }
                    } else {
                        // While the list is still empty, both bounds start at the first fixture's
                        // st. setData then replaces them with FixtureSort's bounds where its rules
                        // apply.
                        if (adapter.getData().isEmpty()) {
                            empty_view.setVisibility(View.GONE);
                            smallerTs = fixtureDataJson.list.get(0).st;
                            bigerTs = smallerTs;
                        }
                        setData(fixtureDataJson.list, isTop);
                    }
                }
            }
        });
    }

    private void setArg(boolean isTop) {
        direct = isTop ? "before" : "after";
        if (isTop) {
            // A pull asks for fixtures before midnight of the day of the earliest loaded fixture.
            ts = BHTimeUtils.getZeroTimeMillsByYearMonthDay(BHTimeUtils.getYear(smallerTs * 1000L), BHTimeUtils.getMonth(smallerTs * 1000L), BHTimeUtils.getDay(smallerTs * 1000L))/1000;
        } else {
            // A load-more asks for fixtures after midnight of the day following the latest one.
            // For example, bigerTs at 15:00 on some day plus 86400 s is 15:00 on the next day,
            // which truncates to 00:00 of that next day.
            ts = BHTimeUtils.getZeroTimeMillsByYearMonthDay(BHTimeUtils.getYear((bigerTs + 60*60*24)* 1000L), BHTimeUtils.getMonth((bigerTs + 60*60*24)* 1000L), BHTimeUtils.getDay((bigerTs + 60*60*24)* 1000L))/1000;
        }
    }

    /**
     * Hook that runs with every response before the list is updated; the base class does nothing
     * here.
     */
    protected void setFixtureData(FixtureDataJson fixtureDataJson) {

    }

    private void setData(List<FixtureJson> list, boolean isTop) {
        FixtureSort fixtureSort = new FixtureSort();
        List<FixtureJson> data = fixtureSort.getFixtureData(list);
        // A replacing refresh updates both bounds. A pull moves only the earliest bound and a
        // load-more only the latest, so the other end still anchors requests in its direction.
        if (isRefresh || isTop) smallerTs = fixtureSort.smallerTs;
        if (isRefresh || !isTop) bigerTs = fixtureSort.bigerTs;

        // A refresh swaps in the whole list and scrolls to the top. Otherwise earlier days go in
        // front and later days go at the end.
        if (isRefresh) {
            refreshLayout.getRecyclerView().scrollToPosition(0);
            adapter.setData(data);
        } else {
            if (isTop) {
                adapter.addFrontData(data);
            } else {
                adapter.addData(data);
            }
        }
    }

    /**
     * Called for each fetch. Implementations read ts and direct, which refresh() or setArg() has
     * already set.
     */
    public abstract Observable<FixtureDataJson> getApi();

    @Override
    public void onDestroyView() {
        // Unsubscribing keeps a late response from touching views after they are gone.
        if (fixtureSubscription != null) {
            fixtureSubscription.unsubscribe();
            fixtureSubscription = null;
        }
        super.onDestroyView();
    }
}
