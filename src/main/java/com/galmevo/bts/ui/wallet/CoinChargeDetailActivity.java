/*
 * Shows one coin charge record, looked up by id. The id comes from the "cid" extra set by open(),
 * or from the scheme arguments when that extra is empty. initViews starts the single request.
 * onNext fills the views and keeps the record in detailJson, which the click handler then uses to
 * copy the transaction id or the address. The subscription is kept so that onDestroy can cancel
 * it.
 */
package com.galmevo.bts.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmevo.bts.R;
import com.galmevo.bts.api.reward.RewardApi;
import com.galmevo.bts.json.reward.CoinChargeDetailJson;
import com.galmevo.bts.ui.base.BaseActivity;
import com.galmevo.bts.utils.BHTimeUtils;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.widget.SDProgressHUD;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class CoinChargeDetailActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_charge_withdraw_amount)
    TextView tv_charge_withdraw_amount;
    @BindView(R.id.tv_cname)
    TextView tv_cname;
    @BindView(R.id.tv_submit_time)
    TextView tv_submit_time;
    @BindView(R.id.tv_status)
    TextView tv_status;
    @BindView(R.id.tv_memo)
    TextView tv_memo;
    @BindView(R.id.tv_blockchain_tx_id)
    TextView tv_blockchain_tx_id;
    @BindView(R.id.tv_coin_to_address)
    TextView tv_coin_to_address;
    @BindView(R.id.tv_coin_to_count)
    TextView tv_coin_to_count;
    @BindView(R.id.ll_memo)
    View ll_memo;
    private String cid;
    private RewardApi rewardApi = new RewardApi();
    /**
     * Last record received; it stays null until a non-null response arrives, so copy taps do
     * nothing before then.
     */
    private CoinChargeDetailJson detailJson;
    /**
     * Kept only so onDestroy can cancel a request that is still running.
     */
    private Subscription chargeDetailSubscription;

    public static void open(Context context, String cid) {
        Intent intent = new Intent(context, CoinChargeDetailActivity.class);
        intent.putExtra("cid", cid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_coin_charge_detail;
    }

    @Override
    protected void initViews() {
        tv_title.setText(getResources().getString(R.string.power_wallet_detail_title));
        cid = getIntent().getStringExtra("cid");
        if (TextUtils.isEmpty(cid)) {
            // Used when the screen is opened from a scheme link instead of through open().
            cid = (String) parseJsonArgsFromScheme("cid");
        }
        fetchChargeDetail();
    }

    private void fetchChargeDetail() {
        // The HUD is dismissed in both onError and onNext; onCompleted leaves it alone.
        SDProgressHUD.showProgressHUB(this);
        chargeDetailSubscription = rewardApi.coinChargeDetail(cid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CoinChargeDetailJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        SDProgressHUD.dismiss(CoinChargeDetailActivity.this);
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                    }

                    @Override
                    public void onNext(CoinChargeDetailJson chargeDetailJson) {
                        SDProgressHUD.dismiss(CoinChargeDetailActivity.this);
                        if (chargeDetailJson != null) {
                            detailJson = chargeDetailJson;
                            // The amount arrives as a string and is parsed with
                            // Double.parseDouble, so a null or non-numeric value throws inside
                            // onNext.
                            tv_charge_withdraw_amount.setText(BHUtils.getCoin(Double.parseDouble(chargeDetailJson.amount), 12));
                            tv_cname.setText(chargeDetailJson.cname);
                            // updated_time is in seconds; the 1000L makes the product a long. For
                            // example, 1,600,000,000 seconds becomes 1,600,000,000,000 ms, which
                            // is beyond the int range.
                            tv_submit_time.setText(BHTimeUtils.getWithdrawDetailTimeFormat(chargeDetailJson.updated_time * 1000L));
                            tv_memo.setText(chargeDetailJson.memo);
                            // The memo row is shown only when there is memo text.
                            ll_memo.setVisibility(TextUtils.isEmpty(chargeDetailJson.memo)?View.GONE:View.VISIBLE);
                            tv_blockchain_tx_id.setText(chargeDetailJson.txid);
                            tv_coin_to_address.setText(chargeDetailJson.address);
                            // 状态 -- -10:失败,10:待确认,15:延迟,20:完成
                            switch (chargeDetailJson.status){
                                case -10:
                                    tv_status.setText(R.string.coin_charge_withdraw_status_fail);
                                    tv_status.setTextColor(getResources().getColor(R.color.CR));
                                    break;
                                case 10:
                                    tv_status.setText(R.string.coin_charge_withdraw_status_pending);
                                    tv_status.setTextColor(getResources().getColor(R.color.FBPT_3));
                                    break;
                                case 15:
                                    tv_status.setText(R.string.coin_charge_withdraw_status_delayed);
                                    tv_status.setTextColor(getResources().getColor(R.color.CR));
                                    break;
                                case 20:
                                    tv_status.setText(R.string.coin_charge_withdraw_status_completed);
                                    tv_status.setTextColor(getResources().getColor(R.color.CT_1));
                                    break;
                                default:
                                    tv_status.setText("");
                                    break;
                            }
                        }
                    }
                });
    }

    @Override
    protected void onDestroy() {
        // Cancelled before super.onDestroy so a late response cannot reach views of a destroyed
        // screen.
        if (chargeDetailSubscription != null && !chargeDetailSubscription.isUnsubscribed()) {
            chargeDetailSubscription.unsubscribe();
        }
        super.onDestroy();
    }

    @OnClick({R.id.back, R.id.tv_blockchain_tx_id, R.id.tv_coin_to_address})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_blockchain_tx_id:
                // Copying works only after a record has loaded, and only when the field is not
                // empty; the same rule applies to the address below.
                if (detailJson != null && !TextUtils.isEmpty(detailJson.txid)) {
                    BHUtils.copyTxt(detailJson.txid);
                    ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.copied));
                }
                break;
            case R.id.tv_coin_to_address:
                if (detailJson != null && !TextUtils.isEmpty(detailJson.address)) {
                    BHUtils.copyTxt(detailJson.address);
                    ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.copied));
                }
                break;
            default:
                break;
        }
    }
}
