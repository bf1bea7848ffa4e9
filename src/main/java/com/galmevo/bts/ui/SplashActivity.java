/*
 * Runs the launch screen: it caches localized strings, asks for phone-state and storage
 * permissions, then either registers a guest account or, when a token already exists, shows a
 * cached opening ad. Guest registration is retried by a self-reposting runnable every 800 ms until
 * a request returns a user, and isRegistering keeps requests from overlapping. Every path ends in
 * handleSplashOver. It is reached through a delayed kSplashOver message on MyHandler, or through
 * the ad's countdown runnable and click listeners. handleSplashOver routes to MainActivity with a
 * deep link, with the intent extras or with nothing, then finishes, and onDestroy drops any
 * pending callbacks and messages.
 */
package com.galmevo.bts.ui;

import android.Manifest;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;

import cn.galbelor.aop.permission.CheckPermission;
import cn.galbelor.aop.permission.PermissionItem;
import cn.galbelor.aop.permission.PermissionListener;
import cn.galbelor.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.google.firebase.iid.FirebaseInstanceId;
import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.api.account.AccountApi;
import com.galmevo.bts.api.config.BaseService;
import com.galmevo.bts.common.Constants;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.account.GuestAccountJson;
import com.galmevo.bts.json.config.OpenAdJson;
import com.galmevo.bts.manager.PathManager;
import com.galmevo.bts.ui.base.BaseActivity;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.PostReadUtil;
import com.galmevo.bts.utils.StringUtil;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.UIUtils;

