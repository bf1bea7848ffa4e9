/*
 * Loads the post pages for one fixture id through PostApi and feeds them into the PostAdapter
 * supplied by the fragment. refresh requests with a null cursor and replaces the adapter's data.
 * loadMore sends the cursor saved from the last reply and appends the new posts after removeDup
 * runs on them. Replies are observed on the Android main thread, and each result goes to the
 * RefreshListener. setAdapter must be called before a reply arrives, because onNext uses adapter
 * without a null check.
 */
package com.galmevo.bts.ui.tagdetail;

import android.arch.lifecycle.ViewModel;

import com.galmevo.bts.api.post.PostApi;
import com.galmevo.bts.common.RefreshListener;
import com.galmevo.bts.json.post.PostDataJson;
import com.galmevo.bts.ui.recommend.PostAdapter;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.DataUtils;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * Desc: 赛事详情帖子
 */
public class TagDetailPostModel extends ViewModel {

    private PostApi postApi;
    /**
     * Paging cursor from the latest successful reply. Until a reply sets it, it is null, so
     * loadMore sends null, as refresh does.
     */
    private String cursor;
    private RefreshListener listener;
    private PostAdapter adapter;


    public TagDetailPostModel() {
        this.postApi = new PostApi();

    }

    public void setListener(RefreshListener listener) {
        this.listener = listener;
    }


    public void setAdapter(PostAdapter adapter) {
        this.adapter = adapter;
    }

    public void refresh(String fixture_id) {
        postApi.postFixtureQuery(fixture_id, null)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PostDataJson>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            // Errors are reported with hasMore true, so the fragment keeps load
                            // more turned on.
                            listener.onRefreshed(false, BHUtils.getNetErrorMsg(), 0, true);
                        }
                    }

                    @Override
                    public void onNext(PostDataJson json) {
                        // A reply without a posts list is reported to the listener as a failure.
                        if (json == null || json.posts == null) {
                            if (listener != null) {
                                listener.onRefreshed(false, BHUtils.getNetErrorMsg(), 0, true);
                            }
                            return;
                        }
                        if (listener != null) {
                            // The listener is told before setData runs. An empty page clears the
                            // old rows and still updates the cursor.
                            listener.onRefreshed(true, "", json.posts.size(), json.has_more);
                        }
                        adapter.setData(json.posts);
                        cursor = json.cursor;
                    }

                });
    }

    public void loadMore(String fixture_id) {
        postApi.postFixtureQuery(fixture_id, cursor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PostDataJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (listener != null) {
                            // Unlike refresh, this passes the exception's own message instead of
                            // the generic network message.
                            listener.onLoadMore(false, e.getMessage(), true);
                        }
                    }

                    @Override
                    public void onNext(PostDataJson json) {
                        if (json == null || json.posts == null) {
                            if (listener != null) {
                                listener.onLoadMore(false, BHUtils.getNetErrorMsg(), true);
                            }
                            return;
                        }
                        // The cursor moves forward before the listener is told. The page is
                        // appended even when no listener is set.
                        cursor = json.cursor;
                        if (listener != null) {
                            listener.onLoadMore(true, "", json.has_more);
                        }
                        //去重
                        DataUtils.removeDup(adapter, json.posts);
                        adapter.addData(json.posts);
                    }

                });
    }


}
