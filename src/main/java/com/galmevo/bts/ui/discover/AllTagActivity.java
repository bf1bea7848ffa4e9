/*
 * Shows a single, unpaged list of tags loaded from FollowApi.followTags(). initViews builds a
 * FollowTagsAdapter, puts it in the refresh layout with load-more turned off, and starts the first
 * load. Pull-to-refresh repeats the same request. Each result replaces the adapter's data, and an
 * error ends the refresh and shows the error message as a short toast.
 */
package com.galmevo.bts.ui.discover;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmevo.bts.R;
import com.galmevo.bts.api.follow.FollowApi;
import com.galmevo.bts.json.folllow.FollowMyTagListJson;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.base.BaseActivity;
import com.galmevo.bts.ui.base.OnBHRefreshListener;
import com.galmevo.bts.ui.follow.FollowTagsAdapter;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.widget.EmptyView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class AllTagActivity extends BaseActivity {

    @BindView(R.id.refreshlayout)
    BHRefreshLayout refreshLayout;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.empty_view)
    EmptyView empty_view;

    FollowApi followApi=new FollowApi();
    private FollowTagsAdapter adapter;

    /**
     * Needs no extras, because the screen always loads the same list.
     */
    public static void open(Context context){
        Intent intent=new Intent(context,AllTagActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.layout_list;
    }

    @Override
    protected void initViews() {
        adapter=new FollowTagsAdapter(this);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setAdapter(adapter);
        refreshLayout.setOnBHRefreshListener(new OnBHRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }

            // Left empty because load-more is turned off above, so refresh() is the only way data
            // arrives.
            @Override
            public void onLoadMore() {

            }
        });
        refresh();
    }

    @OnClick(R.id.back)
    public void onClicke(View view){
        finish();
    }


    private void refresh(){
        followApi.followTags()
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<FollowMyTagListJson>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // finishRefresh is called on both the error and success paths, so the refresh
                // indicator stops either way.
                refreshLayout.finishRefresh();
                ToastUtil.showLENGTH_SHORT(e.getMessage());
            }

            @Override
            public void onNext(FollowMyTagListJson followMyTagListJson) {
                refreshLayout.finishRefresh();
                adapter.setData(followMyTagListJson.list);
            }
        });
    }
}
