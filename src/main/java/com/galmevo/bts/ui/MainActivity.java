/*
 * Runs the main screen: five bottom tabs, each with a list of page fragments and a parallel list
 * of titles. One page at a time is added to or shown in fl_content while the others stay hidden.
 * initViews builds the pages from AppInstances' config, reopens the saved tab, requests a fresh
 * config and the badge counts, and handles a deep link or push payload. A config reply may rebuild
 * the pages once, reusing old instances where it can. The counts in badgeJson feed the Messages
 * bubble and the messages page, and EventBus events refresh them or change Home's tab text.
 */
package com.galmevo.bts.ui;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentTransaction;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.AppController;
import com.galmevo.bts.R;
import com.galmevo.bts.api.config.BaseApi;
import com.galmevo.bts.api.config.BaseService;
import com.galmevo.bts.api.fixture.FixtureApi;
import com.galmevo.bts.event.RefreshFixtureEvent;
import com.galmevo.bts.event.ShowBonusDialogEvent;
import com.galmevo.bts.event.TabIconRefreshEvent;
import com.galmevo.bts.event.UpdateEvent;
import com.galmevo.bts.json.config.ConfigJson;
import com.galmevo.bts.json.config.OpenAdJson;
import com.galmevo.bts.json.my.BadgeJson;
import com.galmevo.bts.json.fixture.FixtureGuideJson;
import com.galmevo.bts.json.fixture.LeagueJson;
import com.galmevo.bts.json.post.LabelJson;
import com.galmevo.bts.manager.PathManager;
import com.galmevo.bts.socket.ConnectionManager;
import com.galmevo.bts.ui.base.BaseActivity;
import com.galmevo.bts.ui.follow.FollowPostFragment;
import com.galmevo.bts.ui.follow.FollowTagsFragment;
import com.galmevo.bts.ui.follow.HomePostFragment;
import com.galmevo.bts.ui.home.FollowingFragment;
import com.galmevo.bts.ui.home.HotFragment;
import com.galmevo.bts.ui.home.LeagueFragment;
import com.galmevo.bts.ui.msg.MsgFragment;
import com.galmevo.bts.ui.my.MeFragment;
import com.galmevo.bts.ui.post.DiscoverFragment;
import com.galmevo.bts.ui.post.event.HomeRefreshEvent;
import com.galmevo.bts.ui.post.event.TagRefreshEvent;
import com.galmevo.bts.ui.recommend.RecommendFragment;
import com.galmevo.bts.ui.tag.TagFragment;
import com.galmevo.bts.ui.my.MsgActivity;
import com.galmevo.bts.ui.my.event.RefreshBadgeEvent;
import com.galmevo.bts.ui.my.event.RefreshRingEvent;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.OpenActivityUtils;
import com.galmevo.bts.utils.StringUtil;
import com.galmevo.bts.utils.UIUtils;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import org.apache.commons.io.IOUtils;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Callable;

import butterknife.BindView;
import butterknife.OnClick;
import cn.galbelor.appbase.network.HttpEngine;
import okhttp3.Request;
import okhttp3.Response;
import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * The app's home: a bottom bar of tabs (Home, Fixtures, Discover, Messages, Me), each with its
 * pages in a row of titles above them. It fetches the app config and the badge counts.
 */
public class MainActivity extends BaseActivity {

    private static final String EXTRA_URI = "extra_uri";
    private static final String EXTRA_NOTIFY = "extra_notify";

    @BindView(R.id.ll_pages)
    LinearLayout ll_pages;
    @BindView(R.id.tv_msg_badge)
    TextView tv_msg_badge;

    /**
     * The order of this list is the tab index used everywhere: 0 Home, 1 Fixtures, 2 Discover, 3
     * Messages, 4 Me, as filled in initViews.
     */
    private final List<TextView> tabs = new ArrayList<>();
    /**
     * One inner list per tab; pageTitles.get(t).get(i) is the title of pages.get(t).get(i), and
     * addPage keeps the two in step.
     */
    private final List<List<String>> pageTitles = new ArrayList<>();
    private final List<List<Fragment>> pages = new ArrayList<>();
    private int currentTab = -1;
    /**
     * The fragment shown in fl_content, or null when the chosen index has no page; selectPage
     * hides it before showing the next.
     */
    private Fragment currentPage;
    /**
     * The last counts from the server or from a RefreshRingEvent; null until one arrives, which
     * showBadge treats as zero.
     */
    private BadgeJson badgeJson;
    /**
     * The messages page, kept so showBadge can hand it the counts; rebuildPages points it at
     * whichever instance is actually added.
     */
    private MsgFragment msgFragment;
    /**
     * Set on the first visit to Fixtures, so the guide request runs once per activity instance.
     */
    private boolean guideAsked;

