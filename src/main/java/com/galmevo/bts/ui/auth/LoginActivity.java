/*
 * Runs a login screen that signs the user in with Facebook or Google and then logs in to the app's
 * server with that identity. Google sign-in starts from the button click and returns through
 * onActivityResult to handleGoogleSignInResult. Facebook results are fed through callbackManager
 * in onActivityResult to the LoginManager callback set up in initFB, which fetches the Graph
 * profile and passes it to facebookToUser. Both paths build a UserThirdJson and call loginThird,
 * and setData completes a successful server login and closes the screen. The static
 * successCallback is shared between the open methods, the two completion paths and onDestroy, and
 * the progress HUD is shown before async steps and hidden at their ends.
 */
package com.galmevo.bts.ui.auth;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableString;
import android.text.TextPaint;
import android.text.TextUtils;
import android.text.method.LinkMovementMethod;
import android.text.style.ClickableSpan;
import android.view.View;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.alibaba.fastjson.JSON;
import com.facebook.AccessToken;
import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.GraphRequest;
import com.facebook.GraphResponse;
import com.facebook.HttpMethod;
import com.facebook.login.LoginManager;
import com.facebook.login.LoginResult;
import com.google.android.gms.auth.api.signin.GoogleSignIn;
import com.google.android.gms.auth.api.signin.GoogleSignInAccount;
import com.google.android.gms.auth.api.signin.GoogleSignInClient;
import com.google.android.gms.auth.api.signin.GoogleSignInOptions;
import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;
import com.galmevo.bts.AppController;
import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.api.ServerHelper;
import com.galmevo.bts.json.account.UserAccountJson;
import com.galmevo.bts.json.account.UserThirdJson;
import com.galmevo.bts.ui.base.BaseActivity;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.OpenActivityUtils;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.webview.WebActivity;
import com.galmevo.bts.widget.SDProgressHUD;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;
import org.json.JSONException;
import org.json.JSONObject;

public class LoginActivity extends BaseActivity {

    @BindView(R.id.fl_login_google)
    View fl_login_google;
    @BindView(R.id.tv_tip)
    TextView tv_tip;

    /**
     * Caller codes passed as the KEY_FROM extra; this class only stores the received one in mCode.
     */
    public static final int FROM_GUIDE = 1;
    public static final int FROM_CREATE = 2;
    public static final int FROM_DETAIL = 3;
    public static final int FROM_MEMBER = 4;
    public static final int FROM_ME = 5;
    public static final int FROM_MAIN = 6;
    public static final int FROM_WEB = 7;

    public static final int REQUEST_CODE_REGION = 704;

    /**
     * Static so the callback given to open is still reachable from the new activity instance. Only
     * one is held at a time: a later open call overwrites it. It is cleared after it fires and in
     * onDestroy.
     */
    private static LoginSuccessCallback successCallback;

    public static final String KEY_FROM = "from";

    /**
     * Caller code from the KEY_FROM extra, or 0 when the extra is absent.
     */
    private int mCode;

    /**
     * The facebook and google values go into UserThirdJson.source, and setData stores one of them
     * as the preference key_third_login_name.
     */
    public static final String LOGIN_TYPE_COINBASE = "coinbase";
    private static final String LOGIN_TYPE_FACEBOOK = "facebook";
    public static final String LOGIN_TYPE_GOOGLE = "google";


    /**
     * Starts the screen without setting a callback, so a callback left from an earlier open call
     * stays in place.
     */
    public static void open(Context context, int code) {
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(KEY_FROM, code);
        context.startActivity(intent);
    }

    /**
     * Sets the callback before starting the activity, so it is in place when either login path
     * completes.
     */
    public static void open(Context context, int code, LoginSuccessCallback loginSuccessCallback) {
        successCallback = loginSuccessCallback;
        Intent intent = new Intent(context, LoginActivity.class);
        intent.putExtra(KEY_FROM, code);
        context.startActivity(intent);
    }

    /**
     * Created in initFB; onActivityResult passes every result to it.
     */
    private CallbackManager callbackManager;

