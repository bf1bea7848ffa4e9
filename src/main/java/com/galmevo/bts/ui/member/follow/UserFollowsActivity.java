/*
 * Shows the list of users that a given user follows, paged by a server cursor, with
 * pull-to-refresh and load-more. initViews reads the uid, sets up a FunsAdapter and the refresh
 * listener, then loads the first page. Every later load comes from that listener or from the error
 * view's retry. All loads go through fetchFollows, which shares the cursor field between calls: a
 * refresh clears it and each successful response stores the next one. Rows replace the list on
 * refresh and are appended on load-more, and has_more decides whether further loading is allowed.
 */
package com.galmevo.bts.ui.member.follow;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmevo.bts.R;
import com.galmevo.bts.api.follow.FollowApi;
import com.galmevo.bts.json.folllow.FunsDataJson;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.base.BaseActivity;
import com.galmevo.bts.ui.base.OnBHRefreshListener;
import com.galmevo.bts.ui.member.funs.FunsAdapter;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.widget.EmptyView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class UserFollowsActivity extends BaseActivity {
    @BindView(R.id.refreshlayout)
    BHRefreshLayout refreshLayout;
    @BindView(R.id.tv_option)
    TextView tv_option;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.empty_view)
    EmptyView empty_view;
    /**
     * Extra key used by open and, when the extra is missing, as the key looked up in the scheme
     * arguments.
     */
    public static final String INTENT_UID = "uid";

    protected int getLayoutResId() {
        return R.layout.layout_list;


    }

    private String mUid;
    private FollowApi followApi;
    private String cursor;
    private FunsAdapter adapter;

    public static void open(Context context, String uid) {
        Intent intent = new Intent(context, UserFollowsActivity.class);
        intent.putExtra(INTENT_UID, uid);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        // The uid normally comes from the extra set by open; when it is null or empty, such as
        // when started from a link, it is read from the scheme's JSON arguments instead.
        mUid = getIntent().getStringExtra(INTENT_UID);
        if (TextUtils.isEmpty(mUid)) {
            mUid = (String) parseJsonArgsFromScheme(INTENT_UID);
        }
        tv_title.setText(R.string.followed_text);

        adapter = new FunsAdapter(this);
        refreshLayout.setAdapter(adapter);
        followApi = new FollowApi();
        refreshLayout.setOnBHRefreshListener(new OnBHRefreshListener() {
            @Override
            public void onRefresh() {
                fetchFollows(true, mUid);
            }

            @Override
            public void onLoadMore() {
                fetchFollows(false, mUid);
            }
        });
        // The initial load is treated as a refresh, so it starts from a null cursor.
        fetchFollows(true, mUid);

    }

    @OnClick(R.id.iv_action)
    public void onClick(View view) {
        finish();
    }


    /**
     * isRefresh chooses between reloading from the first page and fetching the page after the
     * stored cursor. The same flag also decides how results and errors are shown.
     */
    private void fetchFollows(boolean isRefresh, String uid) {
        if (isRefresh) {
            // A null cursor asks for the first page; without this reset a pull-to-refresh would
            // continue from the last loaded page.
            cursor = null;
        }
        followApi.userFollowsData(uid, cursor).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FunsDataJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                        // Only a failed refresh shows the full-screen error view, whose retry
                        // restarts from the first page; a failed load-more keeps the rows already
                        // shown and only marks the footer.
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                            empty_view.setVisibility(View.VISIBLE);
                            empty_view.showError(new EmptyView.OnErrorClickListener() {
                                @Override
                                public void onErrorClick() {
                                    fetchFollows(true, mUid);
                                }
                            });
                        } else {
                            refreshLayout.finishLoadmoreWithError();
                        }
                    }

                    @Override
                    public void onNext(FunsDataJson funsDataJson) {
                        // Stored before the rows are handled so that the next load-more continues
                        // after this page.
                        cursor = funsDataJson.cursor;
                        if (isRefresh) {
                            adapter.setData(funsDataJson.list);
                            // A null list leaves the empty view as it was, while an empty list
                            // shows the empty state, for example for a user who follows nobody.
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
                            // resetNoMoreData clears a no-more-data state left by an earlier
                            // load-more, so paging works again after a refresh that reports
                            // has_more.
                            if (funsDataJson.has_more) {
                                refreshLayout.resetNoMoreData();
                                refreshLayout.setEnableLoadmore(true);
                            } else {
                                refreshLayout.setEnableLoadmore(false);
                            }
                        } else {
                            // On load-more, has_more false ends paging with the no-more-data
                            // footer instead of a normal finish.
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
