/*
 * Shows a withdrawal form for the asset passed as the wid extra. It loads the balance, minimum,
 * fee and tip texts from AirDropApi, then checks and submits the address, the optional extra field
 * and the amount. The info request in initViews fills mWithdrawInfoJson. The amount watcher and
 * the apply branch of onClick read it to compare the entered amount with the balance, the minimum
 * and the fee. The amount field stays disabled until that response arrives. Both watchers set the
 * selected state of tv_apply, and a click submits only while it is set; every request subscription
 * is kept in compositeDisposable and cleared in onDestroy.
 */
package com.galmevo.bts.ui.wallet;

import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.text.Editable;
import android.text.Html;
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
import com.galmevo.bts.api.account.AccountApi;
import com.galmevo.bts.api.airdrop.AirDropApi;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.airdrop.WithdrawInfoJson;
import com.galmevo.bts.ui.base.BaseActivity;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.TypeFaceInstances;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.widget.BHAlertDialog;
import com.galmevo.bts.widget.SDProgressHUD;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.subscriptions.CompositeSubscription;

/**
 * View fields are assigned by CoinPowerWithdrawApplyActivity_ViewBinding, which requires every id
 * below to exist in the layout with a matching view type.
 */
public class CoinPowerWithdrawApplyActivity extends BaseActivity {
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.et_address)
    EditText et_address;
    @BindView(R.id.et_count)
    EditText et_count;
    @BindView(R.id.tv_unit)
    TextView tv_unit;
    @BindView(R.id.tv_use_count)
    TextView tv_use_count;
    @BindView(R.id.tv_withdraw_all)
    TextView tv_withdraw_all;
    @BindView(R.id.tv_withdraw_too_much)
    TextView tv_withdraw_too_much;
    @BindView(R.id.tv_charge)
    TextView tv_charge;
    @BindView(R.id.tv_transfer_count)
    TextView tv_transfer_count;
    @BindView(R.id.tv_apply)
    TextView tv_apply;
    @BindView(R.id.tv_tip1)
    TextView tv_tip1;
    @BindView(R.id.tv_tip2)
    TextView tv_tip2;
    @BindView(R.id.tv_tip3)
    TextView tv_tip3;
    @BindView(R.id.et_address_other)
    EditText et_address_other;
    @BindView(R.id.scroll_view)
    ScrollView scroll_view;
    /**
     * Clear button for the amount, visible only while the amount field holds non-blank text.
     */
    @BindView(R.id.fl_del_count)
    View fl_del_count;

    private AccountApi accountApi;
    private AirDropApi airDropApi;
    /**
     * Asset key read from the launching intent and sent with both the info request and the apply
     * request.
     */
    private String wid;
    /**
     * Null until the info request delivers; the amount checks that depend on it are skipped while
     * it is null.
     */
    private WithdrawInfoJson mWithdrawInfoJson;
    private String verifyCode;
    private CompositeSubscription compositeDisposable = new CompositeSubscription();
    /**
     * Amount parsed by the apply click and then handed to apply; the watcher parses into its own
     * local instead.
     */
    double input = 0.0;

    /**
     * Puts wid in the intent as the only extra; initViews reads it back under the same key.
     */
    public static void open(Context context, String wid) {
        Intent intent = new Intent(context, CoinPowerWithdrawApplyActivity.class);
        intent.putExtra("wid", wid);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_coin_power_withdraw_apply;
    }

    @Override
    protected void initViews() {
        wid = getIntent().getStringExtra("wid");
        // Amount entry is locked until the info response arrives, so an amount cannot be typed
        // before the limits and the fee are known.
        et_count.setEnabled(false);
        et_address.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Apply looks enabled only when both address and amount are non-blank after
                // trimming; the amount watcher repeats the same test from its side.
                if(s.toString().trim().length()>0&&et_count.getText().toString().trim().length()>0){
                    tv_apply.setSelected(true);
                }else{
                    tv_apply.setSelected(false);
                }
            }
        });
        et_count.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.toString().trim().length()>0&&et_address.getText().toString().trim().length()>0){
                    tv_apply.setSelected(true);
                }else{
                    tv_apply.setSelected(false);
                }
                // A non-blank amount shows the clear button and, once info is loaded, is compared
                // with the balance and reduced by the fee.
                if(s.toString().trim().length()>0){
                    fl_del_count.setVisibility(View.VISIBLE);
                    try {
                        // A value that does not parse, such as "1.2.3", jumps to the catch and
                        // shows the format-error toast.
                        double input = Double.parseDouble(s.toString());
                        if (mWithdrawInfoJson != null) {
                            et_count.setTextSize(24);
                            et_count.setTypeface(TypeFaceInstances.getInstances().getTypeface(3));
                            // Example with balance 10 and fee 0.5: typing 12 hides the available
                            // line and shows the too-much warning; typing 3 shows 2.5 plus the
                            // asset name, formatted to coin_num_precision; typing 0.2 shows 0
                            // because the fee is larger.
                            if (input > mWithdrawInfoJson.coin_num_f) {
                                tv_use_count.setVisibility(View.GONE);
                                tv_withdraw_too_much.setVisibility(View.VISIBLE);
                            } else {
                                tv_use_count.setVisibility(View.VISIBLE);
                                tv_withdraw_too_much.setVisibility(View.GONE);
                                if (input - mWithdrawInfoJson.withdraw_service_coin_num_f < 0) {
                                    tv_transfer_count.setText("0");
                                } else {
                                    tv_transfer_count.setText(BHUtils.getCoin(input - mWithdrawInfoJson.withdraw_service_coin_num_f, mWithdrawInfoJson.coin_num_precision) + " " + mWithdrawInfoJson.cname);
                                }
                            }
                        }
                    } catch (Exception e) {
                        ToastUtil.showLENGTH_SHORT(CoinPowerWithdrawApplyActivity.this.getResources().getString(R.string.withdraw_text_error));
                    }
                }else{
                    // An empty amount restores the smaller default styling, brings back the
                    // available and withdraw-all lines, hides the warning and clears the net
                    // amount.
                    fl_del_count.setVisibility(View.GONE);
                    et_count.setTextSize(17);
                    et_count.setTypeface(Typeface.defaultFromStyle(Typeface.NORMAL));
                    tv_use_count.setVisibility(View.VISIBLE);
                    tv_withdraw_all.setVisibility(View.VISIBLE);
                    tv_withdraw_too_much.setVisibility(View.GONE);
                    tv_transfer_count.setText("");
                }
            }
        });
        airDropApi = new AirDropApi();
        // observeOn delivers the response on the main thread because every callback writes to
        // views.
        compositeDisposable.add(airDropApi.getWithdrawInfo(wid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<WithdrawInfoJson>() {
                               @Override
                               public void onCompleted() {

                               }

                               @Override
                               public void onError(Throwable e) {
                                   // A failed info request only shows a toast; the amount field
                                   // stays disabled and withdraw-all needs the info, so the form
                                   // cannot be submitted.
                                   ToastUtil.showLENGTH_SHORT(e.getMessage());
                               }

                               @Override
                               public void onNext(WithdrawInfoJson withdrawInfoJson) {
                                   mWithdrawInfoJson = withdrawInfoJson;
                                   tv_title.setText(getResources().getString(R.string.power_coin_withdraw_title, withdrawInfoJson.cname));
                                   et_count.setHint(getResources().getString(R.string.power_withdraw_count_tip, BHUtils.getCoin(withdrawInfoJson.withdraw_min_coin_num_f, withdrawInfoJson.coin_num_precision)));
                                   tv_unit.setText(withdrawInfoJson.cname);
                                   tv_use_count.setText(getResources().getString(R.string.power_use_count, BHUtils.getCoin(withdrawInfoJson.coin_num_f, withdrawInfoJson.coin_num_precision)));
                                   tv_charge.setText(BHUtils.getCoin(withdrawInfoJson.withdraw_service_coin_num_f, withdrawInfoJson.coin_num_precision) + " " + mWithdrawInfoJson.cname);
                                   // This is the only place that unlocks amount entry.
                                   et_count.setEnabled(true);
                                   tv_tip1.setText(getResources().getString(R.string.power_withdraw_unit, BHUtils.getCoin(withdrawInfoJson.withdraw_min_coin_num_f, withdrawInfoJson.coin_num_precision) + withdrawInfoJson.cname));
                                   // The HTML text info_h5 is preferred and rendered with
                                   // Html.fromHtml; plain info is the fallback.
                                   if (!TextUtils.isEmpty(mWithdrawInfoJson.info_h5)) {
                                       tv_tip2.setText(Html.fromHtml(withdrawInfoJson.info_h5));
                                   } else {
                                       tv_tip2.setText(withdrawInfoJson.info);
                                   }
                                   tv_tip3.setText(withdrawInfoJson.withdraw_tips);
                                   // When withdraw_tips is empty, the extra address field keeps
                                   // its layout hint.
                                   if (!TextUtils.isEmpty(withdrawInfoJson.withdraw_tips)) {
                                       et_address_other.setHint(withdrawInfoJson.withdraw_tips);
                                   }
                               }
                           }
                ));
        scroll_view.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                UIUtils.hideSoftInput(CoinPowerWithdrawApplyActivity.this);
                // Returning false lets the ScrollView still receive the touch and scroll, while
                // the keyboard is hidden first.
                return false;
            }
        });
    }

    /**
     * A single handler for the four views that the binding class wires up.
     */
    @OnClick({R.id.back,R.id.fl_del_count, R.id.tv_apply, R.id.tv_withdraw_all})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.fl_del_count:
                et_count.setText("");
                fl_del_count.setVisibility(View.GONE);
                break;
            case R.id.tv_apply:
                // The selected state set by the watchers gates submission, so a click with either
                // field blank does nothing.
                if (tv_apply.isSelected()) {
                    try {
                        input = Double.parseDouble(et_count.getText().toString().trim());
                        if (mWithdrawInfoJson != null) {
                            // Checks run minimum first, then balance. With minimum 1 and balance
                            // 10, entering 0.5 shows the first failure toast, 12 shows the second
                            // and 5 reaches apply. Each break leaves the switch without calling
                            // apply.
                            if (mWithdrawInfoJson.withdraw_min_coin_num_f > input) {
                                ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.power_withdraw_failed));
                                break;
                            }
                            if (mWithdrawInfoJson.coin_num_f < input) {
                                ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.power_withdraw_failed1));
                                break;
                            }
                        }
                        apply(input, null);
                    } catch (Exception e) {
                        ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.withdraw_text_error));
                    }
                }
                break;
            case R.id.tv_withdraw_all:
                if (mWithdrawInfoJson != null) {
                    // Writes the full balance at the asset's precision, which fires the amount
                    // watcher, then moves the cursor to the end.
                    et_count.setText(BHUtils.getCoin(mWithdrawInfoJson.coin_num_f, mWithdrawInfoJson.coin_num_precision));
                    et_count.setSelection(et_count.getText().length());
                }
                break;
            case R.id.back:
                finish();
                break;
            default:
                break;
        }
    }

    private final int REQUEST_CODE = 100;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Finishes this form only when the screen started with REQUEST_CODE reports RESULT_OK.
        if (REQUEST_CODE == requestCode) {
            if (resultCode == RESULT_OK) {
                finish();
            }
        }
    }

    /**
     * Sends the withdrawal with the trimmed address and extra field. The progress HUD and the
     * disabled apply button block a second submit until the request ends in onNext or onError.
     */
    private void apply(double input, final String pwd) {
        SDProgressHUD.showProgressHUB(this);
        tv_apply.setEnabled(false);
        compositeDisposable.add(airDropApi.airDropWithdrawApply(wid, input, et_address.getText().toString().trim(), pwd,  et_address_other.getText().toString().trim(),verifyCode)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EmptyJson>() {
                               @Override
                               public void onCompleted() {

                               }

                               @Override
                               public void onError(Throwable e) {
                                   // On failure the message is shown, the HUD is dismissed and the
                                   // button is re-enabled so the user can retry.
                                   ToastUtil.showLENGTH_SHORT(e.getMessage());
                                   SDProgressHUD.dismiss(CoinPowerWithdrawApplyActivity.this);
                                   tv_apply.setEnabled(true);
                               }

                               @Override
                               public void onNext(EmptyJson withdrawInfoJson) {
                                   SDProgressHUD.dismiss(CoinPowerWithdrawApplyActivity.this);
                                   tv_apply.setEnabled(true);
                                   // Stores pwd under key_withdraw_pwd in the common preferences;
                                   // the only caller in this class passes null.
                                   AppInstances.getCommonPreference().edit().putString("key_withdraw_pwd", pwd).apply();
                                   // The success dialog ignores outside touches and the back key
                                   // and has no cancel button, so confirm, which finishes the
                                   // screen, is the only way out.
                                   new BHAlertDialog.Builder(CoinPowerWithdrawApplyActivity.this)
                                           .setCanceledOnTouchOutside(false)
                                           .setConfirm(getString(R.string.confirm_upper), new View.OnClickListener() {
                                               @Override
                                               public void onClick(View v) {
                                                   finish();
                                               }
                                           })
                                           .setTitle("Thank you for your patience")
                                           .setMessage("Withdrawal will be processed within 3 working days.")
                                           .setHideCancelButton(true)
                                           .setDisableKeyBack(true)
                                           .show();
                               }
                           }
                ));
    }

    @Override
    protected void onDestroy() {
        // Pending info and submit requests no longer reach the closed screen.
        compositeDisposable.clear();
        super.onDestroy();
    }
}
