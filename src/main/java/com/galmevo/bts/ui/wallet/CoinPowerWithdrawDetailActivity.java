/*
 * Shows the details of one withdrawal record. The record id arrives as the "wid" intent extra
 * through open, and initViews sets the title and starts a single fetch. The response fills the
 * bound TextViews. The loaded record is kept in withdrawHistory so that a tap on the transaction
 * id can pass it to BHUtils.copyTxt. Callbacks are observed on the main thread because they update
 * views and the progress HUD.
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
import com.galmevo.bts.json.airdrop.WithdrawHistoryJson;
import com.galmevo.bts.ui.base.BaseActivity;
import com.galmevo.bts.utils.BHTimeUtils;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.widget.SDProgressHUD;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class CoinPowerWithdrawDetailActivity extends BaseActivity {

    /**
     * The caller supplies the record id, which is stored under the "wid" key that initViews reads
     * back, so both places must use the same key.
     */
    public static void open(Context context, String wid) {
        Intent intent = new Intent(context, CoinPowerWithdrawDetailActivity.class);
        intent.putExtra("wid", wid);
        context.startActivity(intent);
    }

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.tv_withdraw_count)
    TextView tv_withdraw_count;

    @BindView(R.id.tv_cname)
    TextView tv_cname;

    @BindView(R.id.tv_state)
    TextView tv_state;

    @BindView(R.id.tv_service_charge)
    TextView tv_service_charge;

    @BindView(R.id.tv_withdraw_actual_count)
    TextView tv_withdraw_actual_count;

    @BindView(R.id.tv_blockchain_tx_id)
    TextView tv_blockchain_tx_id;

    @BindView(R.id.tv_submit_time)
    TextView tv_submit_time;

    @BindView(R.id.tv_complete_time)
    TextView tv_complete_time;

    private RewardApi rewardApi = new RewardApi();
    private String wid;
    /**
     * Null until the fetch delivers a record, and null again if the response itself is null;
     * onClick checks it before copying.
     */
    private WithdrawHistoryJson withdrawHistory;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_coin_withdraw_detail;
    }

    @Override
    protected void initViews() {
        // A missing extra leaves wid null, and it is still passed to coinWithdrawDetail.
        wid = getIntent().getStringExtra("wid");
        tv_title.setText(getResources().getString(R.string.power_wallet_detail_title));
        fetchWithdrawDetail();
    }

    @OnClick({R.id.back, R.id.tv_blockchain_tx_id})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_blockchain_tx_id:
                // Taps that come before the fetch returns, or on a record with an empty trade id,
                // do nothing.
                if (withdrawHistory != null && !TextUtils.isEmpty(withdrawHistory.withdraw_trade_id)) {
                    BHUtils.copyTxt(withdrawHistory.withdraw_trade_id);
                    ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.copied));
                }
                break;
        }
    }

    private void fetchWithdrawDetail() {
        SDProgressHUD.showProgressHUB(this);
        rewardApi.coinWithdrawDetail(wid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<WithdrawHistoryJson>() {
            // Left empty because the HUD is dismissed in onNext or onError instead.
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // The HUD is dismissed on failure too, so it does not stay on screen after an
                // error, and the exception message is shown as a toast.
                SDProgressHUD.dismiss(CoinPowerWithdrawDetailActivity.this);
                ToastUtil.showLENGTH_SHORT(e.getMessage());
            }

            @Override
            public void onNext(WithdrawHistoryJson withdrawHistoryJson) {
                // Dismissed before the null check so that a null payload still clears the HUD.
                SDProgressHUD.dismiss(CoinPowerWithdrawDetailActivity.this);
                withdrawHistory = withdrawHistoryJson;
                if (withdrawHistoryJson != null) {
                    tv_withdraw_count.setText(withdrawHistoryJson.withdraw_coin_num);
                    tv_cname.setText(withdrawHistoryJson.cname);
                    tv_blockchain_tx_id.setText(withdrawHistoryJson.withdraw_trade_id);

                    // Only the four listed codes set the text and color; for example, status 15
                    // shows the delayed string in CR. Any other value leaves tv_state as the
                    // layout set it.
                    switch (withdrawHistoryJson.status) {
                        case -10:
                            tv_state.setText(R.string.coin_charge_withdraw_status_fail);
                            tv_state.setTextColor(getResources().getColor(R.color.CR));
                            break;
                        case 10:
                            tv_state.setText(R.string.coin_charge_withdraw_status_pending);
                            tv_state.setTextColor(getResources().getColor(R.color.FBPT_3));
                            break;
                        case 15:
                            tv_state.setText(R.string.coin_charge_withdraw_status_delayed);
                            tv_state.setTextColor(getResources().getColor(R.color.CR));
                            break;
                        case 20:
                            tv_state.setText(R.string.coin_charge_withdraw_status_completed);
                            tv_state.setTextColor(getResources().getColor(R.color.CT_3));
                            break;
                    }


                    // Each amount gets the coin name appended after a space, so "0.5" and "X"
                    // become "0.5 X"; string concatenation prints a null part as "null".
                    tv_service_charge.setText(withdrawHistoryJson.withdraw_service_coin_num+" "+withdrawHistoryJson.cname);
                    tv_withdraw_actual_count.setText(withdrawHistoryJson.withdraw_actual_coin_num+" "+withdrawHistoryJson.cname);


                    // ct and ft are multiplied by 1000L, so the product is computed as a long
                    // before formatting; for example, ct 5 is passed as 5000.
                    tv_submit_time.setText(BHTimeUtils.getWithdrawDetailTimeFormat(withdrawHistoryJson.ct*1000L));
                    tv_complete_time.setText(BHTimeUtils.getWithdrawDetailTimeFormat(withdrawHistoryJson.ft*1000L));
                }
            }
        });
    }
}
