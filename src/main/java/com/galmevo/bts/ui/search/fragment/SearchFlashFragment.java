/*
 * Searches posts limited to ServerHelper.getFlashType() and shows them in a PostAdapter, paging
 * with a cursor. Becoming visible starts a refresh for SearchActivity.key, becoming hidden clears
 * the adapter, load-more fetches the next page, and destroying the view cancels the latest
 * request. Unlike the other two tabs, onNext never compares the request's key with
 * SearchActivity.key, so every reply that arrives is applied to the cursor, the footer and the
 * rows.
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

public class SearchFlashFragment extends SearchBaseFragment {
    @BindView(R.id.refreshlayout)
    BHRefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    EmptyView empty_view;
    /**
     * Keeps only the newest request, which is the one cancelled in onDestroyView.
     */
    private Subscription searchSubscription;
    private PostAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * Null means first page. It is overwritten by every reply's cursor.
     */
    private String cursor;

    public static SearchFlashFragment newInstance() {
        SearchFlashFragment fragment = new SearchFlashFragment();
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new PostAdapter(getActivity());
        refreshLayout.setAdapter(adapter);
        // With refresh disabled, load-more is the only way to get further pages.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnBHRefreshListener(new OnBHRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Uses the current global key and keeps the cursor so the next page is appended.
                search(SearchActivity.key, false);
            }
        });
        refreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                UIUtils.hideSoftInput(getActivity());
                // Returns false so the list still handles the touch after the keyboard is hidden.
                return false;
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (isVisibleToUser) {
            search(SearchActivity.key, true);
        } else {
            // Without isAdded the adapter is left untouched.
            if (isAdded()) {
                adapter.setData(null);
            }
        }
    }

    @Override
    public void search(final String key, final boolean isRefresh) {
        if (isRefresh) {
            // A refresh starts again from the first page.
            cursor = null;
        }
        JSONObject object = new JSONObject();
        object.put("word", key);
        if (!TextUtils.isEmpty(cursor)) {
            // The cursor is sent under "cursor" only when one is stored.
            object.put("cursor", cursor);
        }
        // ptypes narrows this search to the flash post types, while the all tab uses getPostType.
        object.put("ptypes", ServerHelper.getFlashType());
        // Switches to the main thread because the callbacks update views.
        searchSubscription = HttpEngine.getInstance().create(SearchService.class).searchPost(object)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchPostDataJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                        // A failed refresh offers a retry that reruns a refresh. A failed
                        // load-more only marks the footer as failed.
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
                        // The cursor is taken from every reply, whichever key it was made for.
                        cursor = searchPostDataJson.cursor;
                        // A load-more ends the footer and marks the end when has_more is false. A
                        // refresh resets the end state and enables load-more from has_more.
                        if (!isRefresh) {
                            if (searchPostDataJson.has_more) {
                                refreshLayout.finishLoadmore();
                            } else {
                                refreshLayout.finishLoadmoreWithNoMoreData();
                            }
                        } else {
                            refreshLayout.resetNoMoreData();
                            refreshLayout.setEnableLoadmore(searchPostDataJson.has_more);
                        }
                        if (isRefresh) {
                            refreshLayout.getRecyclerView().scrollToPosition(0);
                            // The empty view is toggled only when the list is non-null. An empty
                            // list shows it, any other list hides it.
                            if (searchPostDataJson.list != null) {
                                if (searchPostDataJson.list.size() == 0) {
                                    empty_view.setVisibility(View.VISIBLE);
                                    empty_view.showEmpty();
                                } else {
                                    empty_view.setVisibility(View.GONE);
                                }
                            }
                            // Replaces all rows and scrolls to the top.
                            adapter.setData(searchPostDataJson.list);
                        } else {
                            // Appends the next page after the existing posts.
                            adapter.addData(searchPostDataJson.list);
                        }

                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops a pending reply from touching views that are gone.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
            searchSubscription = null;
        }
        super.onDestroyView();
    }
}
