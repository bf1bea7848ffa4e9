/*
 * Shows a paged list of users for one post id, taken from the pid extra or, when that is empty,
 * from parseJsonArgsFromScheme("pid"). initViews attaches a FunsAdapter to the refresh layout,
 * connects pull-to-refresh and load-more to fetchUsers, and loads the first page. fetchUsers pages
 * with a server cursor kept in a field: a refresh clears it, and every reply stores the next one.
 * Replies and errors are handled on the main thread, where they update the adapter, the empty view
 * and the load-more state of the layout.
 */
package com.galmevo.bts.ui.member;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmevo.bts.R;
import com.galmevo.bts.api.post.PostApi;
import com.galmevo.bts.json.UserDataJson;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.base.BaseActivity;
import com.galmevo.bts.ui.base.OnBHRefreshListener;
import com.galmevo.bts.ui.member.funs.FunsAdapter;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.widget.EmptyView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class LikesUserActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;

    /**
     * Paging token from the last reply; null asks for the first page.
     */
    private String cursor;

    private PostApi postApi;

    @BindView(R.id.refreshlayout)
    BHRefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    EmptyView empty_view;
    private FunsAdapter adapter;

    private String pid;

    /**
     * Starts this screen for the given post id, passed as the "pid" extra that initViews reads
     * back.
     */
    public static void open(Context context, String pid) {
        Intent intent = new Intent(context, LikesUserActivity.class);
        intent.putExtra("pid", pid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_list;
    }

    @Override
    protected void initViews() {
        tv_title.setText(getResources().getString(R.string.like));
        pid = getIntent().getStringExtra("pid");
        // With an empty or missing extra, the id is taken from parseJsonArgsFromScheme instead.
        if (TextUtils.isEmpty(pid)) {
            pid = (String) parseJsonArgsFromScheme("pid");
        }
        adapter = new FunsAdapter(this, true);
        refreshLayout.setAdapter(adapter);


        postApi = new PostApi();

        refreshLayout.setOnBHRefreshListener(new OnBHRefreshListener() {
            @Override
            public void onRefresh() {
                fetchUsers(true);
            }

            @Override
            public void onLoadMore() {
                fetchUsers(false);
            }
        });

        // The first page loads as a refresh, so a failure here shows the retryable error view, not
        // a load-more error.
        fetchUsers(true);
    }

    @OnClick(R.id.back)
    public void onClick(View view) {
        finish();
    }


    /**
     * Requests one page of users: isRefresh true replaces the list starting from the first page,
     * and false appends the page after the stored cursor. For example, a refresh stores the reply
     * cursor c1, and the next load-more sends c1 and appends what comes back.
     */
    private void fetchUsers(final boolean isRefresh) {
        if (isRefresh) {
            cursor = null;
        }

        postApi.postLikeUsers(cursor, pid).
                observeOn(AndroidSchedulers.mainThread()).
                subscribe(new Subscriber<UserDataJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                        // Only a failed refresh swaps in the error view, and tapping it retries
                        // from the first page; a failed load-more keeps the rows already shown.
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                            empty_view.setVisibility(View.VISIBLE);
                            empty_view.showError(new EmptyView.OnErrorClickListener() {
                                @Override
                                public void onErrorClick() {
                                    fetchUsers(true);
                                }
                            });
                        } else {
                            refreshLayout.finishLoadmoreWithError();
                        }

                    }

                    @Override
                    public void onNext(UserDataJson funsDataJson) {
                        // Saved before the list is touched so the next load-more continues from
                        // this reply.
                        cursor = funsDataJson.cursor;
                        if (isRefresh) {
                            adapter.setData(funsDataJson.list);
                            // A null list on refresh still clears the adapter through setData but
                            // leaves the empty view's visibility unchanged.
                            if (funsDataJson.list != null) {
                                if (funsDataJson.list.size() == 0) {
                                    empty_view.setVisibility(View.VISIBLE);
                                    empty_view.showEmpty();
                                } else {
                                    empty_view.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            adapter.addData(funsDataJson.list);
                        }
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                            // has_more decides whether load-more stays on; resetting no-more-data
                            // first clears a finished state left by an earlier page.
                            if (funsDataJson.has_more) {
                                refreshLayout.resetNoMoreData();
                                refreshLayout.setEnableLoadmore(true);
                            } else {
                                refreshLayout.setEnableLoadmore(false);
                            }
                        } else {
                            if (funsDataJson.has_more) {
                                refreshLayout.finishLoadmore();
                            } else {
                                refreshLayout.finishLoadmoreWithNoMoreData();
                            }
                        }
                    }
                });

    }
}
