/*
 * Shows all of the user's power wallets. Each onResume fetches them through getMyAllWallets, puts
 * the first coin in the inflated header and gives the rest to the adapter's list. A banner appears
 * above the list when the response carries one and the app config is not in review mode. Tapping
 * the header coin opens MyWalletDetailActivity for ccode "100030" and MyPVTPActivity for any other
 * code. Every subscription is collected in compositeDisposable and cleared in onDestroy, so late
 * responses do not touch destroyed views.
 */
package com.galmevo.bts.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.android.support.statusbar.StatusBarCompat;
import com.galmevo.bts.R;
import com.galmevo.bts.api.airdrop.AirDropApi;
import com.galmevo.bts.json.airdrop.CoinIntroDataJson;
import com.galmevo.bts.json.airdrop.CoinIntroJson;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.base.BaseActivity;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.OpenActivityUtils;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.widget.BHBottomItemDecoration;
import com.galmevo.bts.widget.EmptyView;
import com.galmevo.bts.widget.WebImageView;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

public class MyPowerWalletActivity extends BaseActivity {

    public static void open(Context context) {
        Intent intent = new Intent(context, MyPowerWalletActivity.class);
        context.startActivity(intent);
    }

    @BindView(R.id.refreshlayout)
    BHRefreshLayout refreshLayout;

    @BindView(R.id.empty_view)
    EmptyView empty_view;

    @BindView(R.id.wiv_banner)
    WebImageView wiv_banner;

    @BindView(R.id.nav_layout)
    View nav_layout;

    private AirDropApi airDropApi;
    /**
     * Gains one subscriber per fetch and is only emptied in onDestroy.
     */
    private CompositeSubscription compositeDisposable = new CompositeSubscription();
    private MyPowerWalletAdapter adapter;

    private TextView tv_asset;
    private WebImageView wiv_cover;
    private TextView tv_name;
    private TextView tv_count;
    private TextView tv_usd;
    private View ll_coin;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_my_power_wallet;
    }

    @Override
    protected void initViews() {
        StatusBarCompat.setStatusBarColor(this, getResources().getColor(R.color.CMG));

        airDropApi = new AirDropApi();
        adapter = new MyPowerWalletAdapter(this);
        refreshLayout.getRecyclerView().addItemDecoration(new BHBottomItemDecoration());
        // Refresh and load-more are both off, so data is reloaded only by onResume.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        refreshLayout.setAdapter(adapter);
        View view = LayoutInflater.from(this).inflate(R.layout.layout_my_power_wallet_header, refreshLayout.getRecyclerView(), false);
        adapter.addHeaderView(view);
        // Header views are looked up once here and filled by each response.
        tv_asset = view.findViewById(R.id.tv_asset);
        wiv_cover = view.findViewById(R.id.wiv_cover);
        tv_name = view.findViewById(R.id.tv_name);
        tv_count = view.findViewById(R.id.tv_count);
        tv_usd = view.findViewById(R.id.tv_usd);
        ll_coin = view.findViewById(R.id.ll_coin);
    }

    @OnClick({R.id.back, R.id.wiv_banner})
    public void onClick(View view) {
        // Only back is handled here; once a banner is shown, the listener set in onNext replaces
        // the bound one for wiv_banner.
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        fetchMyWallet();
    }

    private void fetchMyWallet() {

        final Subscriber<CoinIntroDataJson> mSubscriber = new Subscriber<CoinIntroDataJson>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // Errors only show a toast, and the header and list keep whatever the previous
                // fetch set.
                ToastUtil.show(e.getMessage());
            }

            @Override
            public void onNext(final CoinIntroDataJson coinIntroDataJson) {

                // Only the first banner is used, so a response with two banners shows just the one
                // at index 0.
                if (coinIntroDataJson.banners != null && !coinIntroDataJson.banners.isEmpty() && !AppInstances.configJson.android_in_review) {
                    wiv_banner.setVisibility(View.VISIBLE);
                    wiv_banner.setImageURI(coinIntroDataJson.banners.get(0).img_url);
                    wiv_banner.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // The URI is parsed at tap time from the banner captured in this
                            // response.
                            Uri uri = Uri.parse(coinIntroDataJson.banners.get(0).scheme_url);
                            OpenActivityUtils.handleUri(MyPowerWalletActivity.this, uri, false);
                        }
                    });

                }

                // An empty list clears the adapter and returns before the header is touched, so
                // the header keeps its previous values.
                if (coinIntroDataJson.list.isEmpty()) {
                    adapter.setData(coinIntroDataJson.list);
                    return;
                }
                // The first coin fills the header; the rest go to the list
                final CoinIntroJson json = coinIntroDataJson.list.get(0);
                tv_asset.setText(coinIntroDataJson.all_btc_num);
                wiv_cover.setImageURI(json.img);
                tv_name.setText(json.cname);
                tv_count.setText(json.coin_num);
                // Cents are divided by 100.0, so 123456 cents becomes 1234.56, before being
                // formatted with two decimals into the power_usd string.
                tv_usd.setText(getResources().getString(R.string.power_usd, BHUtils.getTwoDecimalCommaMoney(json.price_usd_cent / 100.0)));
                ll_coin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // TextUtils.equals also handles a null ccode, which goes to
                        // MyPVTPActivity.
                        if (TextUtils.equals(json.ccode, "100030")) {
                            MyWalletDetailActivity.open(MyPowerWalletActivity.this, json.ccode);
                        } else {
                            MyPVTPActivity.open(MyPowerWalletActivity.this, json.ccode);
                        }

                    }
                });
                // Removing index 0 from the response list keeps the header coin out of the
                // adapter's rows.
                coinIntroDataJson.list.remove(0);
                adapter.setData(coinIntroDataJson.list);

            }
        };
        airDropApi.getMyAllWallets().observeOn(AndroidSchedulers.mainThread()).subscribe(mSubscriber);
        // Added after subscribing so that clear() in onDestroy can unsubscribe a request that is
        // still pending.
        compositeDisposable.add(mSubscriber);
    }

    @Override
    protected void onDestroy() {
        compositeDisposable.clear();
        super.onDestroy();
    }
}