    public static void open(Context context) {
        Intent intent = new Intent(context, MainActivity.class);
        // Clears the task so this activity starts fresh as its only screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        context.startActivity(intent);
    }

    /**
     * A deep link: its query names the action, as a scheme page of the app does.
     */
    public static void open(Context context, String uri) {
        Intent intent = new Intent(context, MainActivity.class);
        // With CLEAR_TOP and SINGLE_TOP, an instance already in the task is brought forward and
        // receives the link in onNewIntent instead of being recreated.
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_URI, uri);
        context.startActivity(intent);
    }

    /**
     * A push payload: the JSON of all the notification's extras.
     */
    public static void notifyOpen(Context context, String json) {
        Intent intent = new Intent(context, MainActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP | Intent.FLAG_ACTIVITY_SINGLE_TOP);
        intent.putExtra(EXTRA_NOTIFY, json);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_main;
    }

    @Override
    public boolean enableSwipeBack() {
        return false;
    }

    @Override
    protected void initViews() {
        tabs.add((TextView) findViewById(R.id.tab_home));
        tabs.add((TextView) findViewById(R.id.tab_fixture));
        tabs.add((TextView) findViewById(R.id.tab_discover));
        tabs.add((TextView) findViewById(R.id.tab_msg));
        tabs.add((TextView) findViewById(R.id.tab_me));
        // Pages must exist before selectTab, which reads their titles and fragments.
        buildPages();
        // Reopens the tab saved by the last selectTab; an out-of-range saved value falls back to 0
        // there.
        selectTab(AppInstances.getCommonPreference().getInt(com.galmevo.bts.common.Constants.KEY_TAB_INDEX, 0));
        fetchConfig();
        fetchBadge();
        // The count bubble of the Messages tab opens the messages hub with the counts.
        tv_msg_badge.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                MsgActivity.open(MainActivity.this, badgeJson);
            }
        });
        // The extras are removed once handled, so reading this same intent object again finds
        // nothing to open.
        handleIntent(getIntent());
        getIntent().removeExtra(EXTRA_URI);
        getIntent().removeExtra(EXTRA_NOTIFY);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        handleIntent(intent);
    }

    private void handleIntent(Intent intent) {
        String uri = intent.getStringExtra(EXTRA_URI);
        String notify = intent.getStringExtra(EXTRA_NOTIFY);
        // A link wins over a push payload when both are present.
        if (!TextUtils.isEmpty(uri)) {
            Uri data = Uri.parse(uri);
            JSONObject args = new JSONObject();
            // Every query parameter becomes a string field; for a repeated key getQueryParameter
            // keeps the first value, so a=1&b=2&a=3 gives {"a":"1","b":"2"}.
            for (String key : data.getQueryParameterNames()) {
                args.put(key, data.getQueryParameter(key));
            }
            OpenActivityUtils.openActivity(this, args.toJSONString(), false, true);
        } else if (!TextUtils.isEmpty(notify)) {
            OpenActivityUtils.openActivity(this, notify, true, false);
        }
    }

    /**
     * The pages of each tab; the config's labels and leagues add pages to Home and Fixtures.
     */
    private void buildPages() {
        pageTitles.clear();
        pages.clear();
        for (int i = 0; i < tabs.size(); i++) {
            pageTitles.add(new ArrayList<String>());
            pages.add(new ArrayList<Fragment>());
        }
        // Expects AppInstances.configJson to be set; its label and league lists may each be null,
        // and then they add nothing.
        ConfigJson config = AppInstances.configJson;
        addPage(0, getString(R.string.rec_str1), RecommendFragment.newInstance());
        addPage(0, getString(R.string.tab_discover), DiscoverFragment.newInstance());
        if (config.show_labels != null) {
            for (LabelJson label : config.show_labels) {
                addPage(0, label.name, HomePostFragment.newInstance(label.query_str));
            }
        }
        addPage(0, getString(R.string.followed_text), FollowPostFragment.newInstance());
        addPage(1, getString(R.string.hot), HotFragment.newInstance());
        addPage(1, getString(R.string.followed_text), FollowingFragment.newInstance());
        if (config.show_leagues != null) {
            for (LeagueJson league : config.show_leagues) {
                addPage(1, league.name, LeagueFragment.newInstance(league.league_id));
            }
        }
        addPage(2, getString(R.string.tab_discover), TagFragment.newInstance());
        addPage(2, getString(R.string.followed_text), FollowTagsFragment.newInstance());
        msgFragment = MsgFragment.newInstance();
        addPage(3, getString(R.string.tab_msg), msgFragment);
        addPage(4, getString(R.string.tab_me), MeFragment.newInstance());
    }

    private void addPage(int tab, String title, Fragment page) {
        pageTitles.get(tab).add(title);
        pages.get(tab).add(page);
    }

    @OnClick({R.id.tab_home, R.id.tab_fixture, R.id.tab_discover, R.id.tab_msg, R.id.tab_me})
    public void onTabClick(View view) {
        // indexOf compares against the views stored in initViews; an unknown view gives -1, which
        // selectTab turns into 0.
        int index = tabs.indexOf(view);
        // A tap on the tab already showing refreshes the page in view (the pages check that they are the one).
        if (index != currentTab) {
            selectTab(index);
        } else if (index == 0) {
            EventBus.getDefault().post(new HomeRefreshEvent());
        } else if (index == 1) {
            EventBus.getDefault().post(new RefreshFixtureEvent());
        } else if (index == 2) {
            EventBus.getDefault().post(new TagRefreshEvent());
        }
    }

    private void selectTab(int index) {
        // Covers both a stale saved index and the -1 from onTabClick; for example, a saved 7 shows
        // Home.
        if (index < 0 || index >= tabs.size()) {
            index = 0;
        }
        currentTab = index;
        for (int i = 0; i < tabs.size(); i++) {
            tabs.get(i).setSelected(i == index);
        }
        // Saved on every switch so the next launch reopens this tab in initViews.
        AppInstances.getCommonPreference().edit().putInt(com.galmevo.bts.common.Constants.KEY_TAB_INDEX, index).apply();
        // The title row is rebuilt from scratch for each tab, and each title captures its own page
        // index in the final local.
        ll_pages.removeAllViews();
        List<String> titles = pageTitles.get(index);
        for (int i = 0; i < titles.size(); i++) {
            final int page = i;
            TextView title = new TextView(this);
            title.setText(titles.get(i));
            title.setGravity(Gravity.CENTER);
            int padding = UIUtils.dpToPx(10);
            title.setPadding(padding, padding, padding, padding);
            title.setTextColor(getResources().getColorStateList(R.color.tab_text));
            title.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    selectPage(page);
                }
            });
            ll_pages.addView(title);
        }
        ll_pages.setVisibility(titles.size() > 1 ? View.VISIBLE : View.GONE);
        selectPage(0);
        if (index == 1 && !guideAsked) {
            guideAsked = true;
            fetchFixtureGuide();
        }
    }

    /**
     * The first visit to the fixtures asks for the first-bet guide; BaseActivity shows its dialog.
     */
    private void fetchFixtureGuide() {
        // Failures are dropped; guideAsked stays true, so a failed guide is not requested again by
        // this instance.
        new FixtureApi().fixtureGuide()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FixtureGuideJson>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(FixtureGuideJson json) {
                        EventBus.getDefault().post(new ShowBonusDialogEvent(json));
                    }
                });
    }

    private void selectPage(int index) {
        // Reads currentTab, so callers must set it first, as selectTab does.
        List<Fragment> tabPages = pages.get(currentTab);
        for (int i = 0; i < ll_pages.getChildCount(); i++) {
            ll_pages.getChildAt(i).setSelected(i == index);
        }
        // A page that scrolls far tells its state again once shown; the others leave Home's tab as it is.
        showHomeRefresh(false);
        // Pages are added once and afterwards only hidden and shown, so each keeps its views and
        // loaded state across switches.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        if (currentPage != null) {
            currentPage.setUserVisibleHint(false);
            transaction.hide(currentPage);
        }
        currentPage = index < tabPages.size() ? tabPages.get(index) : null;
        if (currentPage != null) {
            if (currentPage.isAdded()) {
                transaction.show(currentPage);
            } else {
                transaction.add(R.id.fl_content, currentPage);
            }
        }
        // The state-loss commit lets this run from late callbacks such as rebuildPages after a
        // config reply.
        transaction.commitAllowingStateLoss();
        // Runs the transaction now so the fragment is attached before the visibility hint posted
        // below.
        getSupportFragmentManager().executePendingTransactions();
        // The page shown gets the visible hint a pager gives its current page (the pages load lazily on it),
        // once it is resumed.
        final Fragment shown = currentPage;
        ll_pages.post(new Runnable() {
            @Override
            public void run() {
                // Skips the hint if another selectPage replaced the page before this ran, or if
                // the page is not resumed yet.
                if (shown != null && shown == currentPage && shown.isResumed()) {
                    shown.setUserVisibleHint(true);
                }
            }
        });
        // The messages page may only now have a view, so the counts are pushed again after every
        // switch.
        showBadge();
    }

    /**
     * The saved config is already in use (AppController); a fresh one is stored for the next start
     * and its update info goes to the update dialog.
     */
    private void fetchConfig() {
        HttpEngine.getInstance().create(BaseService.class).config()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<ConfigJson>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(ConfigJson configJson) {
                        // This is decided from the old config before it is replaced: the pages are
                        // rebuilt only when the old config had no labels and no leagues, even if
                        // the new one has none either.
                        boolean newPages = AppInstances.configJson.show_labels == null && AppInstances.configJson.show_leagues == null;
                        AppInstances.configJson = configJson;
                        if (newPages) {
                            rebuildPages();
                        }
                        // Stored as JSON under key_config for the next start; the in-memory copy
                        // has already been swapped above.
                        AppInstances.getCommonPreference().edit().putString("key_config", JSON.toJSONString(configJson)).apply();
                        EventBus.getDefault().post(new UpdateEvent(configJson.update));
                        cacheOpenAd(configJson.open_ad);
                        // The socket connection starts only after a config arrives; a failed
                        // request leaves it unstarted and everything else unchanged.
                        ConnectionManager.instance().start();
                    }
                });
    }

    /**
     * Downloads the open-screen ad to where SplashActivity looks for it (the URL's MD5 plus its
     * extension, in the saved pictures dir) and stores its size, which the splash checks.
     */
    private void cacheOpenAd(OpenAdJson openAdJson) {
        // Both image sizes must be present; otherwise nothing is cached.
        if (openAdJson == null || TextUtils.isEmpty(openAdJson.img_short) || TextUtils.isEmpty(openAdJson.img_long)) {
            return;
        }
        // Screens taller than 16:9 take the long image: 2340/1080 is about 2.17 and picks
        // img_long, while 1920/1080 equals 16/9 and, not being greater, picks img_short.
        final String url = ((float) UIUtils.getScreenHeight() / (float) UIUtils.getScreenWidth()) > (16f / 9f) ? openAdJson.img_long : openAdJson.img_short;
        // The extension is everything from the last dot, so a URL ending in ad.jpg gives .jpg;
        // with no dot nothing is cached.
        if (url.lastIndexOf(".") < 0) {
            return;
        }
        final File file = new File(PathManager.instance().getSavePicDir() + StringUtil.toMD5Hex(url) + url.substring(url.lastIndexOf(".")));
        // A file whose length matches the stored size counts as complete and is not downloaded
        // again.
        if (file.exists() && file.length() == AppInstances.getCommonPreference().getLong("key_open_ad_size", 0)) {
            return;
        }
        Observable.fromCallable(new Callable<Long>() {
            @Override
            public Long call() throws Exception {
                Response response = AppController.getInstance().buildCommonHttpClient().newCall(new Request.Builder().url(url).build()).execute();
                if (!response.isSuccessful()) {
                    response.close();
                    throw new IOException("HTTP " + response.code());
                }
                try (InputStream in = response.body().byteStream(); OutputStream out = new FileOutputStream(file)) {
                    IOUtils.copy(in, out);
                }
                // The size is saved only after the whole body is copied, so a partly written file
                // does not match it.
                return file.length();
            }
        }).subscribeOn(Schedulers.io()).subscribe(new Subscriber<Long>() {
            @Override
            public void onCompleted() {
            }

            @Override
            public void onError(Throwable e) {
                // Removes any partly written file; the stored size is left as it was.
                file.delete();
            }

            @Override
            public void onNext(Long size) {
                // With no observeOn this runs on the io thread; the value written is the one the
                // existence check above compares against.
                AppInstances.getCommonPreference().edit().putLong("key_open_ad_size", size).apply();
            }
        });
    }

    /**
     * The first config of an install brings the label and league pages.
     */
    private void rebuildPages() {
        // The old pages are collected before buildPages replaces every list with new instances.
        List<Fragment> old = new ArrayList<>();
        for (List<Fragment> tabPages : pages) {
            old.addAll(tabPages);
        }
        buildPages();
        // A page without arguments that the new set has too is kept (its loads are under way); the others go.
        FragmentTransaction transaction = getSupportFragmentManager().beginTransaction();
        for (Fragment page : old) {
            boolean kept = false;
            for (List<Fragment> tabPages : pages) {
                // An old page takes the first new slot of its exact class that still holds a new
                // instance; the old.contains check stops two old pages from claiming one slot, and
                // the displaced new instance is never added.
                for (int i = 0; i < tabPages.size() && !kept && page.getArguments() == null; i++) {
                    if (tabPages.get(i).getClass() == page.getClass() && !old.contains(tabPages.get(i))) {
                        tabPages.set(i, page);
                        kept = true;
                    }
                }
            }
            // If the old messages page survives, msgFragment must point back at it, because
            // buildPages set it to the unused new one.
            if (kept && page instanceof MsgFragment) {
                msgFragment = (MsgFragment) page;
            }
            // Old pages with no slot are removed if they were added, so they do not stay hidden in
            // fl_content.
            if (!kept && page.isAdded()) {
                transaction.remove(page);
            }
        }
        if (currentPage != null) {
            currentPage.setUserVisibleHint(false);
            transaction.hide(currentPage);
        }
        transaction.commitAllowingStateLoss();
        currentPage = null;
        // Rebuilds the title row with the new labels or leagues and shows the tab's first page.
        selectTab(currentTab);
    }

    private void fetchBadge() {
        // The last-flash time defaults to 0 when none is stored; a failed request keeps the
        // previous counts.
        new BaseApi().badge(0, AppInstances.getCommonPreference().getLong(com.galmevo.bts.common.Constants.KEY_LAST_FLASH, 0))
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<BadgeJson>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                    }

                    @Override
                    public void onNext(BadgeJson json) {
                        badgeJson = json;
                        showBadge();
                    }
                });
    }

    private void showBadge() {
        // In review mode the messages page shows no notice count, and neither does the tab.
        int count = badgeJson == null ? 0 : badgeJson.new_likes_to_me + badgeJson.new_cmt_to_me
                + (AppInstances.configJson.android_in_review ? 0 : badgeJson.new_notices_to_me);
        // Example: 2 likes, 3 comments and 4 notices show 9, or 5 in review mode; a count of zero
        // hides the bubble.
        tv_msg_badge.setText(String.valueOf(count));
        tv_msg_badge.setVisibility(count > 0 ? View.VISIBLE : View.GONE);
        // The messages page takes counts only once it has a view; before its first showing, the
        // call from selectPage covers it.
        if (badgeJson != null && msgFragment != null && msgFragment.getView() != null) {
            msgFragment.setBadge(badgeJson);
        }
    }

    /**
     * A Home page scrolled far down: Home's tab turns to its refresh look, which a tap on it does.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void showHomeRefresh(TabIconRefreshEvent event) {
        showHomeRefresh(event.isNeedRefresh);
    }

    private void showHomeRefresh(boolean refresh) {
        // The refresh text shows only while Home is the current tab; on any other tab, or when the
        // flag is false, Home's plain text returns.
        tabs.get(0).setText(refresh && currentTab == 0 ? R.string.tab_home_refresh : R.string.tab_home);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshBadge(RefreshBadgeEvent event) {
        fetchBadge();
    }

    /**
     * A count read on the messages page or hub: the tab's bubble drops it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshRing(RefreshRingEvent event) {
        badgeJson = event.badgeJson;
        showBadge();
    }
}
