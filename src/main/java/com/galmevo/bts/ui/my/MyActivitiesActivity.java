/*
 * Shows a list of activity banners fetched in one request, with an empty or error view shown in
 * place of the list when needed. initViews builds the adapter and the API client, switches off
 * pull-to-refresh and load-more, and starts the first load. fetchFollows requests the activities,
 * handles the results on the main thread, and passes the list to the adapter while it toggles the
 * empty view. If the first load fails, tapping the error view runs the load again.
 */
package com.galmevo.bts.ui.my;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmevo.bts.R;
import com.galmevo.bts.api.config.BaseApi;
import com.galmevo.bts.json.ad.ActivityDataJson;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.base.BaseActivity;
import com.galmevo.bts.ui.base.OnBHRefreshListener;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.widget.EmptyView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * description: 活动列表页面<br>
 */

public class MyActivitiesActivity extends BaseActivity {

    public static final String INTENT_UID = "uid";

    private MyActivitiesAdapter adapter;

    private BaseApi baseApi;

    private String cursor;

    private String mUid;


    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.refreshlayout)
    BHRefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    EmptyView empty_view;

    /**
     * Starts this screen without putting any extras in the intent.
     */
    public static void open(Context context) {
        Intent intent = new Intent(context, MyActivitiesActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_list;
    }

    @Override
    protected void initViews() {
        tv_title.setText("Activities");
        adapter = new MyActivitiesAdapter(this);
        refreshLayout.setAdapter(adapter);
        baseApi = new BaseApi();

        // Both gestures are switched off here, so the data comes from the direct
        // fetchFollows(true) call at the end of this method.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setOnBHRefreshListener(new OnBHRefreshListener() {
            @Override
            public void onRefresh() {
                fetchFollows(true);
            }

            @Override
            public void onLoadMore() {
                fetchFollows(false);
            }
        });
        fetchFollows(true);
    }

    @OnClick(R.id.iv_back)
    public void onClick(View view) {
        finish();
    }

    /**
     * isRefresh decides how a failure is shown: true puts a retry error view over the list, and
     * false ends the load-more footer with an error. A refresh also clears cursor first.
     */
    private void fetchFollows(final boolean isRefresh) {
        if (isRefresh) {
            cursor = null;
        }

        // Results are observed on the main thread because the callbacks below touch views and the
        // adapter.
        baseApi.getActivities().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<ActivityDataJson>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showLENGTH_SHORT(e.getMessage());
                if (isRefresh) {
                    empty_view.setVisibility(View.VISIBLE);
                    empty_view.showError(new EmptyView.OnErrorClickListener() {
                        @Override
                        public void onErrorClick() {
                            fetchFollows(true);
                        }
                    });
                } else {
                    refreshLayout.finishLoadmoreWithError();
                }
            }

            @Override
            public void onNext(ActivityDataJson activityDataJson) {
                // The list goes to the adapter before the null check, so a null list still reaches
                // setData. The empty view is shown only for a non-null list of size 0, hidden for
                // a non-empty one, and left as it was when the list is null.
                adapter.setData(activityDataJson.activities);
                if (activityDataJson.activities != null) {
                    if (activityDataJson.activities.size() == 0) {
                        empty_view.setVisibility(View.VISIBLE);
                        empty_view.showEmpty();
                    } else {
                        empty_view.setVisibility(View.GONE);
                    }
                }
            }
        });
    }

}
