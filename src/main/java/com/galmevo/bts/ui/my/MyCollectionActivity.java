/*
 * Lists the user's saved posts, with a search box in the list header that filters them by keyword.
 * Each text change stores the trimmed text as key and starts a fresh search, and load-more fetches
 * the next page with the same key and the stored cursor. Typing can start several requests before
 * earlier ones return, so each refresh bumps requestSeq, and a response whose captured sequence no
 * longer matches is dropped. A CancelCollectEvent removes a post from the list when its id matches
 * the row at the event's position.
 */
package com.galmevo.bts.ui.my;

import android.content.Context;
import android.content.Intent;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmevo.bts.R;
import com.galmevo.bts.api.collection.CollectApi;
import com.galmevo.bts.json.my.CollectDataJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.base.BasePostActivity;
import com.galmevo.bts.ui.base.OnBHRefreshListener;
import com.galmevo.bts.ui.post.event.CancelCollectEvent;
import com.galmevo.bts.ui.recommend.PostAdapter;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.widget.BHBottomItemDecoration;
import com.galmevo.bts.widget.DeleteEditText;
import com.galmevo.bts.widget.EmptyView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * description: 收藏列表页面<br>
 */

public class MyCollectionActivity extends BasePostActivity {

    private CollectApi collectApi;

    private String cursor;
    private String key;
    /**
     * Bumped on every refresh. Each response compares the value captured when its request started
     * with the current one, so only the latest search's results and errors are applied. A
     * load-more captures the value without changing it, so its response is dropped too if a new
     * search starts in the meantime.
     */
    private int requestSeq;

    private int mType;

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.refreshlayout)
    BHRefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    EmptyView empty_view;

    /**
     * Looked up from the inflated header view in initHeader, not from the activity layout.
     */
    private DeleteEditText et_search;

    public static void open(Context context) {
        Intent intent = new Intent(context, MyCollectionActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_collect;
    }

    @Override
    protected void initViews() {
        tv_title.setText("Saved");
        adapter = new PostAdapter(this);
        refreshLayout.setAdapter(adapter);
        refreshLayout.getRecyclerView().addItemDecoration(new BHBottomItemDecoration());

        collectApi = new CollectApi();

        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnBHRefreshListener(new OnBHRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                fetchMyPost(false);

            }
        });
        // The first fetch runs before the header exists, with key still null; the header is then
        // added at the top of the adapter.
        fetchMyPost(true);
        initHeader();
    }

    private void initHeader() {
        View view = LayoutInflater.from(this).inflate(R.layout.layout_collect_search, refreshLayout.getRecyclerView(), false);
        et_search = (DeleteEditText) view.findViewById(R.id.et_search);
        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Every edit, including clearing the box, starts a new refresh with the trimmed
                // text. Typing "ab" starts two searches, and requestSeq makes the late result of
                // the first one ignored.
                key = s.toString().trim();
                fetchMyPost(true);
            }
        });
        adapter.addHeaderView(view);
        refreshLayout.setDescendantFocusability();
        refreshLayout.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Any touch on the list hides the keyboard; returning false does not consume the
                // touch, so it is still handled as usual.
                UIUtils.hideSoftInput(MyCollectionActivity.this);
                return false;
            }
        });
    }

    /**
     * event.position counts header rows. It is checked against getItemCount and turned into a data
     * index by subtracting getHeadViewCount, so with one header, position 3 reads data item 2.
     * remove is called with the adapter position only when the pid matches, so an event whose row
     * has moved changes nothing.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delete(CancelCollectEvent event) {
        if (event == null || adapter == null) {
            return;
        }
        if (event.position >= adapter.getItemCount()) {
            return;
        }
        PostJson postJson = (PostJson) adapter.getData().get(event.position - adapter.getHeadViewCount());
        if (event.postJson.pid.equals(postJson.pid)) {
            adapter.remove(event.position);
        }
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        finish();
    }

    /**
     * A refresh clears the cursor and bumps requestSeq. A load-more keeps both, so it continues
     * the current search from the stored cursor.
     */
    private void fetchMyPost(final boolean isRefresh) {

        if (isRefresh) {
            cursor = null;
            requestSeq++;
        }
        final int seq = requestSeq;

        collectApi.collectSearch(cursor, key).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CollectDataJson>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (seq != requestSeq) {
                    return;
                }
                ToastUtil.showLENGTH_SHORT(e.getMessage());
                if (isRefresh) {
                    empty_view.setVisibility(View.VISIBLE);
                    empty_view.showError(new EmptyView.OnErrorClickListener() {
                        @Override
                        public void onErrorClick() {
                            fetchMyPost(true);
                        }
                    });
                } else {
                    refreshLayout.finishLoadmoreWithError();
                }
            }

            @Override
            public void onNext(CollectDataJson collectDataJson) {
                if (seq != requestSeq) {
                    return;
                }
                // The cursor is taken only from an accepted response, so a dropped one cannot move
                // paging.
                cursor = collectDataJson.cursor;

                if (isRefresh) {
                    adapter.setData(collectDataJson.list);
                    if (collectDataJson.list != null) {
                        if (collectDataJson.list.size() == 0) {
                            empty_view.setVisibility(View.VISIBLE);
                            empty_view.showEmpty();
                        } else {
                            empty_view.setVisibility(View.GONE);
                        }
                    }
                } else {
                    adapter.addData(collectDataJson.list);

                }

                // On a refresh, has_more either resets and enables load-more or disables it. On a
                // later page it either finishes the footer or marks no more data.
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                    if (collectDataJson.has_more) {
                        refreshLayout.resetNoMoreData();

                        refreshLayout.setEnableLoadmore(true);
                    } else {
                        refreshLayout.setEnableLoadmore(false);
                    }
                } else {
                    if (collectDataJson.has_more) {
                        refreshLayout.finishLoadmore();
                    } else {
                        refreshLayout.finishLoadmoreWithNoMoreData();
                    }
                }
                // play runs only after a refresh. It is posted to the refresh layout, so it runs
                // on a later pass of the main thread, after setData has returned.
                if (isRefresh) {
                    refreshLayout.post(new Runnable() {
                        @Override
                        public void run() {
                            adapter.play();
                        }
                    });
                }
            }
        });
    }

}