import java.io.File;
import java.lang.ref.WeakReference;
import java.util.Set;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class SplashActivity extends BaseActivity {

    @BindView(R.id.iv_lunch) View iv_lunch;
    @BindView(R.id.iv_open_ad) ImageView iv_open_ad;
    @BindView(R.id.tv_open_ad) TextView tv_open_ad;
    /**
     * Set on the first ad tap so later taps are ignored while navigation is underway.
     */
    private boolean isClickAd;

    /**
     * Countdown shown on the skip label; the runnable lowers it by one per tick and leaves the
     * screen when it reaches 0, so 3 gives about three seconds of ad.
     */
    private int show_time_seconds = 3;

    /**
     * Milliseconds used both as the delay before kSplashOver is delivered and as the interval
     * between countdown ticks.
     */
    private int splashDelay = 1000;

    private AccountApi accountApi = new AccountApi();

    /**
     * Delivers the delayed kSplashOver message; MyHandler holds this activity only weakly.
     */
    private Handler mHandler = new MyHandler(this);

    /**
     * Message code for leaving the splash; 0x1b is 27, the value MyHandler's switch matches.
     */
    private static final int kSplashOver = 0x1b;

    /**
     * True while a guest registration request is in flight, so the retry loop does not start a
     * second one.
     */
    private boolean isRegistering;
    /**
     * Set once a registration returns a user; it stops guestRegisterRunnable from reposting
     * itself.
     */
    private boolean isRegisterSuccess;

    /**
     * Retry loop for guest registration: each run calls fetchData, which does nothing while a
     * request is pending, then reschedules itself 800 ms later until isRegisterSuccess is true.
     */
    private Runnable guestRegisterRunnable = new Runnable() {
        @Override
        public void run() {
            if (!isRegisterSuccess){
                fetchData();
                iv_lunch.postDelayed(guestRegisterRunnable,800);
            }
        }
    };

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_splash;
    }

    /**
     * Strings are cached before the permission request, and PostReadUtil's cache load is started
     * unconditionally after the check call, whatever the permission outcome.
     */
    @Override
    protected void initViews() {
        initConstant();
        PermissionItem item = new PermissionItem(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE)
                .deniedMessage("Match365 needs following permissions to run：")
                // 设置拒绝授权后是否需要引导去设置中授权
                .needGotoSetting(true)
                .rationalButton("Confirm")
                // 设置权限被拒绝后，再次向用户解释授权意图时的消息
                .rationalMessage("Those permissions will not leak your private information")
                // 是否在申请授权时忽略不支持的权限
                .runIgnorePermission(true)
                // 设置拒绝授权弹窗上按钮的文本
                .settingText("Go");
        CheckPermission.instance(this).check(item, new PermissionListener() {
            @Override
            public void permissionGranted() {
                // With no stored token the guest registration loop starts; otherwise the push id
                // is sent and the opening ad path decides when to leave.
                try {
                    if (TextUtils.isEmpty(AccountManager.getInstance().getToken())) {
                        iv_lunch.post(guestRegisterRunnable);
                    } else {
                        updatePushId();
                        showOpenAd();
                    }
                }catch (Exception e){
                    // Any exception in the branch above, for example from reading the token or the
                    // ad config, falls back to leaving the splash after splashDelay.
                    updatePushId();
                    mHandler.sendEmptyMessageDelayed(kSplashOver, splashDelay);
                }
            }

            @Override
            public void permissionDenied() {
                // Without the permissions the app does not continue; the activity just closes.
                finish();
            }
        });
        PostReadUtil.getInstance().loadCache();
    }

    /**
     * Copies localized labels into static Constants fields and the toast error text, read from
     * resources in the current locale; it is the first step of initViews.
     */
    private void initConstant(){
        Constants.kTextCopy = getResources().getString(R.string.copy);
        Constants.kTextDelete = getResources().getString(R.string.delete);
        Constants.kTextReport = getResources().getString(R.string.report);
        Constants.kTextCollect = getResources().getString(R.string.save);
        Constants.kTextCollectCancel = getResources().getString(R.string.remove_post);
        Constants.kTextRec = getResources().getString(R.string.good);
        Constants.kTextReply = getResources().getString(R.string.reply);
        Constants.kTextShare = getResources().getString(R.string.share);
        Constants.kTextTop = getResources().getString(R.string.pin_top);
        Constants.kTextTopCancel = getResources().getString(R.string.unpin);
        Constants.kTextRetweet = getResources().getString(R.string.repost);

        Constants.kTextPostCreatePost = getResources().getString(R.string.image);
        Constants.kTextPostCreateLink = getResources().getString(R.string.link);
        Constants.kTextPostCreateText = getResources().getString(R.string.text);
        Constants.kTextPostCreateVideo = getResources().getString(R.string.video);
        Constants.kTextPostCreateVote = getResources().getString(R.string.vote);

        Constants.kTextCommentSortNew = getResources().getString(R.string.new_str);
        Constants.kTextCommentSortHot = getResources().getString(R.string.hot);

        ToastUtil.ERROR_STRING = getResources().getString(R.string.net_error);
    }


    /**
     * Sends the current Firebase token to the server as a push_id field; nothing is sent when the
     * token is null or empty, and the response and any error are ignored.
     */
    private void updatePushId() {
        String refreshedToken = FirebaseInstanceId.getInstance().getToken();
        if (!TextUtils.isEmpty(refreshedToken)) {
            JSONObject object = new JSONObject();
            object.put("push_id", refreshedToken);
            HttpEngine.getInstance().create(BaseService.class).pushId(object).subscribe(new Subscriber<EmptyJson>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                }

                @Override
                public void onNext(EmptyJson emptyJson) {
                }
            });
        }
    }


    /**
     * Starts one guest registration request on the io scheduler and handles the result on the main
     * thread; since guestRegisterRunnable calls it repeatedly, the isRegistering flag turns extra
     * calls into no-ops.
     */
    private void fetchData() {
        if (!isRegistering) {
            isRegistering = true;
            accountApi.guestRegister().subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<GuestAccountJson>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    // Clearing the flag lets the next loop tick try again; the error message is
                    // shown as a short toast.
                    isRegistering = false;
                    ToastUtil.showLENGTH_SHORT(e.getMessage());
                }

                @Override
                public void onNext(GuestAccountJson guestAccountJson) {
                    // A response without a user counts as a failure: isRegisterSuccess stays false
                    // and the loop keeps retrying.
                    if (guestAccountJson != null && guestAccountJson.user != null) {
                        isRegisterSuccess = true;
                        // The account is saved first, then leaving the splash is scheduled
                        // splashDelay later and the push id is reported.
                        AccountManager.getInstance().saveToPreference(guestAccountJson.user);

                        mHandler.sendEmptyMessageDelayed(kSplashOver, splashDelay);
                        updatePushId();
                    }
                    isRegistering = false;
                }
            });
        }
    }

    /**
     * Chooses where to go after the splash. A match365 deep link is passed on as a string. An
     * intent carrying an action extra has all its extras copied into a JSON object and passed as
     * text. Anything else opens MainActivity plainly, and the splash then closes.
     */
    private void handleSplashOver() {
        Uri data = getIntent().getData();
        if (data != null && "match365".equals(data.getScheme())) {
            MainActivity.open(this, data.toString());
        } else if (getIntent().hasExtra("action")) {
            // Every extra is copied, not only action, so the receiver gets all keys of the intent.
            Set<String> keySet = getIntent().getExtras().keySet();
            JSONObject jsonObject = new JSONObject();
            for (String key : keySet) {
                jsonObject.put(key, getIntent().getExtras().get(key));
            }
            MainActivity.notifyOpen(this, JSON.toJSONString(jsonObject));
        } else {
            MainActivity.open(this);
        }
        finish();
    }


    /**
     * Shows the cached opening ad when one applies; each early exit instead schedules kSplashOver
     * after splashDelay, and while android_in_review is set the ad is never shown.
     */
    private void showOpenAd() {
        OpenAdJson openAdJson = AppInstances.configJson.open_ad;
        if (AppInstances.configJson.android_in_review){
            mHandler.sendEmptyMessageDelayed(kSplashOver, splashDelay);
            return;
        }
        //无开屏图片
        if (openAdJson == null || TextUtils.isEmpty(openAdJson.img_short) || TextUtils.isEmpty(openAdJson.img_long)) {
            mHandler.sendEmptyMessageDelayed(kSplashOver, splashDelay);
            return;
        }
        // Seconds since the epoch, compared with start_ts and end_ts inclusively: a time equal to
        // either bound still shows the ad.
        int currentTime = (int) (System.currentTimeMillis() / 1000);
        // 超过开屏显示时间
        if (currentTime < openAdJson.start_ts || currentTime > openAdJson.end_ts) {
            mHandler.sendEmptyMessageDelayed(kSplashOver, splashDelay);
            return;
        } else {
            String url = openAdJson.img_short;
            // Screens taller than 16:9 use img_long. A 1080x2400 screen gives 2.22, above 1.78, so
            // img_long is used. A 1080x1920 screen gives exactly the 16/9 ratio, which is not
            // greater, so img_short is kept.
            if (((float) UIUtils.getScreenHeight() / (float) UIUtils.getScreenWidth()) > (16f / 9f)) {
                url = openAdJson.img_long;
            }
            // Extension including the dot, e.g. .jpg from a URL ending in a.jpg, so the cached
            // file keeps its type.
            String end = url.substring(url.lastIndexOf("."));

            // Cache name is the MD5 hex of the full URL plus that extension, under the picture
            // save directory; if the file is not already there the ad is skipped.
            String pic = PathManager.instance().getSavePicDir() + StringUtil.toMD5Hex(url) + end;
            File file = new File(pic);
            if (!file.exists()) {
                mHandler.sendEmptyMessageDelayed(kSplashOver, splashDelay);
                return;
            } else {
                // The expected byte size stored under key_open_ad_size, 0 if absent, must equal
                // the file length; on a mismatch the file is deleted and the ad is skipped.
                long averageSize = AppInstances.getCommonPreference().getLong("key_open_ad_size", 0);

                if (averageSize != file.length()) {
                    mHandler.sendEmptyMessageDelayed(kSplashOver, splashDelay);
                    file.delete();
                } else {
                    // The first countdown tick is scheduled splashDelay ahead while the label
                    // starts at the full show_time_seconds.
                    Bitmap myBitmap = BitmapFactory.decodeFile(pic);
                    iv_open_ad.setImageBitmap(myBitmap);
                    tv_open_ad.setVisibility(View.VISIBLE);
                    tv_open_ad.postDelayed(runnable, splashDelay);
                    tv_open_ad.setText(String.format(getResources().getString(R.string.splash_open_ad_skip), show_time_seconds));

                    tv_open_ad.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Skip cancels the pending tick so handleSplashOver is not called a
                            // second time by the countdown.
                            tv_open_ad.removeCallbacks(runnable);
                            handleSplashOver();
                        }
                    });
                    iv_open_ad.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (!isClickAd) {
                                isClickAd = true;
                                tv_open_ad.removeCallbacks(runnable);
                                // A match365 link from the ad opens MainActivity with that URI
                                // instead of the intent's own data; a missing or other scheme
                                // falls back to the normal route.
                                if (!TextUtils.isEmpty(openAdJson.scheme)){
                                    Uri uri = Uri.parse(openAdJson.scheme);
                                    if (uri !=null && TextUtils.equals(uri.getScheme(),"match365")){
                                        MainActivity.open(SplashActivity.this, uri.toString());
                                        tv_open_ad.removeCallbacks(runnable);
                                        finish();
                                    }else {
                                        handleSplashOver();
                                    }
                                }else {
                                    handleSplashOver();
                                }
                            }
                        }
                    });
                }
            }
        }

    }

    /**
     * Countdown tick that lowers show_time_seconds, updates the label and reposts itself every
     * splashDelay. Starting from 3 it runs at about 1, 2 and 3 seconds, showing 2, 1 and 0, and
     * leaves the screen on the third run.
     */
    private Runnable runnable = new Runnable() {
        @Override
        public void run() {
            show_time_seconds--;
            tv_open_ad.setText(String.format(getResources().getString(R.string.splash_open_ad_skip), show_time_seconds));
            if (show_time_seconds == 0) {
                handleSplashOver();
            } else {
                tv_open_ad.postDelayed(runnable, splashDelay);
            }
        }
    };

    @Override
    public void finish() {
        super.finish();
        // Applied after super.finish so every exit from this screen uses the slide transition.
        this.overridePendingTransition(R.anim.swipe_slide_in_right, R.anim.swipe_slide_out_left);
    }

    @Override
    protected void onDestroy() {
        // Pending retries, the delayed splash-over message and countdown ticks are all removed so
        // none fires after the activity is destroyed; the null checks guard the bound views.
        super.onDestroy();
        if (iv_lunch != null){
            iv_lunch.removeCallbacks(guestRegisterRunnable);
        }
        mHandler.removeMessages(kSplashOver);
        if (tv_open_ad != null){
            tv_open_ad.removeCallbacks(runnable);
        }
    }

    /**
     * Holds the activity through a WeakReference, so a still-queued delayed kSplashOver message
     * does not keep it reachable; if it has been collected, the message is dropped.
     */
    static class MyHandler extends Handler {
        WeakReference<SplashActivity> mActivity;

        MyHandler(SplashActivity activity) {
            mActivity = new WeakReference<>(activity);
        }

        @Override
        public void handleMessage(Message msg) {
            SplashActivity theActivity = mActivity.get();

            if (theActivity != null) {

                switch (msg.what) {
                    case 27:
                        theActivity.handleSplashOver();
                        break;
                    default:
                        break;
                }
            }

        }
    }
}
