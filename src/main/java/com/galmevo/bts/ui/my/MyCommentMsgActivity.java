/*
 * Shows the user's reply messages in one list. It has two paging modes that share one cursor. A
 * nonzero count from the launching intent starts with commentNew. When that runs out it appends a
 * type 1 entry and stops loading more. A MsgMoreEvent then removes that entry, sets the count to 0
 * and continues with commentMsg history pages. Pull-to-refresh is off; only the first load counts
 * as a refresh, and later pages come from load-more.
 */
package com.galmevo.bts.ui.my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmevo.bts.R;
import com.galmevo.bts.api.my.MyApi;
import com.galmevo.bts.json.my.CommentMsgDataJson;
import com.galmevo.bts.json.my.CommentMsgJson;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.base.BaseActivity;
import com.galmevo.bts.ui.base.OnBHRefreshListener;
import com.galmevo.bts.ui.my.event.MsgMoreEvent;
import com.galmevo.bts.utils.DataUtils;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class MyCommentMsgActivity extends BaseActivity {
    /**
     * Intent extra holding the count that open passes in and initViews reads back.
     */
    public static final String INTENT_COUNT = "count";
    @BindView(R.id.refreshlayout)
    BHRefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    EmptyView empty_view;
    @BindView(R.id.tv_title)
    TextView tv_title;
    private MyCommentMsgAdapter adapter;
    private MyApi myApi;
    /**
     * Cursor returned by the last page, null before the first fetch; it is shared, so history
     * paging after getMore resumes from where commentNew stopped.
     */
    private String cursor;
    /**
     * Nonzero means new-message mode (fetchNewMsg), zero means history mode (fetchMyMsg); getMore
     * switches it to zero.
     */
    private int mCount;

    public static void open(Context context, int count){
        Intent intent = new Intent(context,MyCommentMsgActivity.class);
        intent.putExtra(INTENT_COUNT,count);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_list;
    }
    @Override
    protected void initViews() {
        // Defaults to 0 when the extra is missing, which starts in history mode.
        mCount = getIntent().getIntExtra(INTENT_COUNT,0);
        tv_title.setText(R.string.msg_replies);
        adapter = new MyCommentMsgAdapter(this);
        refreshLayout.setAdapter(adapter);
        myApi = new MyApi();
        // Refresh is disabled, so onRefresh is left empty and the only isRefresh = true fetches
        // are the initial load and the error-view retry.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnBHRefreshListener(new OnBHRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                if (mCount != 0) {
                    fetchNewMsg(false);
                } else {
                    fetchMyMsg(false);
                }
            }
        });
        if (mCount != 0) {
            fetchNewMsg(true);
        } else {
            fetchMyMsg(true);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMore(MsgMoreEvent event) {
        // The emptiness check keeps size() - 1 from becoming -1, which would make remove throw.
        if (adapter != null && !adapter.getData().isEmpty()) {
            mCount = 0;
            // Drops the last entry, the type 1 entry fetchNewMsg appended when it ran out, before
            // appending history pages.
            adapter.getData().remove(adapter.getData().size() - 1);
            adapter.notifyDataSetChanged();
            // Load-more was disabled when new messages ran out, so it is re-enabled here before
            // fetching history.
            refreshLayout.resetNoMoreData();
            refreshLayout.setEnableLoadmore(true);
            fetchMyMsg(false);
        }
    }


    @OnClick(R.id.back_iv)
    public void onClick(View view) {
        finish();
    }
    /**
     * Loads one page of new reply messages with the current cursor and count. With isRefresh true
     * it replaces the adapter data and hides the empty view; otherwise it appends.
     */
    private void fetchNewMsg(boolean isRefresh){
        myApi.commentNew(cursor,mCount)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommentMsgDataJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed first load shows the error view with a retry that picks the
                        // mode from mCount again; a failed page only marks load-more as failed.
                        if (isRefresh) {
                            empty_view.setVisibility(View.VISIBLE);
                            empty_view.showError(new EmptyView.OnErrorClickListener() {
                                @Override
                                public void onErrorClick() {
                                    if (mCount != 0) {
                                        fetchNewMsg(true);
                                    } else {
                                        fetchMyMsg(true);
                                    }
                                }
                            });
                        } else {
                            refreshLayout.finishLoadmoreWithError();
                        }
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                    }

                    @Override
                    public void onNext(CommentMsgDataJson dataJson) {
                        // The new cursor is stored before anything else, so the next load-more
                        // continues after this page.
                        cursor = dataJson.cursor;
                        // The adapter and the new page go to DataUtils.removeCommentMsgDup before
                        // the page is set or added, so whatever it changes in the list is
                        // reflected in what is shown.
                        DataUtils.removeCommentMsgDup(adapter, dataJson.list);
                        if (isRefresh) {
                            adapter.setData(dataJson.list);
                            empty_view.setVisibility(View.GONE);
                        } else {
                            adapter.addData(dataJson.list);
                        }
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                            if (dataJson.has_more) {
                                refreshLayout.resetNoMoreData();
                                refreshLayout.setEnableLoadmore(true);
                            } else {
                                refreshLayout.setEnableLoadmore(false);
                            }
                        } else {
                            if (dataJson.has_more) {
                                refreshLayout.finishLoadmore();
                            } else {
                                // Load-more is switched off instead of showing a no-more-data
                                // state, because the type 1 entry appended below takes that place.
                                refreshLayout.setEnableLoadmore(false);
                            }
                        }
                        // Appended after the page itself, so the type 1 entry is always the last
                        // item, which getMore relies on when removing it.
                        if (!dataJson.has_more) {
                            CommentMsgJson msgJson = new CommentMsgJson();
                            msgJson.type = 1;
                            List<CommentMsgJson> list = new ArrayList<>();
                            list.add(msgJson);
                            adapter.addData(list);
                        }
                    }
                });
    }

    /**
     * Loads one page of the reply history with the current cursor; it handles errors and paging
     * like fetchNewMsg, but ends with the layout's no-more-data state instead of a type 1 entry.
     */
    private void fetchMyMsg(boolean isRefresh){
        myApi.commentMsg(cursor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CommentMsgDataJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isRefresh) {
                            empty_view.setVisibility(View.VISIBLE);
                            empty_view.showError(new EmptyView.OnErrorClickListener() {
                                @Override
                                public void onErrorClick() {
                                    if (mCount != 0) {
                                        fetchNewMsg(true);
                                    } else {
                                        fetchMyMsg(true);
                                    }
                                }
                            });
                        } else {
                            refreshLayout.finishLoadmoreWithError();
                        }
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                    }

                    @Override
                    public void onNext(CommentMsgDataJson dataJson) {
                        cursor = dataJson.cursor;
                        DataUtils.removeCommentMsgDup(adapter, dataJson.list);
                        if (isRefresh) {
                            adapter.setData(dataJson.list);
                            // The empty state is shown only in history mode and only for a
                            // non-null list: an empty first page shows it, a non-empty one hides
                            // it.
                            if (mCount == 0 && dataJson.list != null) {
                                if (dataJson.list.size() == 0) {
                                    empty_view.setVisibility(View.VISIBLE);
                                    empty_view.showEmpty();
                                } else {
                                    empty_view.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            adapter.addData(dataJson.list);
                        }
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                            if (dataJson.has_more) {
                                refreshLayout.resetNoMoreData();
                                refreshLayout.setEnableLoadmore(true);
                            } else {
                                refreshLayout.setEnableLoadmore(false);
                            }
                        } else {
                            if (dataJson.has_more) {
                                refreshLayout.finishLoadmore();
                            } else {
                                // In history mode the end of the list is shown with the layout's
                                // no-more-data state, since there is no further mode to switch to.
                                refreshLayout.finishLoadmoreWithNoMoreData();
                            }
                        }
                    }
                });
    }
}
