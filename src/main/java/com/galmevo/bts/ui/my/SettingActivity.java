/*
 * Runs the settings screen: a title, the current cache size, a notification switch, and rows for
 * profile, cache clearing and logout. initViews sets up the views once and builds a Google sign-in
 * client only for Google-sourced accounts, and onResume re-syncs the switch on every return.
 * Clicks lead to confirm dialogs whose callbacks clear the cache and re-query its size, or log
 * out. The logout callback broadcasts EventBus events, resets cached preferences, signs out of the
 * third-party provider and closes the screen. autoExchange sends a server flag and mirrors it into
 * the cached user JSON kept in common preferences.
 */
package com.galmevo.bts.ui.my;

import android.content.Context;
import android.content.Intent;
import android.content.res.ColorStateList;
import android.os.Build;
import android.support.v7.widget.SwitchCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.galbelor.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.facebook.AccessToken;
import com.facebook.login.LoginManager;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.api.config.BaseService;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.MemberJson;
import com.galmevo.bts.ui.auth.LoginStateChangeEvent;
import com.galmevo.bts.ui.base.BaseActivity;
import com.galmevo.bts.ui.my.event.RefreshBadgeEvent;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.CacheUtils;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.widget.BHAlertDialog;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class SettingActivity extends BaseActivity {

    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_cacle_size)
    TextView tvCacleSize;
    @BindView(R.id.switch_compat_notification)
    SwitchCompat switch_compat_notification;
    @BindView(R.id.ll_logout)
    View ll_logout;

    /**
     * Lazily filled from the key_user_data preference the first time autoExchange succeeds, then
     * reused by later calls.
     */
    private MemberJson memberJson = null;
    /**
     * System-level notification permission, sampled in onResume and read by the switch listener to
     * decide whether the permission screen must be opened.
     */
    private boolean hasNotificationSetting;

    public static void open(Context context, boolean auto_exchange) {
        Intent intent = new Intent(context, SettingActivity.class);
        // The flag travels as the boolean extra "auto_exchange".
        intent.putExtra("auto_exchange", auto_exchange);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initViews() {
        tv_title.setText(getResources().getString(R.string.setting));
        setCacleSize();
        // Below API 21 the thumb gets one fixed tint from R.color.CM, because
        // ColorStateList.valueOf makes a list with a single colour for every state.
        if(Build.VERSION.SDK_INT < 21){
            ColorStateList colorStateList = ColorStateList.valueOf(getResources().getColor(R.color.CM));
            switch_compat_notification.setThumbTintList(colorStateList);
        }
        // The Google client exists only for Google-sourced accounts. Otherwise mGoogleSignInClient
        // stays null and thirdLoginOut skips the Google sign-out.
        if(TextUtils.equals(AccountManager.getInstance().getAccount().getSource(), "google")) {
            GoogleSignInOptions gso = new GoogleSignInOptions.Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                    .requestEmail()
                    .requestProfile()
                    .build();
            mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
        }

        // Guests have no session to end, so the logout row is hidden for them.
        if (AccountManager.getInstance().getAccount().isGuest()) {
            ll_logout.setVisibility(View.GONE);
        } else {
            ll_logout.setVisibility(View.VISIBLE);
        }

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The preference defaults to true, so a first-time user sees the switch on if the system
        // also allows notifications.
        boolean hasNotificationLocalApp = AppInstances.getCommonPreference().getBoolean("key_has_notification", true);
        hasNotificationSetting = BHUtils.isNotificationEnabled(this);
        // Detach the listener before setChecked. Otherwise the programmatic change would write the
        // preference and could open the permission screen on every resume.
        switch_compat_notification.setOnCheckedChangeListener(null);
        // The switch shows on only when both the in-app choice and the system permission are on.
        // For example, in-app true but system off gives an unchecked switch.
        switch_compat_notification.setChecked(hasNotificationLocalApp && hasNotificationSetting);
        switch_compat_notification.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                AppInstances.getCommonPreference().edit().putBoolean("key_has_notification", isChecked).apply();
                // Turning the switch on while system notifications are off sends the user to the
                // permission screen. On return, onResume re-reads both values.
                if (!hasNotificationSetting && isChecked) {
                    BHUtils.openNotificationPermission(SettingActivity.this);
                }
            }
        });
    }

    private void autoExchange(final boolean autoExchange) {
        JSONObject object = new JSONObject();
        // The request body is a JSON object whose single auto_transfer_pvtp field holds the new
        // value.
        object.put("auto_transfer_pvtp", autoExchange);
        HttpEngine.createAPI(BaseService.class)
                .setAutoExchange(object)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EmptyJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                        // On failure the switch is set back to the opposite of the value that was
                        // sent.
                        switch_compat_notification.setChecked(!autoExchange);
                    }

                    @Override
                    public void onNext(EmptyJson emptyJson) {
                        // Parse the cached user JSON only once. An unparsable cache is blanked so
                        // later reads do not fail again.
                        if (memberJson == null) {
                            String data = AppInstances.getCommonPreference().getString("key_user_data", null);
                            if (!TextUtils.isEmpty(data)) {
                                try {
                                    memberJson = JSON.parseObject(data, MemberJson.class);
                                } catch (Exception e) {
                                    AppInstances.getCommonPreference().edit().putString("key_user_data", "").apply();
                                }
                            }
                        }
                        if (memberJson != null) {
                            // tempJson is the same object as memberJson, so the field change below
                            // also updates the in-memory copy before it is written back.
                            MemberJson tempJson = memberJson;
                            tempJson.auto_transfer_pvtp = autoExchange;
                            AppInstances.getCommonPreference().edit().putString("key_user_data", JSON.toJSONString(tempJson)).apply();
                        }
                    }
                });
    }

    private void setCacleSize() {
        // Errors are ignored, so the label keeps its previous text if the size cannot be computed.
        CacheUtils.getTotalCacheSize().subscribe(new Subscriber<String>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(String cacheSize) {
                tvCacleSize.setText(cacheSize);
            }
        });
    }

    @OnClick({R.id.back, R.id.ll_profile, R.id.ll_clean_cache, R.id.ll_logout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.ll_clean_cache:
                new BHAlertDialog.Builder(this)
                        .setCancel(getResources().getString(R.string.cancel_upper), null)
                        .setConfirm(getResources().getString(R.string.confirm_upper), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                CacheUtils.clearAllCache().subscribe(new Subscriber<Boolean>() {
                                    @Override
                                    public void onCompleted() {

                                    }

                                    @Override
                                    public void onError(Throwable e) {

                                    }

                                    @Override
                                    public void onNext(Boolean aBoolean) {
                                        // Re-query the size after clearing so the label shows the
                                        // new total. This happens whatever Boolean the clear
                                        // emits.
                                        setCacleSize();
                                    }
                                });
                            }
                        })
                        .setMessage(getResources().getString(R.string.clear_cache))
                        .show();
                break;
            case R.id.ll_logout:
                logout();
                break;
            case R.id.ll_profile:
                EditProfileActivity.open(this);
                break;
            default:
                break;
        }
    }

    private void logout() {
        new BHAlertDialog.Builder(this)
                .setCancel(getResources().getString(R.string.cancel_upper), null)
                .setConfirm(getResources().getString(R.string.logout_upper), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        AccountManager.getInstance().logout(new AccountManager.AccountCallback() {
                            @Override
                            public void onSuccess(String msg) {
                                // Subscribers are told the login state changed before any local
                                // data is reset.
                                EventBus.getDefault().post(new LoginStateChangeEvent());
                                // The badge count is zeroed before RefreshBadgeEvent is posted, so
                                // listeners that read the preference see 0.
                                AppInstances.getCommonPreference().edit().putInt("key_me_count",0).apply();
                                EventBus.getDefault().post(new RefreshBadgeEvent());

                                thirdLoginOut();

                                // The cached user JSON is blanked, so a later autoExchange finds
                                // no data to update.
                                AppInstances.getCommonPreference().edit().putString("key_user_data", "").apply();
                                finish();
                            }

                            @Override
                            public void onError(String msg) {
                                // On failure the user stays signed in and the screen stays open.
                                ToastUtil.showLENGTH_SHORT(msg);
                            }
                        });
                    }
                })
                .setMessage(getResources().getString(R.string.logout_out_tip))
                .show();
    }

    /**
     * Created in initViews only for accounts whose source is "google"; null otherwise.
     */
    private GoogleSignInClient mGoogleSignInClient;

    private void thirdLoginOut() {
        // Chooses the provider from the key_third_login_name preference, not the account source.
        // The Google branch therefore also needs a client built in initViews.
        String loginThirdName = AppInstances.getCommonPreference().getString("key_third_login_name", "");
        if (TextUtils.equals(loginThirdName, "google")) {
            GoogleSignInAccount account = GoogleSignIn.getLastSignedInAccount(this);
            if (account != null && mGoogleSignInClient != null) {
                // Signs out and revokes access one after the other without waiting for either
                // result.
                mGoogleSignInClient.signOut();
                mGoogleSignInClient.revokeAccess();
            }
        } else if (TextUtils.equals(loginThirdName, "facebook")) {
            AccessToken accessToken = AccessToken.getCurrentAccessToken();
            if (accessToken != null) {
                // Facebook logout runs only when an access token is present.
                LoginManager.getInstance().logOut();
            }
        }
    }

}
