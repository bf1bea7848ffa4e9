/*
 * Lists the entries of one coin wallet, identified by ccode, in a paged RecyclerView with two
 * header views: the asset total and a fixed "Details (MC)" label. Every onResume and every
 * pull-to-refresh calls fetchCoinWallet(true), which clears the cursor and replaces the list.
 * Load-more calls fetchCoinWallet(false), which passes the cursor from the previous response and
 * appends the results. The isLoading flag is shared by both paths and lets only one request run at
 * a time. Each response also refreshes help_pid, which decides whether the help icon opens a post.
 */
package com.galmevo.bts.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.support.statusbar.StatusBarCompat;
import com.galmevo.bts.R;
import com.galmevo.bts.api.reward.RewardApi;
import com.galmevo.bts.json.reward.CoinWalletDataJson;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.base.BaseActivity;
import com.galmevo.bts.ui.base.OnBHRefreshListener;
import com.galmevo.bts.ui.post.detail.PostDetailActivity;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.widget.BHBottomItemDecoration;
import com.galmevo.bts.widget.EmptyView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class MyPVTPActivity extends BaseActivity {

    /**
     * The code is stored under "ccode"; initViews falls back to the launch scheme arguments when
     * this extra is empty.
     */
    public static void open(Context context, String ccode) {
        Intent intent = new Intent(context, MyPVTPActivity.class);
        intent.putExtra("ccode", ccode);
        context.startActivity(intent);
    }

    @BindView(R.id.refreshlayout)
    BHRefreshLayout refreshLayout;

    @BindView(R.id.empty_view)
    EmptyView empty_view;

    private TextView tv_asset;
    private String ccode;
    private CoinWalletAdapter adapter;
    private RewardApi rewardApi = new RewardApi();
    /**
     * Set while a request is in flight and cleared in both onNext and onError, so a call arriving
     * in the meantime is ignored rather than queued.
     */
    private boolean isLoading;
    /**
     * Null means the first page; each response overwrites it with the cursor for the next page.
     */
    private String cursor;
    /**
     * Stays null until a response arrives, so the help icon does nothing before then.
     */
    private String help_pid;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_pvtp;
    }

    @Override
    protected void initViews() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.CMG));
        ccode = getIntent().getStringExtra("ccode");
        if (TextUtils.isEmpty(ccode)) {
            ccode = (String) parseJsonArgsFromScheme("ccode");
        }
        adapter = new CoinWalletAdapter(this);
        refreshLayout.getRecyclerView().addItemDecoration(new BHBottomItemDecoration());
        refreshLayout.setEnableRefresh(true);
        // Load-more starts off and is only turned on after a refresh reports has_more.
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setAdapter(adapter);
        refreshLayout.setOnBHRefreshListener(new OnBHRefreshListener() {
            @Override
            public void onRefresh() {
                fetchCoinWallet(true);
            }

            @Override
            public void onLoadMore() {
                fetchCoinWallet(false);
            }
        });
        View view = LayoutInflater.from(this).inflate(R.layout.layout_pvtp_detail_header, refreshLayout.getRecyclerView(), false);
        adapter.addHeaderView(view);
        // tv_asset is kept so that every response can update the total without looking up the
        // header again.
        tv_asset = view.findViewById(R.id.tv_asset);

        View viewTip = LayoutInflater.from(this).inflate(R.layout.item_coin_detail_tip, refreshLayout.getRecyclerView(), false);
        TextView tv_coin_tip = viewTip.findViewById(R.id.tv_coin_tip);
        tv_coin_tip.setText("Details (MC)");
        adapter.addHeaderView(viewTip);

    }

    @OnClick({R.id.back, R.id.iv_mark, R.id.ll_exchange, R.id.ll_redemption})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_mark:
                if(!TextUtils.isEmpty(help_pid)){
                    PostDetailActivity.open(this,help_pid,false);
                }
                break;
            case R.id.ll_exchange:
                // Both buttons open PVTPExchangeActivity with the same two codes, in opposite
                // order.
                PVTPExchangeActivity.open(this, "100030", "100004");
                break;
            case R.id.ll_redemption:
                PVTPExchangeActivity.open(this, "100004", "100030");
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Refreshing on every resume reloads the first page when the user returns from the
        // exchange screens.
        fetchCoinWallet(true);
    }

    private void fetchCoinWallet(boolean isRefresh) {
        if (!isLoading) {
            isLoading = true;
            if (isRefresh) {
                // A refresh drops the cursor, so the request starts with a null cursor and its
                // result replaces the list.
                cursor = null;
            }
            rewardApi.coinWallet(ccode, cursor).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CoinWalletDataJson>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    isLoading = false;
                    ToastUtil.showLENGTH_SHORT(e.getMessage());
                    // Each path closes its own indicator, and a failed load-more is marked as an
                    // error.
                    if (isRefresh) {
                        refreshLayout.finishRefresh();
                    } else {
                        refreshLayout.finishLoadmoreWithError();
                    }
                }

                @Override
                public void onNext(CoinWalletDataJson coinWalletDataJson) {
                    isLoading = false;
                    // Stored before the list changes so that the next load-more continues from
                    // this page.
                    cursor = coinWalletDataJson.cursor;
                    help_pid = coinWalletDataJson.help_pid;
                    tv_asset.setText(coinWalletDataJson.coin_num);
                    if (isRefresh) {
                        adapter.setData(coinWalletDataJson.list);
                    } else {
                        adapter.addData(coinWalletDataJson.list);
                    }
                    // For example, a refresh with has_more true resets the no-more state and
                    // enables load-more. A later load-more with has_more false ends with
                    // finishLoadmoreWithNoMoreData, and the next refresh resets that state again.
                    if (isRefresh) {
                        refreshLayout.finishRefresh();
                        if (coinWalletDataJson.has_more) {
                            refreshLayout.resetNoMoreData();
                            refreshLayout.setEnableLoadmore(true);
                        } else {
                            refreshLayout.setEnableLoadmore(false);
                        }
                    } else {
                        if (coinWalletDataJson.has_more) {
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
