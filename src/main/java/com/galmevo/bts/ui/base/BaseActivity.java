/*
 * Base screen that fixes the order of setup steps for every activity and shows app-wide pop-ups
 * that arrive as EventBus events. onCreate styles the window, reads JSON arguments from the
 * launching intent, sets up swipe-back, registers on the bus, sets the layout, and then runs
 * initData, ButterKnife binding, initViews and the top toast, stopping early if initData refuses.
 * The toast, update and bonus handlers act only while isResume is true, so only the resumed screen
 * reacts to an event. attachBaseContext applies the saved locale before any resources load, and
 * onDestroy undoes the swipe-back and bus setup.
 */
package com.galmevo.bts.ui.base;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.os.LocaleList;
import android.support.annotation.RequiresApi;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.android.support.statusbar.StatusBarCompat;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeUtils;
import com.galmevo.bts.R;
import com.galmevo.bts.event.RefreshFollowEvent;
import com.galmevo.bts.event.ShowBonusDialogEvent;
import com.galmevo.bts.event.UpdateEvent;
import com.galmevo.bts.json.config.UpdateJson;
import com.galmevo.bts.json.fixture.FixtureJson;
import com.galmevo.bts.ui.MainActivity;
import com.galmevo.bts.ui.auth.LoginActivity;
import com.galmevo.bts.ui.auth.LoginSuccessCallback;
import com.galmevo.bts.ui.fixture.FixtureDetailActivity;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.BHTimeUtils;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.LanguageUtil;
import com.galmevo.bts.utils.ToastEvent;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.BHUpdateDialog;
import com.galmevo.bts.widget.WebImageView;

import java.util.Locale;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import skin.support.SkinCompatManager;

public abstract class BaseActivity extends AppCompatActivity {

    public static final String EXTRA_KEY_JSON_ARGS_FROM_SCHEME = "extra-key-json-args-from-scheme";

    private static Thread mResetHttpStrategyThread;
    private static long sAppEnterBackgroundClockTime;
    private static long sAppEnterBackgroundUnixTime;
    private static long sAppEnterForegroundClockTime;
    private static long sAppEnterForegroundUnixTime;
    private static boolean sIsInBackground = true;
    private static Object mThreadLock = new Object();

    /**
     * True from onResume until onPause, onStop or onDestroy; the event handlers use it to decide
     * whether this screen is the one in front.
     */
    public boolean isResume;
    /**
     * 当前皮肤
     */
    private String skin_2;
    private JSONObject joArgFromScheme;

    /**
     * Returning 0 skips setContentView, leaving the subclass to set its own content.
     */
    protected abstract int getLayoutResId();

    protected abstract void initViews();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Subclasses can override enableStatusBarColor to return false and keep the status bar as
        // it is.
        if (enableStatusBarColor()) {
            StatusBarCompat.setLightStatusBar(getWindow(), SkinCompatManager.getInstance().isLightMode());
        }

        if (Build.VERSION.SDK_INT < 16) {
            getWindow().clearFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        }
        super.onCreate(savedInstanceState);

        if (getIntent() != null) {
            // Parsed once here so that parseJsonArgsFromScheme can read single keys later without
            // parsing again.
            joArgFromScheme = JSON.parseObject(getIntent().getStringExtra(EXTRA_KEY_JSON_ARGS_FROM_SCHEME));
        }

        if(useSwipeBack()) {
            // The result of the translucency conversion is passed on negated to the swipe page,
            // and the swipe edge and sensitivity values are used as they stand.
            boolean isTranslucent = SwipeUtils.convertActivityFromTranslucent(this);
            SwipeBackHelper.onCreate(this);
            SwipeBackHelper.getCurrentPage(this).setSwipeEdgePercent(0.15f).setSwipeSensitivity(1.0f).setSwipeRelateEnable(true).setPageTranslucent(!isTranslucent);
        }

        //保存当前皮肤的名字
        skin_2 = SkinCompatManager.getInstance().getCurSkinName();

