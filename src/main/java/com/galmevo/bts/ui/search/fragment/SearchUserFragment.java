/*
 * Shows paged user results for the keyword in SearchActivity.key. It searches from the first page
 * whenever the fragment becomes visible and empties the list when it is hidden. search sends the
 * word and, for later pages, the cursor saved from the previous response. Results arrive on the
 * main thread and either replace the adapter data or are appended to it. Pull-to-refresh is off,
 * so paging is driven by load-more, and the pending request is cancelled in onDestroyView.
 */
package com.galmevo.bts.ui.search.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import cn.galbelor.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.R;
import com.galmevo.bts.api.search.SearchService;
import com.galmevo.bts.json.search.SearchUserDataJson;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.base.OnBHRefreshListener;
import com.galmevo.bts.ui.search.SearchActivity;
import com.galmevo.bts.ui.search.adapter.SearchUserAdapter;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.widget.EmptyView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SearchUserFragment extends SearchBaseFragment {
    @BindView(R.id.refreshlayout)
    BHRefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    EmptyView empty_view;
    /**
     * Keeps only the latest request; each search call overwrites it, and onDestroyView cancels
     * whichever one is stored.
     */
    private Subscription searchSubscription;

    private LinearLayoutManager layoutManager;
    private SearchUserAdapter adapter;
    /**
     * Paging token taken from the last response; null makes the next request start at page one.
     */
    private String cursor;

    public static SearchUserFragment newInstance() {
        SearchUserFragment fragment = new SearchUserFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The shared fragment_base layout must provide the refreshlayout and empty_view ids, which
        // SearchUserFragment_ViewBinding requires.
        View view = inflater.inflate(R.layout.fragment_base, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new SearchUserAdapter(getActivity());
        refreshLayout.setAdapter(adapter);

        // With pull-down disabled, onRefresh below never has work to do; first pages come from
        // setUserVisibleHint or the error retry.
        refreshLayout.setEnableRefresh(false);

        refreshLayout.setOnBHRefreshListener(new OnBHRefreshListener() {

            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Load-more passes isRefresh false, so the saved cursor goes into the request and
                // the results are appended.
                search(SearchActivity.key, false);
            }
        });
        refreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // The keyboard is hidden on any touch, and returning false lets the list still
                // receive the event and scroll.
                UIUtils.hideSoftInput(getActivity());
                return false;
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            // Each time the tab becomes visible, the search restarts from the first page with
            // whatever keyword SearchActivity holds now.
            search(SearchActivity.key, true);
        } else {
            // adapter is created in onViewCreated, so the list is cleared only once the fragment
            // is added and the adapter can exist.
            if (isAdded()) {
                adapter.setData(null);
            }
        }
    }


    @Override
    public void search(String key, final boolean isRefresh) {
        // Clearing the cursor on refresh keeps the first-page request from carrying a token from
        // an earlier keyword.
        if (isRefresh) {
            cursor = null;
        }

        JSONObject params = new JSONObject();
        params.put("word", key);
        // The cursor is added only when it is non-empty; the first page is sent with just the
        // word.
        if (!TextUtils.isEmpty(cursor)) {
            params.put("cursor", cursor);
        }

        searchSubscription = HttpEngine.getInstance().create(SearchService.class).searchUser(params).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchUserDataJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLENGTH_SHORT(e.getMessage());

                        // A failed first page shows the error view, whose retry runs a fresh
                        // search; a failed later page only marks the load-more footer as failed.
                        if (isRefresh) {
                            empty_view.setVisibility(View.VISIBLE);
                            empty_view.showError(new EmptyView.OnErrorClickListener() {
                                @Override
                                public void onErrorClick() {
                                    search(SearchActivity.key, true);
                                }
                            });
                        } else {
                            refreshLayout.finishLoadmoreWithError();
                        }
                    }

                    @Override
                    public void onNext(SearchUserDataJson searchUserDataJson) {
                        // Unlike the post search, every response is applied whatever the current
                        // keyword, and its cursor replaces the stored one.
                        cursor = searchUserDataJson.cursor;
                        if (!isRefresh) {
                            if (searchUserDataJson.has_more) {
                                refreshLayout.finishLoadmore();
                            } else {
                                refreshLayout.finishLoadmoreWithNoMoreData();
                            }
                        } else {
                            // Refresh clears any earlier no-more-data state, then enables
                            // load-more only if has_more is true; for example, a single-page
                            // result leaves load-more disabled.
                            refreshLayout.resetNoMoreData();
                            refreshLayout.setEnableLoadmore(searchUserDataJson.has_more);
                        }

                        if (isRefresh) {
                            refreshLayout.getRecyclerView().scrollToPosition(0);

                            // The empty state changes only for a non-null list, where zero items
                            // show it and any items hide it; setData still receives the list
                            // either way.
                            if(searchUserDataJson.list!=null){
                                if (searchUserDataJson.list.size() == 0) {
                                    empty_view.setVisibility(View.VISIBLE);
                                    empty_view.showEmpty();
                                } else {
                                    empty_view.setVisibility(View.GONE);
                                }
                            }
                            adapter.setData(searchUserDataJson.list);
                        } else {
                            // Later pages are appended after the items already shown.
                            adapter.addData(searchUserDataJson.list);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Unsubscribing keeps late callbacks from using refreshLayout and empty_view once the view
        // is torn down.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
            searchSubscription = null;
        }
        super.onDestroyView();
    }
}
