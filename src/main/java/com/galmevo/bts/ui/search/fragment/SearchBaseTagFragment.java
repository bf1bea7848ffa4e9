/*
 * Shared paged search tab for tag results. A subclass supplies the request through getApi, and
 * this class builds the body, keeps the cursor and shows rows in SearchTagAdapter. Becoming
 * visible starts a refresh, becoming hidden clears the adapter, load-more fetches the next page,
 * and destroying the view cancels the last request. Unlike SearchAllFragment, a reply for a key
 * that is no longer SearchActivity.key is dropped before anything changes, including the cursor
 * and the footer.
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

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.R;
import com.galmevo.bts.json.search.SearchTagDataJson;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.base.OnBHRefreshListener;
import com.galmevo.bts.ui.search.SearchActivity;
import com.galmevo.bts.ui.search.adapter.SearchTagAdapter;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.widget.EmptyView;

import rx.Observable;
import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public abstract class SearchBaseTagFragment extends SearchBaseFragment {
    @BindView(R.id.refreshlayout)
    BHRefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    EmptyView empty_view;
    /**
     * Holds only the latest request, which is the one onDestroyView cancels.
     */
    private Subscription searchSubscription;
    private SearchTagAdapter adapter;
    private LinearLayoutManager layoutManager;
    /**
     * A null cursor asks for the first page. It is replaced by the cursor of each accepted reply.
     */
    private String cursor;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new SearchTagAdapter(getActivity());
        refreshLayout.setAdapter(adapter);
        // Pull-to-refresh is off, so the empty onRefresh is never needed and paging comes only
        // from load-more.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnBHRefreshListener(new OnBHRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // A load-more keeps the cursor and appends to the existing rows.
                search(SearchActivity.key, false);
            }
        });
        refreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                UIUtils.hideSoftInput(getActivity());
                // Returning false leaves the touch to the list so scrolling still works.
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
            // Clearing is skipped while the fragment is not added.
            if (isAdded()) {
                adapter.setData(null);
            }
        }
    }

    /**
     * Maps the request body to the subclass's endpoint. The caller switches results to the main
     * thread, so the observable may emit on any thread.
     */
    public abstract Observable<SearchTagDataJson> getApi(JSONObject object);

    @Override
    public void search(final String key, final boolean isRefresh) {
        if (isRefresh) {
            // A refresh discards the cursor to start again from the first page.
            cursor = null;
        }
        JSONObject object = new JSONObject();
        object.put("word", key);
        if (!TextUtils.isEmpty(cursor)) {
            // This tab sends the paging value as "cursor", while the all tab sends "posts_cursor".
            object.put("cursor", cursor);
        }
        // Results are delivered on the main thread because the callbacks change views.
        searchSubscription = getApi(object)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchTagDataJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                        // A failed refresh shows an error view whose retry reruns a refresh. A
                        // failed load-more ends the footer in its error state.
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
                    public void onNext(SearchTagDataJson searchTagDataJson) {
                        // TextUtils.equals treats two nulls as equal, so a null key still matches
                        // a null SearchActivity.key.
                        if (!TextUtils.equals(key, SearchActivity.key)) {
                            return;
                        }
                        cursor = searchTagDataJson.cursor;
                        // A load-more finishes the footer, marking the end when has_more is false.
                        // A refresh clears any earlier end state and enables load-more only if
                        // more pages exist.
                        if (!isRefresh) {
                            if (searchTagDataJson.has_more) {
                                refreshLayout.finishLoadmore();
                            } else {
                                refreshLayout.finishLoadmoreWithNoMoreData();
                            }
                        } else {
                            refreshLayout.resetNoMoreData();
                            refreshLayout.setEnableLoadmore(searchTagDataJson.has_more);
                        }
                        if (isRefresh) {
                            refreshLayout.getRecyclerView().scrollToPosition(0);
                            // The empty view is switched only for a non-null list. A null list
                            // leaves it as it was, while setData still receives null.
                            if (searchTagDataJson.list != null) {
                                if (searchTagDataJson.list.size() == 0) {
                                    empty_view.setVisibility(View.VISIBLE);
                                    empty_view.showEmpty();
                                } else {
                                    empty_view.setVisibility(View.GONE);
                                }
                            }
                            adapter.setData(searchTagDataJson.list);
                        } else {
                            // A load-more page is appended after the existing rows.
                            adapter.addData(searchTagDataJson.list);
                        }

                    }
                });
    }

    @Override
    public void onDestroyView() {
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
            searchSubscription = null;
        }
        super.onDestroyView();
    }
}
