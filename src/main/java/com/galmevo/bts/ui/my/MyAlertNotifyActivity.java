/*
 * Lists notification messages in two modes, chosen by the count passed to open. With a non-zero
 * count, fetchNewMsg pages through new messages, sending the count with each request, and when
 * that source reports no more it appends an extra NotifyJson of type 1. A MsgMoreEvent then
 * removes the last row, sets the count to zero and switches paging to fetchMyMsg, which asks for
 * the full list by cursor alone. Both fetches share the cursor field and set the refresh layout's
 * load-more state from has_more. The cursor is not reset on the switch, so fetchMyMsg carries on
 * from the last cursor fetchNewMsg stored.
 */
package com.galmevo.bts.ui.my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSONArray;
import com.galmevo.bts.R;
import com.galmevo.bts.api.my.MyApi;
import com.galmevo.bts.json.my.NotifyDataJson;
import com.galmevo.bts.json.my.NotifyJson;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.base.BaseActivity;
import com.galmevo.bts.ui.base.OnBHRefreshListener;
import com.galmevo.bts.ui.my.event.MsgMoreEvent;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.widget.BHBottomItemDecoration;
import com.galmevo.bts.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * description: 提醒消息列表页面<br>
 */

public class MyAlertNotifyActivity extends BaseActivity {

    //new,所有消息
    private int mCount;

    private MyNotifyAdapter adapter;

    /**
     * Paging cursor shared by both fetches. It starts null and each successful response overwrites
     * it.
     */
    private String cursor;

    private MyApi myApi = new MyApi();

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.refreshlayout)
    BHRefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    EmptyView empty_view;

    /**
     * count goes into the "count" extra, which initViews reads with a default of 0; a count of 0
     * starts straight in full-list mode.
     */
    public static void open(Context context, int count) {
        Intent intent = new Intent(context, MyAlertNotifyActivity.class);
        intent.putExtra("count", count);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_list;
    }

    @Override
    protected void initViews() {
        tv_title.setText(R.string.msg_announcement);
        mCount = getIntent().getIntExtra("count", 0);
        adapter = new MyNotifyAdapter(this);
        refreshLayout.getRecyclerView().addItemDecoration(new BHBottomItemDecoration());
        refreshLayout.setAdapter(adapter);
        myApi = new MyApi();

        // Pull-to-refresh is off and onRefresh does nothing. Only load-more asks for further
        // pages, and it picks the fetch from mCount at the moment it fires, so once getMore sets
        // mCount to 0, paging goes through fetchMyMsg.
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

    /**
     * Runs on the main thread when a MsgMoreEvent is posted, and only if the list is non-empty. It
     * drops the last row, which after fetchNewMsg runs out is the type-1 item it appended. It then
     * re-enables load-more and fetches the next page of the full list, which is appended rather
     * than replacing the rows.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void getMore(MsgMoreEvent event) {
        if (adapter != null && !adapter.getData().isEmpty()) {
            mCount = 0;
            adapter.getData().remove(adapter.getData().size() - 1);
            adapter.notifyDataSetChanged();
            refreshLayout.resetNoMoreData();
            refreshLayout.setEnableLoadmore(true);
            fetchMyMsg(false);
        }
    }

    /**
     * Requests notifications of types 1, 2 and 3 with the current cursor and mCount.
     */
    private void fetchNewMsg(final boolean isRefresh) {
        JSONArray types = new JSONArray();
        types.add(1);
        types.add(2);
        types.add(3);
        myApi.notify(cursor, mCount, types).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<NotifyDataJson>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // A failed first page shows a retry view, and retry picks the fetch by mCount
                // again, so it follows whichever mode is current. A failed later page only marks
                // the footer with an error.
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
            public void onNext(NotifyDataJson notifyDataJson) {

                // The cursor is stored first, so the next load-more continues after this page.
                cursor = notifyDataJson.cursor;
                if (isRefresh) {
                    adapter.setData(notifyDataJson.list);
                    empty_view.setVisibility(View.GONE);
                } else {
                    adapter.addData(notifyDataJson.list);

                }

                // On a refresh, has_more decides whether load-more is reset and enabled or turned
                // off. On a later page it decides whether the footer finishes normally or
                // load-more is turned off.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                    if (notifyDataJson.has_more) {
                        refreshLayout.resetNoMoreData();
                        refreshLayout.setEnableLoadmore(true);
                    } else {
                        refreshLayout.setEnableLoadmore(false);
                    }
                } else {
                    if (notifyDataJson.has_more) {
                        refreshLayout.finishLoadmore();
                    } else {
                        refreshLayout.setEnableLoadmore(false);
                    }
                }

                // When new messages run out, a bare NotifyJson with type 1 is appended after this
                // page's items; getMore later removes whatever row is last.
                if (!notifyDataJson.has_more) {
                    NotifyJson msgJson = new NotifyJson();
                    msgJson.type = 1;
                    List<NotifyJson> more = new ArrayList<>();
                    more.add(msgJson);
                    adapter.addData(more);
                }
            }
        });
    }

    /**
     * Requests notifications of types 1, 2 and 3 by cursor alone, without mCount.
     */
    private void fetchMyMsg(final boolean isRefresh) {
        JSONArray types = new JSONArray();
        types.add(1);
        types.add(2);
        types.add(3);
        myApi.notify(cursor, types).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<NotifyDataJson>() {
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
            public void onNext(NotifyDataJson notifyDataJson) {
                cursor = notifyDataJson.cursor;
                if (isRefresh) {
                    adapter.setData(notifyDataJson.list);
                    // The empty view is managed only when mCount is 0 and the list is non-null;
                    // otherwise it stays as it was.
                    if (mCount == 0 && notifyDataJson.list != null) {
                        if (notifyDataJson.list.size() == 0) {
                            empty_view.setVisibility(View.VISIBLE);
                            empty_view.showEmpty();
                        } else {
                            empty_view.setVisibility(View.GONE);
                        }
                    }
                } else {
                    adapter.addData(notifyDataJson.list);

                }

                if (isRefresh) {
                    refreshLayout.finishRefresh();
                    if (notifyDataJson.has_more) {
                        refreshLayout.resetNoMoreData();
                        refreshLayout.setEnableLoadmore(true);
                    } else {
                        refreshLayout.setEnableLoadmore(false);

                    }
                } else {
                    if (notifyDataJson.has_more) {
                        refreshLayout.finishLoadmore();
                    } else {
                        // Unlike fetchNewMsg, running out here marks the footer as having no more
                        // data and appends no extra item.
                        refreshLayout.finishLoadmoreWithNoMoreData();
                    }
                }
            }
        });
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        finish();
    }

}
