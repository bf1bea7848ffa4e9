/*
 * Shows one coin's wallet for the code passed in the intent: a header with the balance and
 * optional activity totals, above a list of records fetched page by page with a server-supplied
 * cursor. initViews builds the list, the header views and the paging listener, and each response
 * later writes into those header views. Every onResume reloads from the first page, and load-more
 * is switched on only when a refresh response reports more data. Requests are kept in one
 * CompositeSubscription and cleared in onDestroy.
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
import rx.subscriptions.CompositeSubscription;

/**
 * 我的钱包-详情
 */
public class MyWalletDetailActivity extends BaseActivity {

    @BindView(R.id.nav_layout)
    View nav_layout;

    @BindView(R.id.empty_view)
    EmptyView empty_view;

    @BindView(R.id.refreshlayout)
    BHRefreshLayout refreshLayout;

    private TextView tv_asset;

    private TextView tv_total;

    private TextView tv_receive;

    private View ll_reload;

    private CoinWalletAdapter adapter;

    private RewardApi rewardApi = new RewardApi();

    /**
     * Paging token from the last response; null asks the server for the first page, and each
     * response replaces it.
     */
    private String cursor;

    private String ccode;

    /**
     * Wallet id from the latest response, handed to the withdrawal screen; it stays null until the
     * first response arrives.
     */
    private String mWid;

    private String help_pid = "5d075342608eff0290d9b357";

    /**
     * The ccode extra put here is read back in initViews.
     */
    public static void open(Context context, String ccode) {
        Intent intent = new Intent(context, MyWalletDetailActivity.class);
        intent.putExtra("ccode", ccode);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_wallet_detail;
    }

    @Override
    protected void initViews() {

        ccode = getIntent().getStringExtra("ccode");

        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.CMG));

        adapter = new CoinWalletAdapter(this);

        refreshLayout.getRecyclerView().addItemDecoration(new BHBottomItemDecoration());
        // Pull-to-refresh is off, so onResume drives reloading; load-more starts off and is turned
        // on only by a refresh response with has_more.
        refreshLayout.setEnableRefresh(false);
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

        //头部，资产
        View view = LayoutInflater.from(this).inflate(R.layout.layout_wallet_detail_header, refreshLayout.getRecyclerView(), false);
        // Headers are added in order, so the asset header sits above the tip header added below.
        adapter.addHeaderView(view);

        tv_asset = view.findViewById(R.id.tv_asset);
        tv_total = view.findViewById(R.id.tv_total);
        tv_receive = view.findViewById(R.id.tv_receive);
        ll_reload = view.findViewById(R.id.ll_reload);

        //头部，标签
        View viewTip = LayoutInflater.from(this).inflate(R.layout.item_coin_detail_tip, refreshLayout.getRecyclerView(), false);
        adapter.addHeaderView(viewTip);

    }

    @OnClick({R.id.tv_deposit, R.id.tv_withdrawal, R.id.back, R.id.iv_mark})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_deposit:
                if (!TextUtils.isEmpty(ccode)) {
                    CoinDepositActivity.open(this, ccode);
                }
                break;
            case R.id.tv_withdrawal:
                // Unlike deposit there is no empty check, so a tap before the first response
                // passes a null mWid.
                CoinPowerWithdrawApplyActivity.open(this, mWid);
                break;
            case R.id.back:
                finish();
                break;
            case R.id.iv_mark:
                if (!TextUtils.isEmpty(help_pid)) {
                    PostDetailActivity.open(this, help_pid, false);
                }
                break;
        }

    }

    @Override
    protected void onResume() {
        super.onResume();

        // Reloads from the first page whenever the screen returns to the front, e.g. after coming
        // back from deposit or withdrawal.
        fetchCoinWallet(true);

    }

    private CompositeSubscription compositeDisposable = new CompositeSubscription();

    private void fetchCoinWallet(boolean isRefresh) {
        if (isRefresh) {
            // A refresh drops the cursor so the request starts over; load-more keeps it to fetch
            // the next page.
            cursor = null;
        }
        // Results are observed on the main thread because onNext writes to views; the subscription
        // joins the composite so onDestroy can cancel it.
        compositeDisposable.add(rewardApi.coinWallet(ccode, cursor).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<CoinWalletDataJson>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showLENGTH_SHORT(e.getMessage());
                // Only a load-more failure closes the footer with an error; a refresh failure
                // shows just the toast.
                if (!isRefresh) {
                    refreshLayout.finishLoadmoreWithError();
                }
            }

            @Override
            public void onNext(CoinWalletDataJson coinWalletDataJson) {
                mWid = coinWalletDataJson.wid;
                cursor = coinWalletDataJson.cursor;
                tv_asset.setText(coinWalletDataJson.coin_num);
                // The activity block is shown only when the response carries it, and no branch
                // hides it again.
                if (coinWalletDataJson.charge_activity_info != null) {
                    ll_reload.setVisibility(View.VISIBLE);
                    tv_total.setText(String.valueOf(coinWalletDataJson.charge_activity_info.total_btc_count));
                    tv_receive.setText(String.valueOf(coinWalletDataJson.charge_activity_info.used_btc_count));
                }

                if (isRefresh) {
                    // A refresh that returns a null or empty list leaves the rows already shown in
                    // place.
                    if (coinWalletDataJson.list != null && !coinWalletDataJson.list.isEmpty()) {
                        adapter.setData(coinWalletDataJson.list);
                    }
                } else {
                    adapter.addData(coinWalletDataJson.list);
                }
                if (isRefresh) {
                    refreshLayout.finishRefresh();
                    // resetNoMoreData clears a no-more-data footer left by an earlier load-more
                    // before paging is enabled again.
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
        }));

    }

    @Override
    protected void onDestroy() {
        // Clearing unsubscribes pending requests so no callback touches views after the activity
        // is destroyed.
        compositeDisposable.clear();
        super.onDestroy();
    }


}
