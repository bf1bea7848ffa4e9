/*
 * Shows paged post results for the keyword held in SearchActivity.key. Each time the fragment
 * becomes visible it searches from the first page, and when it is hidden it empties the list.
 * search sends the word, an optional cursor and the post types, then on the main thread either
 * replaces the adapter data (refresh) or appends to it (load more). The cursor field carries
 * paging state from one call to the next. Pull-to-refresh is turned off, so later pages come only
 * from load-more, and the pending request is cancelled when the view is destroyed.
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
import com.galmevo.bts.api.ServerHelper;
import com.galmevo.bts.api.search.SearchService;
import com.galmevo.bts.json.search.SearchPostDataJson;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.base.OnBHRefreshListener;
import com.galmevo.bts.ui.recommend.PostAdapter;
import com.galmevo.bts.ui.search.SearchActivity;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.widget.EmptyView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SearchPostFragment extends SearchBaseFragment {

    @BindView(R.id.refreshlayout)
    BHRefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    EmptyView empty_view;
    /**
     * Holds the most recent request so onDestroyView can cancel it before the views its callbacks
     * touch are released.
     */
    private Subscription searchSubscription;
    private LinearLayoutManager layoutManager;
    private PostAdapter adapter;
    /**
     * Paging token from the last applied response; null means the next request asks for the first
     * page.
     */
    private String cursor;

    public static SearchPostFragment newInstance() {
        SearchPostFragment fragment = new SearchPostFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // fragment_base must contain views with the ids refreshlayout and empty_view, because
        // SearchPostFragment_ViewBinding looks up both as required views.
        View view = inflater.inflate(R.layout.fragment_base, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        adapter = new PostAdapter(getActivity());
        refreshLayout.setAdapter(adapter);

        // Pull-down refresh is off; a fresh search only comes from visibility changes or the error
        // view's retry, which is why onRefresh is empty.
        refreshLayout.setEnableRefresh(false);

        refreshLayout.setOnBHRefreshListener(new OnBHRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                // Reuses the current keyword with isRefresh false, so the stored cursor is sent
                // and the results are appended.
                search(SearchActivity.key, false);
            }
        });

        refreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning false leaves the touch unconsumed, so the list still scrolls while the
                // soft keyboard is dismissed on any touch.
                UIUtils.hideSoftInput(getActivity());
                return false;
            }
        });
    }


    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Becoming visible always restarts from page one with the current keyword, so switching
        // back to this tab picks up a keyword changed elsewhere.
        if (isVisibleToUser) {
            search(SearchActivity.key, true);
        } else {
            // Before the fragment is added, onViewCreated has not run and adapter is still null,
            // so the list is cleared only once attached.
            if (isAdded()) {
                adapter.setData(null);
            }
        }
    }


    @Override
    public void search(String key, final boolean isRefresh) {
        // A refresh drops the old cursor so the request omits it and the server starts at the
        // first page.
        if (isRefresh) {
            cursor = null;
        }

        JSONObject params = new JSONObject();
        params.put("word", key);
        // An empty or null cursor is left out of the request entirely, not sent as an empty value.
        if (!TextUtils.isEmpty(cursor)) {
            params.put("cursor", cursor);
        }
        params.put("ptypes", ServerHelper.getPostType());
        searchSubscription = HttpEngine.getInstance().create(SearchService.class).searchPost(params).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchPostDataJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Every failure shows the exception message as a toast before the UI is
                        // updated.
                        ToastUtil.showLENGTH_SHORT(e.getMessage());

                        // A failed first page shows the error state with a retry that repeats the
                        // refresh, while a failed later page only ends the load-more spinner with
                        // an error.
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
                    public void onNext(SearchPostDataJson searchPostDataJson) {
                        // Drops a response whose keyword no longer matches SearchActivity.key; for
                        // example, results for "ab" that arrive after the user has typed "abc"
                        // neither replace the list nor move the cursor.
                        if (!TextUtils.equals(key, SearchActivity.key)) {
                            return;
                        }
                        cursor = searchPostDataJson.cursor;
                        // After load-more, has_more decides whether the footer just stops or
                        // switches to its no-more-data state.
                        if (!isRefresh) {
                            if (searchPostDataJson.has_more) {
                                refreshLayout.finishLoadmore();
                            } else {
                                refreshLayout.finishLoadmoreWithNoMoreData();
                            }
                        } else {
                            // On refresh the no-more-data state left by an earlier keyword is
                            // cleared first, then load-more is enabled only when the server
                            // reports more pages.
                            refreshLayout.resetNoMoreData();
                            refreshLayout.setEnableLoadmore(searchPostDataJson.has_more);
                        }

                        if (isRefresh) {
                            refreshLayout.getRecyclerView().scrollToPosition(0);


                            // A null list leaves the empty view as it was, and setData still
                            // receives null; only a non-null list shows or hides the empty state.
                            if(searchPostDataJson.list!=null){
                                if (searchPostDataJson.list.size() == 0) {
                                    empty_view.setVisibility(View.VISIBLE);
                                    empty_view.showEmpty();
                                } else {
                                    empty_view.setVisibility(View.GONE);
                                }
                            }
                            adapter.setData(searchPostDataJson.list);
                        } else {
                            // Load-more results are appended after the items already shown,
                            // keeping the earlier pages in place.
                            adapter.addData(searchPostDataJson.list);
                        }

                        // Playback starts only for a first page while the fragment is visible and
                        // resumed. It is posted to the layout so it runs after the current
                        // callback, once the new items have been handed to the adapter.
                        if (isRefresh && getUserVisibleHint() && isResumed()) {
                            refreshLayout.post(new Runnable() {
                                @Override
                                public void run() {
                                    adapter.play();
                                }
                            });
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops onNext and onError from touching refreshLayout and empty_view after the
        // view is gone.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
            searchSubscription = null;
        }
        super.onDestroyView();
    }
}
