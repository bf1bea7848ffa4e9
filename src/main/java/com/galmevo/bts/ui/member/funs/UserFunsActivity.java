/*
 * Shows the followers of a given user, paged by a server cursor, with pull-to-refresh and
 * load-more through a FunsAdapter. The uid comes from the intent or from scheme arguments, and
 * initViews loads the first page after wiring the adapter and refresh listener. fetchFuns chooses
 * between two API calls: one for the signed-in user's own followers when the uid matches the
 * account, and one for another user's followers. Both paths share the cursor field and follow the
 * same rules: a refresh clears the cursor and replaces the rows, a load-more appends, and has_more
 * controls further paging.
 */
package com.galmevo.bts.ui.member.funs;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.api.follow.FollowApi;
import com.galmevo.bts.json.folllow.FunsDataJson;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.base.BaseActivity;
import com.galmevo.bts.ui.base.OnBHRefreshListener;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.widget.EmptyView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class UserFunsActivity extends BaseActivity {


    @BindView(R.id.refreshlayout)
    BHRefreshLayout refreshLayout;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.empty_view)
    EmptyView empty_view;
    /**
     * Extra key read in initViews, and also looked up in the scheme arguments when the extra is
     * missing.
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
        Intent intent = new Intent(context, UserFunsActivity.class);
        intent.putExtra(INTENT_UID, uid);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {

        // A null or empty extra, such as when the screen is opened from a link, falls back to the
        // scheme's JSON arguments.
        mUid = getIntent().getStringExtra(INTENT_UID);
        if (TextUtils.isEmpty(mUid)) {
            mUid = (String) parseJsonArgsFromScheme(INTENT_UID);
        }

        tv_title.setText("Followers");

        adapter = new FunsAdapter(this);
        refreshLayout.setAdapter(adapter);
        followApi = new FollowApi();
        refreshLayout.setOnBHRefreshListener(new OnBHRefreshListener() {
            @Override
            public void onRefresh() {
                fetchFuns(true, mUid);
            }

            @Override
            public void onLoadMore() {
                fetchFuns(false, mUid);
            }
        });
        // The first load is a refresh, so it requests the first page with a null cursor.
        fetchFuns(true, mUid);
    }


    @OnClick(R.id.iv_action)
    public void onClick(View view) {
        finish();
    }


    // 获取粉丝列表
    private void fetchFuns(boolean isRefresh, String uid) {
        // Clearing the cursor makes the request start from the first page; a load-more keeps the
        // cursor stored by the previous response.
        if (isRefresh) {
            cursor = null;
        }
        // Any uid other than the account's own id uses userFunsData. TextUtils.equals treats two
        // nulls as equal, so a null uid while getId also returns null takes the own-followers
        // branch.
        if (!TextUtils.equals(uid, AccountManager.getInstance().getId())) {
            followApi.userFunsData(uid, cursor).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<FunsDataJson>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // A failed refresh replaces the list area with the error view, whose retry
                    // reloads from the first page; a failed load-more only marks the footer and
                    // keeps the loaded rows.
                    if (isRefresh) {
                        refreshLayout.finishRefresh();
                        empty_view.setVisibility(View.VISIBLE);
                        empty_view.showError(new EmptyView.OnErrorClickListener() {
                            @Override
                            public void onErrorClick() {
                                fetchFuns(true, mUid);
                            }
                        });

                    } else {
                        refreshLayout.finishLoadmoreWithError();
                    }
                    // The toast is shown in both cases, after the layout has been updated.
                    ToastUtil.showLENGTH_SHORT(e.getMessage());
                }

                @Override
                public void onNext(FunsDataJson funsDataJson) {
                    // Saved first so that the next load-more asks for the page after this one.
                    cursor = funsDataJson.cursor;
                    if (isRefresh) {
                        adapter.setData(funsDataJson.list);
                        // A null list leaves the empty view untouched, while an empty list shows
                        // the empty state.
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
                        if (funsDataJson.has_more) {
                            // resetNoMoreData clears a no-more-data footer left by earlier paging,
                            // so loading more works again after this refresh.
                            refreshLayout.resetNoMoreData();
                            refreshLayout.setEnableLoadmore(true);
                        } else {
                            refreshLayout.setEnableLoadmore(false);
                        }

                    } else {
                        // On load-more, has_more false finishes with the no-more-data footer,
                        // which ends paging.
                        if (funsDataJson.has_more) {
                            refreshLayout.finishLoadmore();
                        } else {
                            refreshLayout.finishLoadmoreWithNoMoreData();
                        }
                    }
                }
            });
        } else {
            // The own-followers call does not take the uid; here the uid only decides which call
            // is made.
            followApi.myFunsData(true, cursor).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<FunsDataJson>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtil.showLENGTH_SHORT(e.getMessage());
                    if (isRefresh) {
                        refreshLayout.finishRefresh();
                        empty_view.setVisibility(View.VISIBLE);
                        empty_view.showError(new EmptyView.OnErrorClickListener() {
                            @Override
                            public void onErrorClick() {
                                // The retry passes the account id, so it lands in this same branch
                                // again.
                                fetchFuns(true, AccountManager.getInstance().getId());
                            }
                        });

                    } else {
                        refreshLayout.finishLoadmoreWithError();
                    }
                }

                @Override
                public void onNext(FunsDataJson funsDataJson) {
                    // Same handling as the other branch: the cursor is saved, rows are replaced on
                    // refresh or appended on load-more, and an empty first page shows the empty
                    // state.
                    cursor = funsDataJson.cursor;
                    if (isRefresh) {
                        adapter.setData(funsDataJson.list);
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
}
