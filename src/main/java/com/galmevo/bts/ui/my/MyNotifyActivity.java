/*
 * Lists notifications with the same paging pattern: pull-to-refresh is off, and the launch count
 * picks between MyApi.notify with a count (fetchNewMsg) and without one (fetchMyMsg), both sharing
 * and advancing the cursor field. Every request sends the typeArray values as a JSON array of
 * types; the announcement flag sets that array to 1, 2 and 3 and sets the title. When
 * configJson.android_in_review is set, no request is made and only the empty view shows. Ending
 * the counted paging appends a type-1 row, and a MsgMoreEvent removes the last row and continues
 * with fetchMyMsg.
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
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.widget.BHBottomItemDecoration;
import com.galmevo.bts.widget.EmptyView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class MyNotifyActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.empty_view)
    EmptyView empty_view;

    private MyNotifyAdapter adapter;
    private MyApi myApi = new MyApi();
    private String cursor;
    private int mCount;
    /**
     * Read from the "isAnnouncement" extra with true as the default, so a launch without the extra
     * is treated as an announcement list.
     */
    private boolean isAnnouncement;
    @BindView(R.id.refreshlayout)
    BHRefreshLayout refreshLayout;
    /**
     * Type codes sent with each notify request; they are filled only in the announcement branch of
     * initViews.
     */
    private int[] typeArray;

    /**
     * Writes the extras under the literal keys "count" and "isAnnouncement", which initViews reads
     * back, so the two places must use the same keys.
     */
    public static void open(Context context, int count, boolean isAnnouncement) {
        Intent intent = new Intent(context, MyNotifyActivity.class);
        intent.putExtra("count", count);
        intent.putExtra("isAnnouncement", isAnnouncement);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_list_cg;
    }

    @Override
    protected void initViews() {
        isAnnouncement = getIntent().getBooleanExtra("isAnnouncement", true);
        if (isAnnouncement) {
            tv_title.setText(R.string.msg_announcement);
            typeArray = new int[]{1, 2, 3};
        }
        mCount = getIntent().getIntExtra("count", 0);
        adapter = new MyNotifyAdapter(this);
        refreshLayout.getRecyclerView()
                .addItemDecoration(new BHBottomItemDecoration());
        refreshLayout.setAdapter(adapter);
        myApi = new MyApi();
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnBHRefreshListener(new OnBHRefreshListener() {
            @Override
            public void onRefresh() {
            }

            @Override
            public void onLoadMore() {
                // mCount is checked on each load-more, so once getMore sets it to 0, every later
                // page comes from fetchMyMsg.
                if (mCount != 0) {
                    fetchNewMsg(false);
                } else {
                    fetchMyMsg(false);
                }
            }
        });

        // In review mode neither fetcher runs on start, so cursor stays null and the list shows
        // only the empty state.
        if (AppInstances.configJson.android_in_review) {
            empty_view.setVisibility(View.VISIBLE);
            empty_view.showEmpty();
        } else {
            if (mCount != 0) {
                fetchNewMsg(true);
            } else {
                fetchMyMsg(true);
            }
        }
    }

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

    private void fetchNewMsg(final boolean isRefresh) {
        // A new JSONArray is built on every call; with typeArray {1, 2, 3} the request carries [1,
        // 2, 3].
        JSONArray types = new JSONArray();
        for (int type : typeArray)
            types.add(type);

        // Sends the cursor, the count and the type list; the response is observed on the main
        // thread because the callbacks update the adapter and views.
        myApi.notify(cursor, mCount, types).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NotifyDataJson>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // On a first load, the empty view shows an error whose retry picks the
                        // fetcher by the current mCount; on load-more, only the footer reports the
                        // error. Either way the throwable's message is toasted.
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
                        // No duplicate filtering is done here: the list is set on the first load
                        // or appended on load-more as received.
                        cursor = notifyDataJson.cursor;
                        if (isRefresh) {
                            adapter.setData(notifyDataJson.list);
                            empty_view.setVisibility(View.GONE);
                        } else {
                            adapter.addData(notifyDataJson.list);
                        }

                        // On the first load, finishRefresh runs and load-more is enabled only if
                        // has_more is true. On load-more, finishLoadmore runs while more pages
                        // remain; otherwise load-more is switched off without the no-more-data
                        // footer.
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
                        // A NotifyJson with only type 1 set becomes the last row to mark the end
                        // of the counted notifications; getMore removes the last row before
                        // switching to fetchMyMsg.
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

    private void fetchMyMsg(final boolean isRefresh) {
        JSONArray types = new JSONArray();
        for (int type : typeArray)
            types.add(type);
        // Uses the notify overload without a count, so paging depends only on the cursor and the
        // types.
        myApi.notify(cursor, types).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<NotifyDataJson>() {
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
                            // The empty state is decided only when mCount is 0 and the list is
                            // non-null: zero items calls showEmpty, otherwise the view is hidden,
                            // and a null list leaves it unchanged.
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
                                // The end of this paging uses finishLoadmoreWithNoMoreData and
                                // adds no placeholder row.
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