    private GoogleSignInClient mGoogleSignInClient;
    /**
     * Request code for Google's sign-in intent; onActivityResult matches results against it.
     */
    private static final int GOOGLE_SIGN_IN = 1;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_login;
    }

    /**
     * Sets up both providers and the legal text. It hides the Google button unless the config flag
     * third_source_google is true, then reads the caller code.
     */
    @Override
    protected void initViews() {
        initFB();
        initGoogle();
        initTip();
        boolean showGoogleLogin = AppInstances.configJson.third_source_google;
        fl_login_google.setVisibility(showGoogleLogin ? View.VISIBLE : View.GONE);
        mCode = getIntent().getIntExtra(KEY_FROM, 0);
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    /**
     * Builds the consent sentence and makes the three policy names clickable. Each span's range
     * comes from the summed lengths of the pieces before it. For example, text1 has 31 characters,
     * so Terms spans 31 to 36. All three spans open the same license page.
     */
    private void initTip() {
        String text1 = "By signing up you agree to our ";
        String text2 = "Terms";
        String text3 = " and that you have read our ";
        String text4 = "Privacy Policy";
        String text5 = " and ";
        String text6 = "Content Policy";
        SpannableString expandSString = new SpannableString(text1 + text2 + text3 + text4 + text5 + text6);
        ContentClickableSpan contentSpan2 = new ContentClickableSpan();
        expandSString.setSpan(contentSpan2, text1.length(), text1.length() + text2.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ContentClickableSpan contentSpan4 = new ContentClickableSpan();
        expandSString.setSpan(contentSpan4, text1.length() + text2.length() + text3.length(), text1.length() + text2.length() + text3.length() + text4.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);
        ContentClickableSpan contentSpan6 = new ContentClickableSpan();
        expandSString.setSpan(contentSpan6, text1.length() + text2.length() + text3.length() + text4.length() + text5.length(), text1.length() + text2.length() + text3.length() + text4.length() + text5.length() + text6.length(), Spannable.SPAN_INCLUSIVE_EXCLUSIVE);

        // ClickableSpan only receives taps when this movement method is set.
        tv_tip.setMovementMethod(LinkMovementMethod.getInstance()); // 设置touch事件
        tv_tip.setHighlightColor(Color.TRANSPARENT); // 设置点击后的颜色为透明
        tv_tip.setText(expandSString);
    }

    /**
     * Runs on the main thread. It fires and clears the pending callback before closing, so a
     * callback is invoked at most once even if setData also runs.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void finishActivity(FinishLoginEvent event) {
        if (event != null) {
            if (null != successCallback) {
                successCallback.loginSuccess();
                successCallback = null;
            }
            finish();
        }
    }

    /**
     * Back only closes the screen. The Google button shows the HUD, then launches Google's sign-in
     * screen, whose result arrives in onActivityResult.
     */
    @OnClick({R.id.back, R.id.fl_login_google})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.fl_login_google:
                // mGoogleSignInClient is assigned in initGoogle; if it is null, a toast is shown
                // instead.
                if (mGoogleSignInClient == null) {
                    ToastUtil.showLENGTH_SHORT("Google login component init failed.");
                } else {
                    showProgress();
                    try {
                        Intent signInIntent = mGoogleSignInClient.getSignInIntent();
                        startActivityForResult(signInIntent, GOOGLE_SIGN_IN);
                    } catch (Exception e) {
                        // failures to launch the sign-in screen are ignored
                    }
                }
                break;
        }
    }

    /**
     * Each result goes first to the Facebook callbackManager, which acts only on its own requests.
     * A GOOGLE_SIGN_IN result is then parsed even if the user cancelled, in which case the task's
     * failure surfaces as an ApiException in handleGoogleSignInResult.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        callbackManager.onActivityResult(requestCode, resultCode, data);
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == GOOGLE_SIGN_IN) {
            showProgress();
            Task<GoogleSignInAccount> task = GoogleSignIn.getSignedInAccountFromIntent(data);
            handleGoogleSignInResult(task);
        }
    }

    /**
     * On success the handler shows the HUD and requests the Graph profile. If that response has an
     * error, or reading it throws, it still logs in with only the user id and token from the login
     * result.
     */
    private void initFB() {
        callbackManager = CallbackManager.Factory.create();
        LoginManager.getInstance().registerCallback(callbackManager,
                new FacebookCallback<LoginResult>() {
                    @Override
                    public void onSuccess(final LoginResult loginResult) {
                        //地址fb完成后转化，去登录服务器
                        if (!SDProgressHUD.isShowing(LoginActivity.this))
                            SDProgressHUD.showProgressHUB(LoginActivity.this);
                        makeFacebookUserRequest(new GraphRequest.Callback() {
                            @Override
                            public void onCompleted(GraphResponse response) {
                                if (response.getError() != null) {
                                    facebookToUser(null, loginResult.getAccessToken().getUserId(), loginResult.getAccessToken().getToken());
                                } else {
                                    try {
                                        JSONObject userObj = response.getJSONObject();
                                        facebookToUser(userObj, loginResult.getAccessToken().getUserId(), loginResult.getAccessToken().getToken());
                                    } catch (Exception e) {
                                        facebookToUser(null, loginResult.getAccessToken().getUserId(), loginResult.getAccessToken().getToken());
                                    }
                                }
                            }
                        });
                    }

                    @Override
                    public void onCancel() {
                        // Cancelling only hides the HUD, without any message.
                        SDProgressHUD.dismiss(LoginActivity.this);
                    }

                    @Override
                    public void onError(FacebookException exception) {
                        ToastUtil.showLENGTH_SHORT(exception.getMessage());
                        SDProgressHUD.dismiss(LoginActivity.this);
                    }
                });

    }

    //fb登录
    private static final String ME_ENDPOINT = "/me";

    /**
     * Asynchronously requests name, email and picture for the current access token; the callback
     * runs when the Graph response arrives.
     */
    public static void makeFacebookUserRequest(GraphRequest.Callback callback) {
        Bundle params = new Bundle();
        params.putString("fields", "name,email,picture");
        GraphRequest request = new GraphRequest(
                AccessToken.getCurrentAccessToken(),
                ME_ENDPOINT,
                params,
                HttpMethod.GET,
                callback
        );
        request.executeAsync();
    }

    /**
     * Converts Graph profile data to a UserThirdJson. With a null user, only the id and token are
     * set and every profile field stays an empty string. First and last name stay empty in every
     * case, since only the combined name is read. A missing name or picture throws JSONException,
     * which only hides the HUD and ends the login, while a missing email is allowed by the has
     * check.
     */
    private void facebookToUser(JSONObject user, String userId, String accessToken) {
        try {
            String id = userId;
            String first_name = "";
            String last_name = "";
            String picture = "";
            String name = "";
            String email = "";
            if (null != user) {
                name = user.getString("name");
                if (user.has("email"))
                    email = user.getString("email");
                Uri pictureUri = Uri.parse(
                        user.getJSONObject("picture")
                                .getJSONObject("data")
                                .getString("url")
                );
                picture = (pictureUri == null) ? "" : pictureUri.toString();
            }

            UserThirdJson userThirdJson = new UserThirdJson(id, accessToken, name, first_name, last_name, email, picture, LOGIN_TYPE_FACEBOOK);
            loginThird(userThirdJson);
        } catch (JSONException je) {
            SDProgressHUD.dismiss(this);
        }
    }

    // google login
    private void initGoogle() {
        GoogleSignInOptions gso =
                new GoogleSignInOptions
                        .Builder(GoogleSignInOptions.DEFAULT_SIGN_IN)
                        .requestProfile()
                        .requestEmail()
                        .requestIdToken("YOUR_GOOGLE_CLIENT_ID.apps.googleusercontent.com")
                        .build();
        mGoogleSignInClient = GoogleSignIn.getClient(this, gso);
    }

    /**
     * getResult rethrows a failed sign-in as ApiException, whose message is shown before the HUD
     * is hidden. A null task shows a failure toast; a null account only hides the HUD. On success,
     * the account's id, ID token, names, email and photo URL become the UserThirdJson; the photo
     * URL is an empty string when there is none.
     */
    private void handleGoogleSignInResult(Task<GoogleSignInAccount> completedTask) {
        if (null == completedTask) {
            SDProgressHUD.dismiss(this);
            ToastUtil.showLENGTH_SHORT("Google login failed.");
        } else {
            try {
                GoogleSignInAccount account = completedTask.getResult(ApiException.class);
                if (null != account) {
                    Uri photoUri = account.getPhotoUrl();
                    String photoUrl = photoUri == null ? "" : photoUri.toString();
                    UserThirdJson userThirdJson = new UserThirdJson(account.getId(),
                            account.getIdToken(),
                            account.getDisplayName(),
                            account.getGivenName(),
                            account.getFamilyName(),
                            account.getEmail(), photoUrl, LOGIN_TYPE_GOOGLE);
                    loginThird(userThirdJson);
                } else {
                    SDProgressHUD.dismiss(this);
                }
            } catch (ApiException e) {
                ToastUtil.showLENGTH_SHORT(e.getMessage());
                SDProgressHUD.dismiss(this);
            }
        }
    }

    /**
     * Shows the HUD only when it is not already visible, so repeated calls across login steps
     * leave a single HUD.
     */
    private void showProgress() {
        if (!SDProgressHUD.isShowing(this))
            SDProgressHUD.showProgressHUB(this);
    }

    /**
     * Sends the provider identity to the server through AccountManager, along with this device's
     * id and an empty string as the fifth argument. Success continues in setData with the server
     * response; failure shows the returned message and hides the HUD.
     */
    private void loginThird(final UserThirdJson user) {
        if (!SDProgressHUD.isShowing(this))
            SDProgressHUD.showProgressHUB(this);
        AccountManager.getInstance().loginThird(
                user.source,
                user.userId,
                user.accessToken,
                AppController.getInstance().deviceID(),
                "",
                user.email,
                user.firstName,
                user.lastName,
                user.name,
                user.picture,
                new AccountManager.AccountCallback() {
                    @Override
                    public void onSuccess(String msg) {
                        setData(msg, user);
                    }

                    @Override
                    public void onError(String msg) {
                        ToastUtil.showLENGTH_SHORT(msg);
                        SDProgressHUD.dismiss(LoginActivity.this);
                    }
                });
    }

    /**
     * Completes a successful login. It records the provider used, storing anything other than
     * facebook as google, and posts LoginStateChangeEvent to subscribers. It fires and clears the
     * caller's callback, then parses the server response and, if it has a non-empty after_scheme,
     * opens that URI before closing this screen.
     */
    private void setData(String msg, UserThirdJson user) {
        SDProgressHUD.dismiss(this);
        String login_name = LOGIN_TYPE_GOOGLE;
        if (TextUtils.equals(user.source, LOGIN_TYPE_FACEBOOK)) {
            login_name = LOGIN_TYPE_FACEBOOK;
        }
        AppInstances.getCommonPreference().edit().putString("key_third_login_name", login_name).apply();
        EventBus.getDefault().post(new LoginStateChangeEvent());
        if (null != successCallback) {
            successCallback.loginSuccess();
            successCallback = null;
        }
        // msg is the server's JSON response; it is parsed only after the callback has already run.
        UserAccountJson json = JSON.parseObject(msg, UserAccountJson.class);
        if (!TextUtils.isEmpty(json.after_scheme)) {
            Uri uri = Uri.parse(json.after_scheme);
            OpenActivityUtils.handleUri(this, uri, false);
        }
        finish();
    }

    /**
     * Every instance opens the same license page; it draws in the CC_1 color with no underline.
     */
    private class ContentClickableSpan extends ClickableSpan {

        @Override
        public void onClick(View widget) {
            WebActivity.open(LoginActivity.this, ServerHelper.getWebAddress("/h5/license"));
        }

        @Override
        public void updateDrawState(TextPaint ds) {
            super.updateDrawState(ds);
            int currentTextColor = getResources().getColor(R.color.CC_1);
            ds.setUnderlineText(false);
            ds.setColor(currentTextColor);
        }
    }


    /**
     * Drops the static callback, so a screen closed without logging in never fires it later.
     */
    @Override
    protected void onDestroy() {
        successCallback = null;
        super.onDestroy();
    }
}
