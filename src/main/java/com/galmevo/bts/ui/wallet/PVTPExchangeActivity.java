/*
 * Converts an amount from one coin code to another. The two codes come from the intent, or else
 * from scheme arguments. The pair decides the wording and the direction held in isBtcToPvtp.
 * coinWalletChange loads the balance, rate, fee and precisions into mWithdrawInfoJson and only
 * then enables the input field. The text watcher turns typed text into input (scaled by unit in
 * one direction) and cost_num, and updates the preview, the over-balance warning and whether apply
 * is selectable. apply checks those values again and submits cost_num, finishing the screen on
 * success.
 */
package com.galmevo.bts.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmevo.bts.R;
import com.galmevo.bts.api.reward.RewardApi;
import com.galmevo.bts.json.reward.CoinWalletChangeInfoJson;
import com.galmevo.bts.json.reward.ToastMsgJson;
import com.galmevo.bts.ui.base.BaseActivity;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.TypeFaceInstances;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.widget.BHAlertDialog;
import com.galmevo.bts.widget.SDProgressHUD;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 * PVTP兑换
 */
public class PVTPExchangeActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;

    @BindView(R.id.scroll_view)
    ScrollView scroll_view;

    @BindView(R.id.tv_unit)
    TextView tv_unit;

    @BindView(R.id.fl_del_count)
    View fl_del_count;

    @BindView(R.id.et_count)
    EditText et_count;

    @BindView(R.id.tv_coin_to_coin)
    TextView tv_coin_to_coin;

    @BindView(R.id.tv_use_count)
    TextView tv_use_count;

    @BindView(R.id.tv_charge)
    TextView tv_charge;

    @BindView(R.id.tv_transfer_count)
    TextView tv_transfer_count;

    @BindView(R.id.tv_cost_count)
    TextView tv_cost_count;

    @BindView(R.id.ll_simple_hint)
    View ll_simple_hint;

    @BindView(R.id.tv_tip1)
    TextView tv_tip1;

    @BindView(R.id.tv_tip2)
    TextView tv_tip2;

    @BindView(R.id.tv_tip3)
    TextView tv_tip3;

    @BindView(R.id.ll_apply)
    View ll_apply;

    @BindView(R.id.tv_apply)
    TextView tv_apply;

    @BindView(R.id.tv_withdraw_all)
    TextView tv_withdraw_all;

    @BindView(R.id.tv_withdraw_too_much)
    TextView tv_withdraw_too_much;

    private RewardApi rewardApi = new RewardApi();

    private String from_ccode;

    private String to_ccode;

    /**
     * Set only by showDepositBtcBtn; while true, the tv_withdraw_all button opens the deposit
     * screen instead of filling in the maximum amount.
     */
    private boolean isShowDeposit;

    /**
     * 是BTC转PVTP吗
     */
    private boolean isBtcToPvtp;

    /**
     * Null until coinWalletChange succeeds; the watcher and the fill-max button check it, while
     * apply relies on the field being disabled until it is set.
     */
    private CoinWalletChangeInfoJson mWithdrawInfoJson;

    private String minimum_exchange_tip;

    /**
     * Multiplier for typed amounts when isBtcToPvtp is false: typing 2 gives input 2000, and the
     * unit label reads "* 1000 " plus the coin name.
     */
    private int unit = 1000;

    public static void open(Context context, String from_ccode, String to_ccode) {
        Intent intent = new Intent(context, PVTPExchangeActivity.class);
        intent.putExtra("from_ccode", from_ccode);
        intent.putExtra("to_ccode", to_ccode);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_pvtp_exchange;
    }


    @Override
    protected void initViews() {

        from_ccode = getIntent().getStringExtra("from_ccode");
        to_ccode = getIntent().getStringExtra("to_ccode");

        // The scheme fallback is used only when both extras are empty; if either one was given,
        // both keep their intent values.
        if (TextUtils.isEmpty(from_ccode) && TextUtils.isEmpty(to_ccode)) {
            from_ccode = (String) parseJsonArgsFromScheme("from_ccode");
            to_ccode = (String) parseJsonArgsFromScheme("to_ccode");
        }

        // Only this exact pair gets the redemption wording; every other pair, including the
        // reverse pair, gets the exchange wording.
        if (TextUtils.equals(from_ccode, "100004") && TextUtils.equals(to_ccode, "100030")) {
            tv_title.setText(R.string.power_pvtp_redemption);
            minimum_exchange_tip = "Minimum redemption ";
            tv_withdraw_all.setText(R.string.power_pvtp_redemption_all);
            tv_apply.setText(R.string.power_pvtp_redemption_upper);
        } else {
            tv_title.setText(R.string.power_pvtp_exchange);
            minimum_exchange_tip = "Minimum exchange ";
            tv_withdraw_all.setText(R.string.power_pvtp_exchange_all);
            tv_apply.setText(R.string.power_pvtp_exchange_upper);
        }

        isBtcToPvtp = TextUtils.equals(from_ccode, "100030") && TextUtils.equals(to_ccode, "100004");
        // Input stays disabled until the change info arrives, so the watcher normally runs with
        // mWithdrawInfoJson set.
        et_count.setEnabled(false);
        et_count.addTextChangedListener(watcher);

        coinWalletChange();

        // Any touch on the scroll view hides the keyboard; returning false lets the scroll view
        // still handle the gesture.
        scroll_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                UIUtils.hideSoftInput(PVTPExchangeActivity.this);
                return false;
            }
        });
    }

    /**
     * A single load that is not kept in a subscription; on error only a toast appears, and the
     * amount field stays disabled.
     */
    private void coinWalletChange() {
        rewardApi.coinWalletChangeInfo(from_ccode, to_ccode).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<CoinWalletChangeInfoJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                    }

                    @Override
                    public void onNext(CoinWalletChangeInfoJson withdrawInfoJson) {
                        mWithdrawInfoJson = withdrawInfoJson;

                        if (isBtcToPvtp) {
                            tv_unit.setText(" " + mWithdrawInfoJson.to_cname);
                            // cost_num is still 0 here, so the deposit decision rests only on the
                            // balance against 1/rate.
                            showDepositBtcBtn();
                        } else {
                            tv_unit.setText("* " + String.valueOf(unit) + " " + mWithdrawInfoJson.cname);
                        }

                        // The server's minimum message serves both as the field hint and as the
                        // toast apply shows for too small an amount.
                        et_count.setHint(mWithdrawInfoJson.mininum_toast);

                        tv_coin_to_coin.setText(getResources().getString(R.string.power_pvtp_coin_to_coin, mWithdrawInfoJson.cname, mWithdrawInfoJson.to_cname));
                        tv_use_count.setText(getResources().getString(R.string.power_use_count, BHUtils.getCoin(withdrawInfoJson.coin_num_f, withdrawInfoJson.coin_num_precision) + " " + mWithdrawInfoJson.cname));
                        tv_charge.setText(BHUtils.getCoin(withdrawInfoJson.service_coin_num_f, withdrawInfoJson.coin_num_precision) + " " + mWithdrawInfoJson.cname);

                        et_count.setEnabled(true);

                        tv_tip1.setVisibility(View.GONE);
                        tv_tip2.setText(withdrawInfoJson.intro);

                    }
                });
    }

    /**
     * 如果BTC余额太少，就显示存储BTC按钮
     */
    private void showDepositBtcBtn() {
        if (mWithdrawInfoJson == null) {
            return;
        }

        //所有金额转为BTC，计算是否需要显示Deposit button
        if (mWithdrawInfoJson.coin_num_f < (1.0 / mWithdrawInfoJson.rate) || cost_num > mWithdrawInfoJson.coin_num_f) {
            isShowDeposit = true;
            tv_withdraw_all.setText(getResources().getString(R.string.power_pvtp_deposit_coin, mWithdrawInfoJson.cname));

            tv_withdraw_too_much.setVisibility(View.VISIBLE);
            tv_use_count.setVisibility(View.GONE);
        } else {
            isShowDeposit = false;
            tv_withdraw_all.setText(R.string.power_pvtp_exchange_all);
            tv_withdraw_too_much.setVisibility(View.GONE);
            tv_use_count.setVisibility(View.VISIBLE);
        }

    }

    /**
     * Recomputes the preview on every edit; for non-blank text the apply state ends up matching
     * whether the text parses to a positive amount.
     */
    TextWatcher watcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Any non-blank text enables apply first. The parsed value below turns it off again if
            // it is zero or negative, and so does text that does not parse.
            if (s.toString().trim().length() > 0) {
                setBtnApplySelect(true);

            } else {
                setBtnApplySelect(false);

            }

            if (s.toString().trim().length() > 0) {
                fl_del_count.setVisibility(View.VISIBLE);

                // Text that does not parse, such as a lone ".", throws here and turns apply off.
                // input, cost_num and the labels keep their previous values.
                try {
                    // "2.5" gives input 2.5 when isBtcToPvtp is true and 2500 otherwise; a lone
                    // "." throws and lands in the catch below.
                    input = Double.parseDouble(s.toString()) * (isBtcToPvtp ? 1 : unit);
                    setBtnApplySelect(input > 0 ? true : false);
                    if (mWithdrawInfoJson != null) {
                        et_count.setTextSize(24);
                        et_count.setTypeface(TypeFaceInstances.getInstances().getTypeface(3));
                        if (isBtcToPvtp) {
                            //面额不足，显示0
                            if ((input - mWithdrawInfoJson.service_coin_num_f) < 0) {
                                tv_transfer_count.setText("0");
                            } else {
                                tv_transfer_count.setText(BHUtils.getCoin(input, mWithdrawInfoJson.to_coin_num_precision) + " " + mWithdrawInfoJson.to_cname);
                            }
                            // Cost in the source coin is input/rate, rounded to its precision;
                            // cost_num is parsed back from that same string, so the submitted
                            // amount matches the one shown. With rate 2000 and input 5, the cost
                            // is 0.0025.
                            String coinStr = BHUtils.getCoin(input / mWithdrawInfoJson.rate, mWithdrawInfoJson.coin_num_precision);
                            cost_num = Double.parseDouble(coinStr);
                            tv_cost_count.setText(coinStr + " " + mWithdrawInfoJson.cname);

                            // Re-runs the deposit check with the new cost_num, so typing more than
                            // the balance flips the button to deposit.
                            showDepositBtcBtn();
                        } else {
                            //面额不足，显示0
                            if ((input - mWithdrawInfoJson.service_coin_num_f) < 0) {
                                tv_transfer_count.setText("0");
                            } else {
                                // getTransferCoinCount returns (input − fee) × rate: with input
                                // 2000, fee 100 and rate 0.01 the preview reads 19.
                                tv_transfer_count.setText(getTransferCoinCount(input) + " " + mWithdrawInfoJson.to_cname);
                            }
                            // In this direction the amount sent is the scaled input itself.
                            cost_num = input;
                            tv_cost_count.setText(BHUtils.getCoin(input, mWithdrawInfoJson.coin_num_precision) + " " + mWithdrawInfoJson.cname);

                            //无拥额不可使用
                            if (input <= 0) {
                                ll_apply.setSelected(false);
                            } else if (cost_num > mWithdrawInfoJson.coin_num_f) {
                                ll_apply.setSelected(false);
                                tv_withdraw_too_much.setVisibility(View.VISIBLE);
                                tv_use_count.setVisibility(View.GONE);
                            } else {
                                ll_apply.setSelected(true);
                                tv_withdraw_too_much.setVisibility(View.GONE);
                                tv_use_count.setVisibility(View.VISIBLE);
                            }

                        }
                    }
                } catch (Exception e) {
                    setBtnApplySelect(false);
                }

            } else {
                // Empty text resets the field style and the preview and zeroes cost_num; input
                // keeps its last value, but apply is already off.
                fl_del_count.setVisibility(View.GONE);

                et_count.setTextSize(17);
                et_count.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));

                tv_use_count.setVisibility(View.VISIBLE);
                tv_withdraw_all.setVisibility(View.VISIBLE);
                tv_transfer_count.setText("");
                tv_cost_count.setText("");
                cost_num = 0;

                tv_withdraw_too_much.setVisibility(View.GONE);

                // With cost_num back at 0, the deposit button again depends only on the balance.
                if (isBtcToPvtp) showDepositBtcBtn();
            }

        }
    };

    private String getTransferCoinCount(double input) {
        return BHUtils.getCoin((input - mWithdrawInfoJson.service_coin_num_f) * mWithdrawInfoJson.rate, mWithdrawInfoJson.to_coin_num_precision);
    }

    /**
     * Keeps the three views in one selected state; ll_apply's state is what the click handler
     * checks before calling apply.
     */
    private void setBtnApplySelect(boolean select) {
        ll_apply.setSelected(select);
        tv_apply.setSelected(select);

        tv_coin_to_coin.setSelected(select);
    }

    /**
     * Last parsed amount after unit scaling; read by apply and left unchanged when parsing fails.
     */
    double input = 0.0;

    /**
     * Amount in the source coin that apply sends; reset to 0 whenever the field is cleared.
     */
    private double cost_num;

    @OnClick({R.id.back, R.id.ll_apply, R.id.tv_withdraw_all, R.id.fl_del_count})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.fl_del_count:
                // Clearing the text also runs the watcher's empty branch, which resets the same
                // views.
                et_count.setText("");
                fl_del_count.setVisibility(View.GONE);
                tv_cost_count.setText("");
                tv_transfer_count.setText("");
                cost_num = 0;
                break;
            case R.id.ll_apply:
                if (ll_apply.isSelected()) {
                    try {
                        // Any exception thrown by apply is dropped, leaving the screen as it was.
                        apply(input, null);
                    } catch (Exception e) {

                    }
                }

                break;
            case R.id.tv_withdraw_all:

                if (isShowDeposit) {
                    deposit();
                } else {
                    //输入BTC总数
                    if (mWithdrawInfoJson != null) {
                        // Despite the name, this holds the current balance, which fill-max
                        // converts back into typed units.
                        double final_minimum = mWithdrawInfoJson.coin_num_f;

                        if (isBtcToPvtp) {
                            // Truncates: a balance of 0.0123 at rate 2000 gives 24.6, filled as
                            // 24. Setting the text runs the watcher, which recomputes cost_num.
                            int count_value = (int) (mWithdrawInfoJson.rate * final_minimum);
                            et_count.setText(String.valueOf(count_value));
                            et_count.setSelection(et_count.getText().length());
                        } else {
                            // Truncates to whole units: a balance of 25800 with unit 1000 fills in
                            // 25.
                            String val = String.valueOf((int) (final_minimum / unit));
                            et_count.setText(val);
                            et_count.setSelection(et_count.getText().length());
                        }
                    }
                }

                break;
        }
    }

    private void deposit() {
        if (!TextUtils.isEmpty(from_ccode)) {
            CoinDepositActivity.open(this, from_ccode);
        }
    }

    /**
     * Checks by direction, then submits cost_num rather than the input argument. For isBtcToPvtp
     * only the balance is checked; otherwise input, which equals cost_num in that direction, must
     * lie between the minimum and the balance.
     */
    private void apply(double input, String pwd) {

        if (isBtcToPvtp) {
            if (cost_num > mWithdrawInfoJson.coin_num_f) {
                // The dialog states the shortfall, cost_num minus the balance, and its confirm
                // button opens the deposit screen.
                new BHAlertDialog.Builder(this)
                        .setMessage(getResources().getString(R.string.wallet_coin_deposit_dialog_hint, BHUtils.getCoin(cost_num - mWithdrawInfoJson.coin_num_f, mWithdrawInfoJson.coin_num_precision)))
                        .setConfirm(getResources().getString(R.string.power_pvtp_deposit_coin, mWithdrawInfoJson.cname), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                deposit();
                            }
                        }).setCancel(getResources().getString(R.string.cancel_upper), null).show();
                return;
            }
        } else {
            if (input < mWithdrawInfoJson.min_coin_num_f) {
                ToastUtil.showLENGTH_SHORT(mWithdrawInfoJson.mininum_toast);
                return;
            }

            if (input > mWithdrawInfoJson.coin_num_f) {
                ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.wallet_insufficient_balance));
                return;
            }
        }


        // The progress HUD is dismissed in both onError and onNext; on success the server's toast
        // message is shown and the screen closes.
        SDProgressHUD.showProgressHUB(this);
        rewardApi.coinWalletChange(from_ccode, to_ccode, cost_num).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ToastMsgJson>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        SDProgressHUD.dismiss(PVTPExchangeActivity.this);
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                    }

                    @Override
                    public void onNext(ToastMsgJson toastMsgJson) {
                        SDProgressHUD.dismiss(PVTPExchangeActivity.this);
                        ToastUtil.show(toastMsgJson.toast_msg);
                        finish();
                    }
                });
    }

}
