/*
 * Shows the deposit address for one coin code, both as text and as a QR code, with an optional
 * countdown that fetches a fresh order when the address expires. The code comes from the "ccode"
 * extra or, when that is empty, from the scheme arguments. coinChargeOrder fetches the order and
 * show renders it. The runnable ticks once a second on tv_deposit_title's message queue and
 * fetches again at zero, which renders again through show. onDestroy removes the pending tick and
 * cancels the request.
 */
package com.galmevo.bts.ui.wallet;

import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.Html;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmevo.bts.R;
import com.galmevo.bts.api.reward.RewardApi;
import com.galmevo.bts.json.readmini.CoinChargeOrderJson;
import com.galmevo.bts.ui.base.BaseActivity;
import com.galmevo.bts.ui.post.detail.PostDetailActivity;
import com.galmevo.bts.utils.BHTimeUtils;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.QRCodeUtil;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.widget.BHAlertDialog;
import com.galmevo.bts.widget.SDProgressHUD;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class CoinDepositActivity extends BaseActivity {
    @BindView(R.id.iv_deposit_qr_code)
    ImageView iv_deposit_qr_code;
    @BindView(R.id.tv_deposit_title)
    TextView tv_deposit_title;
    @BindView(R.id.tv_deposit_address)
    TextView tv_deposit_address;
    @BindView(R.id.tv_deposit_update_address_countdown)
    TextView tv_deposit_update_address_countdown;
    @BindView(R.id.tv_tip)
    TextView tv_tip;
    @BindView(R.id.tv_copy)
    TextView tv_copy;
    @BindView(R.id.tv_how_to_deposit)
    TextView tv_how_to_deposit;
    private CoinChargeOrderJson coinChargeOrder;
    private String ccode;
    private RewardApi rewardApi = new RewardApi();
    /**
     * Seconds left before the address expires; the runnable takes one off on each tick.
     */
    private int seconds;
    /**
     * Each fetch overwrites this with the newest request, so onDestroy cancels only the latest
     * one.
     */
    private Subscription orderSubscription;

    public static void open(Context context, String ccode) {
        Intent intent = new Intent(context, CoinDepositActivity.class);
        intent.putExtra("ccode", ccode);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_coin_deposit;
    }

    @Override
    protected void initViews() {
        ccode = getIntent().getStringExtra("ccode");
        if (TextUtils.isEmpty(ccode)) {
            ccode = (String) parseJsonArgsFromScheme("ccode");
        }
        coinChargeOrder();
        tv_copy.setSelected(true);
        tv_how_to_deposit.setSelected(true);
    }

    private void coinChargeOrder() {
        SDProgressHUD.showProgressHUB(this);
        orderSubscription = rewardApi.coinChargeOrder(ccode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CoinChargeOrderJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        SDProgressHUD.dismiss(CoinDepositActivity.this);
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                    }

                    @Override
                    public void onNext(CoinChargeOrderJson coinChargeOrderJson) {
                        SDProgressHUD.dismiss(CoinDepositActivity.this);
                        // Stored even when null; show then leaves the screen untouched.
                        coinChargeOrder = coinChargeOrderJson;
                        show();
                    }
                });
    }

    private void show() {
        if (coinChargeOrder != null) {
            tv_copy.setVisibility(View.VISIBLE);
            tv_how_to_deposit.setVisibility(View.VISIBLE);
            tv_deposit_title.setText(coinChargeOrder.coin_name + " Address");
            if (TextUtils.isEmpty(coinChargeOrder.address)) {
                iv_deposit_qr_code.setVisibility(View.GONE);
            } else {
                iv_deposit_qr_code.setVisibility(View.VISIBLE);
                // QR image 136dp square, drawn only for a non-empty address.
                iv_deposit_qr_code.setImageBitmap(QRCodeUtil.createQRImage(coinChargeOrder.address, UIUtils.dpToPx(136), UIUtils.dpToPx(136)));
            }
            tv_deposit_address.setText(coinChargeOrder.address);
            if (coinChargeOrder.show_time) {
                // Any pending tick is removed first, so a second call to show after a refetch
                // never runs two countdown loops.
                tv_deposit_title.removeCallbacks(runnable);
                // expires_t is in epoch seconds. For example, if it lies 90 seconds past the
                // current time, seconds becomes 90. An expired address returns early, which also
                // skips the tip text below.
                seconds = coinChargeOrder.expires_t - (int) (System.currentTimeMillis() / 1000L);
                if (seconds <= 0) {
                    ToastUtil.showLENGTH_SHORT("Address expired");
                    return;
                }
                tv_deposit_update_address_countdown.setVisibility(View.VISIBLE);
                tv_deposit_title.post(runnable);
            } else {
                tv_deposit_update_address_countdown.setVisibility(View.GONE);
                tv_deposit_title.removeCallbacks(runnable);
            }
            // The HTML tip is used first and the plain one only when it is missing; if both are
            // empty, tv_tip keeps its text.
            if (!TextUtils.isEmpty(coinChargeOrder.info_h5)) {
                tv_tip.setText(Html.fromHtml(coinChargeOrder.info_h5));
            } else if (!TextUtils.isEmpty(coinChargeOrder.info)) {
                tv_tip.setText(coinChargeOrder.info);
            }
        }
    }

    /**
     * The first run comes at once through post and subtracts before drawing. Starting from 3, it
     * shows 2, then 1 after one second, then 0 after another, and at 0 it fetches again without
     * reposting, so the countdown restarts only through show.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            seconds--;
            tv_deposit_update_address_countdown.setText("auto updates " + BHTimeUtils.getMiningTime(seconds));
            if (seconds <= 0) {
                coinChargeOrder();
            } else {
                tv_deposit_title.postDelayed(this, 1000);
            }
        }
    };

    /**
     * A dialog with only a confirm button; the copied toast is shown when it is dismissed, however
     * that happens.
     */
    private void showCopyAddressDialog() {
        new BHAlertDialog.Builder(this).setMessage(getResources().getString(R.string.wallet_coin_deposit_address_copy_dialog))
                .setConfirm(getResources().getString(R.string.confirm_upper), null)
                .setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        ToastUtil.showLENGTH_SHORT("Address has been copied!");
                    }
                })
                .setHideCancelButton(true)
                .show();
    }

    @OnClick({R.id.back, R.id.tv_copy, R.id.tv_how_to_deposit})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.tv_copy:
                // For the coinbase vendor a dialog is shown first; any other vendor gets the toast
                // at once. In both cases the address is then copied to the clipboard.
                if (coinChargeOrder != null && !TextUtils.isEmpty(coinChargeOrder.address)) {
                    if (TextUtils.equals("coinbase", coinChargeOrder.vendor)) {
                        showCopyAddressDialog();
                    } else {
                        ToastUtil.showLENGTH_SHORT("Address has been copied!");
                    }
                    BHUtils.copyTxt(coinChargeOrder.address);
                }
                break;
            case R.id.tv_how_to_deposit:
                // Opens one fixed post as the deposit guide.
                PostDetailActivity.open(this, "5d075342608eff0290d9b357",false);
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (tv_deposit_title != null) {
            // Removes the pending tick so the countdown cannot trigger a fetch after the screen is
            // gone.
            tv_deposit_title.removeCallbacks(runnable);
        }
        if (orderSubscription != null) {
            orderSubscription.unsubscribe();
        }
    }
}
