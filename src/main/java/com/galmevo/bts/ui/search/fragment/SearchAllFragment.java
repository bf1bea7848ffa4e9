/*
 * Runs the combined search for SearchActivity.key and shows the result in one flat list. Tag
 * groups and posts each get a header row followed by their item rows. Becoming visible starts a
 * fresh search, becoming hidden empties the adapter, and load-more fetches further posts using a
 * posts cursor. Replies whose key no longer equals SearchActivity.key update the footer but never
 * change the rows, so an older request cannot overwrite a newer search. The last subscription is
 * cancelled when the view is destroyed.
 */
package com.galmevo.bts.ui.search.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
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
import com.galmevo.bts.json.BaseTagJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.json.search.SearchAllDataJson;
import com.galmevo.bts.json.search.SearchJson;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.base.OnBHRefreshListener;
import com.galmevo.bts.ui.search.SearchActivity;
import com.galmevo.bts.ui.search.adapter.SearchAllAdapter;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SearchAllFragment extends SearchBaseFragment {
    @BindView(R.id.refreshlayout)
    BHRefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    EmptyView empty_view;
    /**
     * Only the most recent request is held, so onDestroyView cancels that one alone.
     */
    private Subscription searchSubscription;
    private SearchAllAdapter adapter;

    /**
     * A null cursor means the first page. The value comes from posts_cursor of each reply for the
     * current key and is sent back on load-more.
     */
    private String cursor;

    public static SearchAllFragment newInstance() {
        SearchAllFragment fragment = new SearchAllFragment();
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
        // The adapter only exists once the view has been created.
        adapter = new SearchAllAdapter(getActivity());
        refreshLayout.setAdapter(adapter);
        // Pull-to-refresh is switched off and onRefresh does nothing, so paging is driven by
        // load-more alone.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnBHRefreshListener(new OnBHRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // Load-more passes isRefresh false, which keeps the stored cursor and appends
                // rows.
                search(SearchActivity.key, false);
            }
        });
        refreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                UIUtils.hideSoftInput(getActivity());
                // Returning false lets the list still receive the touch and scroll while the
                // keyboard is hidden.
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
            // The isAdded guard skips clearing when the fragment is not attached.
            if (isAdded()) {
                adapter.setData(null);
            }
        }
    }

    @Override
    public void search(final String key, final boolean isRefresh) {
        if (isRefresh) {
            // A refresh drops the cursor so the server returns the first page.
            cursor = null;
        }
        JSONObject object = new JSONObject();
        object.put("word", key);
        // posts_cursor is sent only when a cursor is stored, so a first request carries just word
        // and ptypes.
        if (!TextUtils.isEmpty(cursor)) {
            object.put("posts_cursor", cursor);
        }
        object.put("ptypes", ServerHelper.getPostType());
        // Results are moved to the main thread because every callback touches views.
        searchSubscription = HttpEngine.getInstance().create(SearchService.class).searchAll(object)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<SearchAllDataJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                        // A failed refresh shows the error view, whose retry runs a new refresh
                        // with the current key. A failed load-more only ends the footer in its
                        // error state.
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
                    public void onNext(SearchAllDataJson json) {
                        // The cursor is stored only for the current key, so a late reply for an
                        // old word cannot move the paging position of the newer search.
                        if (key.equals(SearchActivity.key)) {
                            cursor = json.posts_cursor;
                        }
                        List<SearchJson> list = new ArrayList<>();
                        // Tag sections, scroll reset and the empty view are handled only on a
                        // refresh for the current key. Load-more pages contribute posts only.
                        if (isRefresh && key.equals(SearchActivity.key)) {
                            refreshLayout.getRecyclerView().scrollToPosition(0);
                            //判断是否加载更多
                            if (json.posts_has_more) {
                                refreshLayout.setEnableLoadmore(true);
                            } else {
                                refreshLayout.setEnableLoadmore(false);
                            }
                            // The empty view appears only when all five groups are empty, for
                            // example a reply with no posts, leagues, teams, players or tags.
                            if (json.posts.isEmpty() && json.leagues.isEmpty() && json.teams.isEmpty()
                                    && json.players.isEmpty() && json.normal_tags.isEmpty()) {
                                //全部空
                                empty_view.setVisibility(View.VISIBLE);
                                empty_view.showEmpty();
                            } else {
                                empty_view.setVisibility(View.GONE);
                            }
                            // Each non-empty group adds one header row and then one
                            // item_search_tag row per tag. For example, two leagues and one team
                            // give [103, tag, tag, 104, tag].
                            if (!json.leagues.isEmpty()) {
                                SearchJson tagTitle = new SearchJson();
                                tagTitle.type = 103;
                                list.add(tagTitle);
                                for (BaseTagJson tagJson : json.leagues) {
                                    SearchJson tagItem = new SearchJson();
                                    tagItem.tagJson = tagJson;
                                    tagItem.type = R.layout.item_search_tag;
                                    list.add(tagItem);
                                }
                            }
                            if (!json.teams.isEmpty()) {
                                SearchJson tagTitle = new SearchJson();
                                tagTitle.type = 104;
                                list.add(tagTitle);
                                for (BaseTagJson tagJson : json.teams) {
                                    SearchJson tagItem = new SearchJson();
                                    tagItem.tagJson = tagJson;
                                    tagItem.type = R.layout.item_search_tag;
                                    list.add(tagItem);
                                }
                            }
                            if (!json.players.isEmpty()) {
                                SearchJson tagTitle = new SearchJson();
                                tagTitle.type = 105;
                                list.add(tagTitle);
                                for (BaseTagJson tagJson : json.players) {
                                    SearchJson tagItem = new SearchJson();
                                    tagItem.tagJson = tagJson;
                                    tagItem.type = R.layout.item_search_tag;
                                    list.add(tagItem);
                                }
                            }
                            if (!json.normal_tags.isEmpty()) {
                                SearchJson tagTitle = new SearchJson();
                                // The normal_tags header uses the layout id item_search_title as
                                // its type instead of a plain number.
                                tagTitle.type = R.layout.item_search_title;
                                list.add(tagTitle);
                                for (BaseTagJson tagJson : json.normal_tags) {
                                    SearchJson tagItem = new SearchJson();
                                    tagItem.tagJson = tagJson;
                                    tagItem.type = R.layout.item_search_tag;
                                    list.add(tagItem);
                                }
                            }
                        }
                        if (!json.posts.isEmpty()) {
                            // The 106 posts header is added only on refresh, so load-more pages
                            // continue the existing post section.
                            if (isRefresh) {
                                //增加帖子标题
                                SearchJson postTitle = new SearchJson();
                                postTitle.type = 106;
                                list.add(postTitle);
                            }
                            for (PostJson postJson : json.posts) {
                                SearchJson postItem = new SearchJson();
                                // The order of checks decides the layout. Type 1 or 3 with is_web
                                // or is_phone gives web, type 10 gives retweet, any other 1 or 3
                                // gives article, and everything else gives common. For example,
                                // type 10 with is_web true gives retweet, and type 3 with both
                                // flags false gives article.
                                if ((postJson.is_web || postJson.is_phone) && (postJson.type == 1 || postJson.type == 3)) {
                                    postItem.type = R.layout.item_post_web;
                                } else if (postJson.type == 10) {
                                    postItem.type = R.layout.item_post_retweet;
                                } else if (postJson.type == 1 || postJson.type == 3) {
                                    postItem.type = R.layout.item_post_article;
                                } else {
                                    postItem.type = R.layout.item_post_common;
                                }

                                postItem.postJson = postJson;
                                list.add(postItem);
                            }
                        }
                        // The footer is finished before the key check, so the load-more spinner
                        // stops even when the reply is stale and its rows are dropped.
                        if (!isRefresh) {
                            if (!json.posts_has_more) {
                                refreshLayout.finishLoadmoreWithNoMoreData();
                            } else {
                                refreshLayout.finishLoadmore();
                            }
                            if (!key.equals(SearchActivity.key)) {
                                return;
                            }
                            adapter.addData(list);
                        } else {
                            // The end-of-list state is cleared before rows are replaced, so a new
                            // search can page again.
                            refreshLayout.resetNoMoreData();
                            if (!key.equals(SearchActivity.key)) {
                                return;
                            }
                            // Replaces all rows. When every group is empty the list is empty and
                            // the empty view shows instead.
                            adapter.setData(list);
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Cancelling stops callbacks from reaching views after they are destroyed.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
            searchSubscription = null;
        }
        super.onDestroyView();
    }
}
