/*
 * Shows the user's like messages as a paged list in a BHRefreshLayout with pull-to-refresh turned
 * off, so only the first load and load-more fetch data. The count passed to open picks the source:
 * a nonzero mCount pages through MyApi.likeMsgNew with that count, and zero pages through
 * MyApi.likeMsg. Both fetchers share the cursor field, which every successful response overwrites
 * so the next request continues from there. When the counted paging ends, a type-1 row is
 * appended; a MsgMoreEvent then removes the last row, clears mCount and keeps paging with
 * fetchMyMsg from the same cursor.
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
import com.galmevo.bts.json.my.LikeMsgDataJson;
import com.galmevo.bts.json.my.LikeMsgJson;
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

public class MyLikeMsgActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    /**
     * Intent extra key written by open and read in initViews; a missing extra reads as 0, which
     * selects fetchMyMsg.
     */
    public static final String INTENT_COUNT = "count";
    private MyLikeMsgAdapter adapter;
    private MyApi myApi;
    /**
     * Paging position returned by the server, null until the first response; it is shared by both
     * fetchers, so switching from fetchNewMsg to fetchMyMsg keeps the position.
     */
    private String cursor;
    /**
     * Nonzero selects fetchNewMsg for the first load, load-more and retry; getMore sets it to 0,
     * which hands all later paging to fetchMyMsg.
     */
    private int mCount;
    @BindView(R.id.refreshlayout)
    BHRefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    EmptyView empty_view;

    /**
     * For example, open(context, 5) makes the first request likeMsgNew(null, 5), while
     * open(context, 0) makes it likeMsg(null).
     */
    public static void open(Context context, int count) {
        Intent intent = new Intent(context, MyLikeMsgActivity.class);
        intent.putExtra(INTENT_COUNT, count);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_list;
    }

    @Override
    protected void initViews() {
        mCount = getIntent().getIntExtra(INTENT_COUNT, 0);
        tv_title.setText(R.string.likes);
        adapter = new MyLikeMsgAdapter(this);
        refreshLayout.setAdapter(adapter);
        myApi = new MyApi();
        // With refresh off, onRefresh has nothing to do; further pages come only from load-more,
        // always with isRefresh false so rows are appended.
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
        if (adapter != null && !adapter.getData().isEmpty()) {
            mCount = 0;
            // After a final counted page, the last row is the type-1 row added in fetchNewMsg's
            // onNext, so removing it lets the fetchMyMsg rows follow the real messages directly.
            adapter.getData().remove(adapter.getData().size() - 1);
            adapter.notifyDataSetChanged();
            // fetchNewMsg switched load-more off when has_more was false, so it is reset and
            // re-enabled here to let scrolling keep paging.
            refreshLayout.resetNoMoreData();
            refreshLayout.setEnableLoadmore(true);
            fetchMyMsg(false);
        }
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        finish();
    }

    private void fetchNewMsg(final boolean isRefresh) {
        // The previous cursor and mCount go to the server; results arrive on the main thread
        // because onNext and onError touch views.
        myApi.likeMsgNew(cursor, mCount).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<LikeMsgDataJson>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only the first load uses the empty view: its retry reruns a first load
                        // with whichever fetcher mCount now selects, while a failed load-more just
                        // ends the footer with an error. The message is toasted in both cases.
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
                    public void onNext(LikeMsgDataJson likeMsgDataJson) {
                        // The cursor is stored first so that a later load-more, including one
                        // reopened by getMore, continues from this page.
                        cursor = likeMsgDataJson.cursor;
                        // The incoming list goes with the adapter through
                        // DataUtils.removeLikeMsgDup before it is set or appended.
                        DataUtils.removeLikeMsgDup(adapter, likeMsgDataJson.list);
                        if (isRefresh) {
                            adapter.setData(likeMsgDataJson.list);
                            empty_view.setVisibility(View.GONE);
                        } else {
                            adapter.addData(likeMsgDataJson.list);
                        }
                        // On the first load, finishRefresh ends the refresh state and load-more is
                        // enabled only if the server reports more pages; on load-more without more
                        // pages, load-more is just switched off.
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                            if (likeMsgDataJson.has_more) {
                                refreshLayout.resetNoMoreData();
                                refreshLayout.setEnableLoadmore(true);
                            } else {
                                refreshLayout.setEnableLoadmore(false);
                            }
                        } else {
                            if (likeMsgDataJson.has_more) {
                                refreshLayout.finishLoadmore();
                            } else {
                                refreshLayout.setEnableLoadmore(false);
                            }
                        }
                        // At the end of the counted messages, a LikeMsgJson with only type 1 set
                        // is appended as the last row, the row that getMore later removes.
                        if (!likeMsgDataJson.has_more) {
                            LikeMsgJson msgJson = new LikeMsgJson();
                            msgJson.type = 1;
                            List<LikeMsgJson> more = new ArrayList<>();
                            more.add(msgJson);
                            adapter.addData(more);
                        }
                    }
                });
    }

    private void fetchMyMsg(final boolean isRefresh) {
        myApi.likeMsg(cursor).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<LikeMsgDataJson>() {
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
            public void onNext(LikeMsgDataJson likeMsgDataJson) {
                cursor = likeMsgDataJson.cursor;
                DataUtils.removeLikeMsgDup(adapter, likeMsgDataJson.list);
                if (isRefresh) {
                    adapter.setData(likeMsgDataJson.list);
                    // The empty state is decided only when mCount is 0 and the list is non-null:
                    // zero items calls showEmpty, otherwise the view is hidden, and a null list
                    // leaves it unchanged.
                    if (mCount == 0 && likeMsgDataJson.list != null) {
                        if (likeMsgDataJson.list.size() == 0) {
                            empty_view.setVisibility(View.VISIBLE);
                            empty_view.showEmpty();
                        } else {
                            empty_view.setVisibility(View.GONE);
                        }
                    }
                } else {
                    adapter.addData(likeMsgDataJson.list);

                }
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                    if (likeMsgDataJson.has_more) {
                        refreshLayout.resetNoMoreData();
                        refreshLayout.setEnableLoadmore(true);
                    } else {
                        refreshLayout.setEnableLoadmore(false);
                    }
                } else {
                    if (likeMsgDataJson.has_more) {
                        refreshLayout.finishLoadmore();
                    } else {
                        // Unlike fetchNewMsg, the end is marked with finishLoadmoreWithNoMoreData
                        // and no placeholder row is added.
                        refreshLayout.finishLoadmoreWithNoMoreData();
                    }
                }
            }
        });
    }
}