        // Registered before the layout and initViews, so events posted during setup can reach this
        // screen; onDestroy unregisters.
        EventBus.getDefault().register(this);
        if (getLayoutResId() != 0) {
            setContentView(getLayoutResId());
        }
        // When initData returns false the screen finishes, and binding, initViews and initToast
        // are all skipped, so the toast views stay unset.
        if (!initData(savedInstanceState)) {
            finish();
        } else {
            // Binding comes before the Back-view loop below because the loop decides visibility by
            // whether binding attached a click listener.
            ButterKnife.bind(this);
            if (getLayoutResId() == R.layout.layout_list) {
                // The list screens share this layout and each binds its own Back view: only that one shows.
                for (int id : new int[]{R.id.iv_back, R.id.back_iv, R.id.back, R.id.iv_action}) {
                    View back = findViewById(id);
                    back.setVisibility(back.hasOnClickListeners() ? View.VISIBLE : View.GONE);
                }
            }
            initViews();

            // Runs after the content view is set, because it looks up the window's content
            // container to attach the toast to.
            initToast();
        }
    }

    /**
     * Returns null when no arguments were parsed or the key is absent; the cast is unchecked, so a
     * type mismatch surfaces as a ClassCastException where the caller assigns the result.
     */
    protected <T> T parseJsonArgsFromScheme(String key) {
        if (joArgFromScheme != null && joArgFromScheme.containsKey(key)) {
            return (T) joArgFromScheme.get(key);
        }

        return null;
    }

    private int toastHeight;
    private View toastView;
    private TextView tv_message;
    private ViewGroup container;
    private Animation mTopInAnimation;
    private Animation mTopOutAnimation;
    private boolean isToastShow;
    /**
     * Builds the toast once per screen: a view that covers the status bar plus 44 dp, with top
     * padding equal to the status bar so the text sits below it.
     */
    private void initToast() {
        mTopInAnimation = AnimationUtils.loadAnimation(this, R.anim.top_dialog_in);
        mTopOutAnimation = AnimationUtils.loadAnimation(this, R.anim.top_dialog_out);
        container = (ViewGroup) findViewById(android.R.id.content);
        toastView = LayoutInflater.from(this).inflate(R.layout.dialog_toast, null);
        tv_message = (TextView) toastView.findViewById(R.id.tv_message);

        // For example, if dpToPx(44) gives 132 px and the status bar is 72 px, the toast is 204 px
        // tall.
        toastHeight = UIUtils.dpToPx(44) + getResources().getDimensionPixelSize(R.dimen.status_bar_height);
        ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, toastHeight);
        toastView.setPadding(0, getResources().getDimensionPixelSize(R.dimen.status_bar_height), 0, 0);
        toastView.setLayoutParams(params);
    }
    /**
     * Shows the message only on the resumed screen; while one toast is up, further events are
     * dropped rather than queued.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void toast(ToastEvent toastEvent) {
        if (toastEvent != null) {
            if (isResume) {//是当前的activity
                if(!isToastShow) {
                    tv_message.setText(toastEvent.message);
                    container.addView(toastView);
                    toastView.startAnimation(mTopInAnimation);
                    isToastShow = true;
                    // After 2000 ms the out-animation is started, the view is removed and the flag
                    // is cleared, so the next event can show.
                    container.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            toastView.startAnimation(mTopOutAnimation);
                            container.removeView(toastView);
                            isToastShow = false;
                        }
                    }, 2000);
                }
            }
        }
    }

    /**
     * Ignored while an update dialog from this screen is already showing or the screen is not in
     * front.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateApp(UpdateEvent updateEvent) {
        if (updateEvent.updateJson != null && isResume) {
            if (!isDialogShow) {
                update(updateEvent.updateJson);
            }
        }
    }

    /**
     * When checkNeedUpdate rejects the announced version, the preference flag stored under that
     * version string is cleared instead of a dialog being shown.
     */
    private void update(UpdateJson update) {
        if (update != null && !TextUtils.isEmpty(update.ver)) {
            if (BHUtils.checkNeedUpdate(update.ver)) {
                if (isResume) {
                    showUpdateDialog(update);
                }
            } else {
                AppInstances.getCommonPreference().edit().remove(update.ver).apply();
            }
        }
    }

    private boolean isDialogShow;
    /**
     * A preference keyed by the version string records that an optional prompt was shown. The
     * forced branch never writes it, so while checkNeedUpdate accepts force_version the
     * non-cancelable dialog comes back on each update event. The optional branch writes it, so
     * that version is offered only once.
     */
    private void showUpdateDialog(UpdateJson update) {
        if (!AppInstances.getCommonPreference().getBoolean(update.ver, false)) {
            if(!TextUtils.isEmpty(update.force_version) && BHUtils.checkNeedUpdate(update.force_version)) {
                BHUpdateDialog dialog = new BHUpdateDialog(this);
                dialog.setCancelable(false);
                dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BHUtils.startGooglePlayStore(BaseActivity.this, update.url);
                    }
                });
                dialog.showDialog(update.log, update.ver);
                isDialogShow = true;
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isDialogShow = false;
                    }
                });
            } else {
                BHUpdateDialog dialog = new BHUpdateDialog(this);
                dialog.setCancelable(true);
                dialog.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        BHUtils.startGooglePlayStore(BaseActivity.this, update.url);
                    }
                });
                dialog.showDialog(update.log, update.ver);
                isDialogShow = true;
                dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
                    @Override
                    public void onDismiss(DialogInterface dialog) {
                        isDialogShow = false;
                    }
                });
                AppInstances.getCommonPreference().edit().putBoolean(update.ver,true).apply();
            }
        }
    }


    public AlertDialog dailyBonusDialog;
    /**
     * Builds and shows the first-bet dialog for a fixture with its three back odds, and reports
     * view, close and click.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showBonusDialog(ShowBonusDialogEvent showBonusDialogEvent) {
        // At least three selections are needed because indexes 0, 1 and 2 are read below; any
        // missing link in the chain drops the event.
        if (showBonusDialogEvent.fixtureGuideJson == null || showBonusDialogEvent.fixtureGuideJson.fixture == null
                || showBonusDialogEvent.fixtureGuideJson.fixture.league == null
                || showBonusDialogEvent.fixtureGuideJson.match_odd == null
                || showBonusDialogEvent.fixtureGuideJson.match_odd.selections == null
                || showBonusDialogEvent.fixtureGuideJson.match_odd.selections.size() < 3){
            return;
        }
        // 审核阶段不显示
        if (AppInstances.configJson.android_in_review) {
            return;
        }
        // Dismisses an earlier bonus dialog so that only one is on screen.
        if (dailyBonusDialog != null && dailyBonusDialog.isShowing()) {
            dailyBonusDialog.dismiss();
        }
        // The width is the screen minus 32 dp and is applied only after show().
        int width = UIUtils.getScreenWidth() - UIUtils.dpToPx(32);

        final FixtureJson fixtureJson = showBonusDialogEvent.fixtureGuideJson.fixture;
        View contentView = LayoutInflater.from(this).inflate(R.layout.dialog_daily_bonus, null);
        dailyBonusDialog = new AlertDialog.Builder(this).create();
        dailyBonusDialog.setView(contentView);
        // A transparent window background lets the layout's own background define the dialog's
        // look.
        dailyBonusDialog.getWindow().setBackgroundDrawable(new ColorDrawable(0));
        dailyBonusDialog.setCanceledOnTouchOutside(true);
        // Consuming every key, Back included, means the dialog closes only by touching outside,
        // the close button or the content click.
        dailyBonusDialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
            @Override
            public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
                return true;
            }
        });

        View ll_container = contentView.findViewById(R.id.ll_container);
        TextView tv_fixture = (TextView) contentView.findViewById(R.id.tv_fixture);
        TextView tv_desc = (TextView) contentView.findViewById(R.id.tv_desc);
        WebImageView wiv_left = (WebImageView) contentView.findViewById(R.id.wiv_left);
        TextView tv_score = (TextView) contentView.findViewById(R.id.tv_score);
        WebImageView wiv_right = (WebImageView) contentView.findViewById(R.id.wiv_right);
        TextView tv_status =  (TextView) contentView.findViewById(R.id.tv_status);
        TextView tv_left =  (TextView) contentView.findViewById(R.id.tv_left);
        TextView tv_mid =  (TextView) contentView.findViewById(R.id.tv_mid);
        TextView tv_right =  (TextView) contentView.findViewById(R.id.tv_right);
        tv_fixture.setText(fixtureJson.league.name);
        tv_desc.setText(fixtureJson.desc);
        wiv_left.setImageURI(fixtureJson.local_team.cover);
        wiv_right.setImageURI(fixtureJson.visitor_team.cover);
        // For NS the score slot shows the start time, with st in seconds turned into milliseconds
        // (90 becomes 90000). ET and LIVE show the score and the minute. Any other status leaves
        // both texts as inflated.
        if (TextUtils.equals("NS", fixtureJson.time_status)) {
            tv_score.setText(BHTimeUtils.getHHMMTimeFormat(fixtureJson.st * 1000L));
            tv_status.setText("UPCOMING");
        } else if (TextUtils.equals("ET",fixtureJson.time_status) || TextUtils.equals("LIVE",fixtureJson.time_status)) {
            tv_score.setText(fixtureJson.local_team_score + " - " + fixtureJson.visitor_team_score);
            tv_status.setText(fixtureJson.time_minute + "\'");
        }
        tv_left.setText(String.valueOf(showBonusDialogEvent.fixtureGuideJson.match_odd.selections.get(0).back_odds));
        tv_mid.setText(String.valueOf(showBonusDialogEvent.fixtureGuideJson.match_odd.selections.get(1).back_odds));
        tv_right.setText(String.valueOf(showBonusDialogEvent.fixtureGuideJson.match_odd.selections.get(2).back_odds));
        View iv_close = contentView.findViewById(R.id.iv_close);

        iv_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dailyBonusDialog.dismiss();
                ReportManager.getInstance().closeFirstBetPopup(fixtureJson.fixture_id);
            }
        });
        ll_container.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The login request code is 100, and the callback opens the fixture detail once
                // login succeeds; the dialog is also dismissed right after the login screen is
                // opened.
                LoginActivity.open(BaseActivity.this, 100, new LoginSuccessCallback() {
                    @Override
                    public void loginSuccess() {
                      FixtureDetailActivity.open(BaseActivity.this, fixtureJson.fixture_id, true);
                        dailyBonusDialog.dismiss();
                    }
                });
                ReportManager.getInstance().clickFirstBetPopup(fixtureJson.fixture_id);
                dailyBonusDialog.dismiss();
            }
        });
        // Bottom padding is 5% of the screen height; a 1920 px screen gives 96 px.
        int bottom = (int) (UIUtils.getScreenHeight() * 0.05);
        contentView.setPadding(0,0,0,bottom);

        if (!dailyBonusDialog.isShowing()) {
            dailyBonusDialog.show();
            dailyBonusDialog.getWindow().setLayout(width, ViewGroup.LayoutParams.WRAP_CONTENT);
            ReportManager.getInstance().viewFirstBetPopup(fixtureJson.fixture_id);
        }
        // Every way of closing, including touch outside, posts RefreshFollowEvent.
        dailyBonusDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                EventBus.getDefault().post(new RefreshFollowEvent());
            }
        });
    }
    /**
     * 设置 Activity 是否允许侧方向滑动销毁
     *
     * @return 默认支持，子类可重写
     */

    public boolean enableSwipeBack() {
        // Subclasses return false to turn off swipe-back.
        return true;
    }

    /**
     * Final, so onCreate, onPostCreate and onDestroy always agree on whether the swipe helper is
     * in use and its calls stay paired.
     */
    public final boolean useSwipeBack() {
        //5.0以上使用该功能
        return enableSwipeBack() && Build.VERSION.SDK_INT >= 21;
    }

    /**
     * enable color into status bar
     */
    protected boolean enableStatusBarColor() {
        return true;
    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        if(useSwipeBack()) {
            SwipeBackHelper.onPostCreate(this);
        }
    }


    /**
     * 初始化数据
     */
    protected boolean initData(Bundle savedInstanceState) {
        // Return false to finish the screen before binding and initViews.
        return true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isResume = true;
    }

    @Override
    protected void onPause() {
        super.onPause();
        isResume = false;
    }

    @Override
    protected void onStop() {
        super.onStop();
        isResume = false;
    }

    /**
     * The parent check has no body, so this always returns false here; an override returning true
     * makes onBackPressed stop at once.
     */
    protected boolean dismissDialogIfNeeded() {
        boolean dismissStatus = false;
        Activity parentActivity = getParent();
        if (parentActivity instanceof MainActivity) {
        }
        return dismissStatus;
    }

    @Override
    public void onBackPressed() {
        if (dismissDialogIfNeeded()) {
            return ;
        }
        // A screen nested in MainActivity hands Back to that parent.
        Activity parentActivity = getParent();
        if (parentActivity instanceof MainActivity) {
            parentActivity.onBackPressed();
        } else {
            // With exactly one fragment entry the screen finishes instead of popping to an empty
            // container.
            if(getSupportFragmentManager().getBackStackEntryCount() == 1) {
                finish();
            } else {
                if (!isFinishing()) {
                    try {
                        // The pop is asynchronous, so the count checked next still includes the
                        // entry being popped; with 2 entries the count stays 2 and super is not
                        // called, and only with 0 entries does super.onBackPressed run.
                        getSupportFragmentManager().popBackStack();
                    } catch (Exception ex) {
                        ex.printStackTrace();
                    }
                }
                if (getSupportFragmentManager().getBackStackEntryCount() == 0) {
                    try {
                        super.onBackPressed();
                    } catch (Exception e) {}
                }
            }
        }
    }

    @Override
    protected void onDestroy() {
        isResume = false;

        if(useSwipeBack()) {

            SwipeBackHelper.onDestroy(this);
        }

        try {
            // Any exception, such as a ClassCastException when the view with that id is of another
            // type, is ignored so that destruction carries on.
            BHRefreshLayout refreshLayout = (BHRefreshLayout) findViewById(R.id.refreshlayout);
            if (refreshLayout != null) {
                //防止内存泄漏
                refreshLayout.getRecyclerView().getLayoutManager().removeAllViews();
            }
        } catch (Exception e) {}

        super.onDestroy();

        // Unregisters only when registered, and only after the superclass teardown.
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Subscriber with no body, delivered on the posting thread.
     */
    @Subscribe(threadMode = ThreadMode.POSTING)
    public void emptyEvent(EmptyEvent event) {
        //一个空方法，不需要添加任何代码

    }

    @Override
    protected void attachBaseContext(Context newBase) {
        // The locale context is swapped in before super, so every resource this screen loads uses
        // the saved language.
        newBase = languageWork(newBase);
        super.attachBaseContext(newBase);
    }

    /**
     * apply the saved app locale to the context on Android O and above
     *
     * @param context
     * @return
     */
    private Context languageWork(Context context) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            context = updateResources(context);
        }

        return context;
    }

    @RequiresApi(api = Build.VERSION_CODES.O)
    private Context updateResources(Context context) {
        Resources resources = context.getResources();
        Locale locale = LanguageUtil.getLocale(context);
        // With no saved locale the context passes through unchanged.
        if (locale == null) {

            return context;
        }

        Configuration configuration = resources.getConfiguration();
        configuration.setLocale(locale);
        // The locale list holds only the chosen locale, so resource lookup falls back to no other
        // language.
        configuration.setLocales(new LocaleList(locale));
        context = context.createConfigurationContext(configuration);

        return context;
    }
}
