/*
 * Loads a member's posts for a list, one page at a time. refresh asks userPostQuery for the first
 * page with no cursor and replaces the adapter data. loadMore sends the saved cursor and appends
 * to the list. Both deliver results on the Android main thread and report to an optional
 * RefreshListener. The adapter must be set before any response arrives, because onNext uses it
 * directly; cursor is the only state kept between calls.
 */
package com.galmevo.bts.ui.member;

import android.arch.lifecycle.ViewModel;

import com.galmevo.bts.api.post.PostApi;
import com.galmevo.bts.common.RefreshListener;
import com.galmevo.bts.json.post.PostDataJson;
import com.galmevo.bts.ui.recommend.PostAdapter;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.DataUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class MemberDetailPostModel extends ViewModel {

    private PostAdapter adapter;
    private RefreshListener listener;
    /**
     * Paging token from the latest successful response, null before any; loadMore passes it back
     * to userPostQuery.
     */
    private String cursor;

    private PostApi postApi = new PostApi();

    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }

    public void setAdapter(PostAdapter adapter) {
        this.adapter = adapter;
    }

    public void refresh(final String uid) {
        postApi.userPostQuery(uid, null).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PostDataJson>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            // Refresh failures send BHUtils' network error text rather than the
                            // exception message, with a count of 0 and true as the last argument.
                            listener.onRefreshed(false, BHUtils.getNetErrorMsg(), 0, true);
                        }
                    }

                    @Override
                    public void onNext(PostDataJson json) {
                        // A null body or null posts list returns here without touching the adapter
                        // or cursor and without notifying the listener.
                        if (json == null) return;
                        if (json.posts == null) return;
                        // An empty first page leaves the adapter's current rows in place, while
                        // the listener still receives a count of 0.
                        if (json.posts.size() != 0) {
                            adapter.setData(json.posts);
                        }
                        cursor = json.cursor;

                        if (listener != null) {
                            listener.onRefreshed(true, "", json.posts.size(), json.has_more);
                        }
                    }
                });
    }

    public void loadMore(String uid) {
        postApi.userPostQuery(uid, cursor).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PostDataJson>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            // Load-more failures pass the exception's own message, unlike refresh.
                            listener.onLoadMore(false, e.getMessage(), true);
                        }
                    }

                    @Override
                    public void onNext(PostDataJson json) {
                        if (json == null) return;
                        if (json.posts == null) return;

                        cursor = json.cursor;

                        // The cursor is already advanced above; removeDup runs on the new page
                        // before addData, so any change it makes to json.posts decides what gets
                        // appended.
                        DataUtils.removeDup(adapter, json.posts);
                        adapter.addData(json.posts);
                        if (listener != null) {
                            listener.onLoadMore(true, "", json.has_more);
                        }
                    }
                });
    }
}
