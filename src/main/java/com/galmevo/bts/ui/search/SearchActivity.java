/*
 * Runs a search screen with two panels. The start panel shows hot words fetched from SearchService
 * and up to five stored past searches. The result panel holds five tabs, each a
 * SearchBaseFragment. Every edit of the search box stores the trimmed text in the static key,
 * swaps the panels, and asks the visible, attached tab to search for it. Chip taps and a word from
 * the launch intent feed the same box. On pause the key is saved to history and sent to updateHot;
 * on destroy key is reset and the hot request unsubscribed.
 */
package com.galmevo.bts.ui.search;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.galbelor.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeBackPage;
import com.galmevo.bts.R;
import com.galmevo.bts.api.search.SearchService;
import com.galmevo.bts.common.RefreshListener;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.search.HotDataJson;
import com.galmevo.bts.ui.base.BaseActivity;
import com.galmevo.bts.ui.search.fragment.SearchAllFragment;
import com.galmevo.bts.ui.search.fragment.SearchBaseFragment;
import com.galmevo.bts.ui.search.fragment.SearchLeagueFragment;
import com.galmevo.bts.ui.search.fragment.SearchPlayersFragment;
import com.galmevo.bts.ui.search.fragment.SearchPostFragment;
import com.galmevo.bts.ui.search.fragment.SearchTeamFragment;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.utils.Util;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.FlowLayout;
import com.galmevo.bts.widget.indicator.CommonNavigator;
import com.galmevo.bts.widget.indicator.HomeNavigatorAdapter;
import com.galmevo.bts.widget.indicator.MagicIndicator;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class SearchActivity extends BaseActivity implements RefreshListener, ViewPager.OnPageChangeListener {

    @BindView(R.id.et_search)
    EditText et_search;

    @BindView(R.id.ll_start)
    View ll_start;

    @BindView(R.id.ll_result)
    View ll_result;

    /**
     * Static, so it is shared across instances. It holds the trimmed query, is read by onPause to
     * record history, and is reset to an empty string in onDestroy.
     */
    public static String key;

    public static final String INTENT_WORD = "word";

    @BindView(R.id.iv_delete)
    ImageView iv_delete;

    @BindView(R.id.fl_layout_hot)
    FlowLayout fl_layout_hot;

    @BindView(R.id.fl_layout_history)
    FlowLayout fl_layout_history;

    @BindView(R.id.frame_history)
    View frame_history;


    //搜索结果
    @BindView(R.id.indicator)
    MagicIndicator magicIndicator;
    private HomeNavigatorAdapter navigatorAdapter;
    @BindView(R.id.viewpager)
    ViewPager viewPager;

    private List<String> titles = new ArrayList<>();
    /**
     * Indexed by tab position in the same order as titles. instantiateItem overwrites each slot
     * with the fragment the FragmentManager actually attaches.
     */
    private SearchBaseFragment fragments[] = new SearchBaseFragment[5];  //所有的fragment

    /**
     * When true (from the flash extra), the first non-empty query jumps once to the last tab, and
     * then the flag is cleared.
     */
    private boolean isFlash;

    private int currentItem;

    /**
     * Kept so onDestroy can unsubscribe the hot-word request, after which its onNext no longer
     * touches this activity's views.
     */
    private Subscription hotSubscription;

    public static void open(Context context) {
        Intent intent = new Intent(context, SearchActivity.class);
        context.startActivity(intent);
    }

    /**
     * Opens on the given tab index; 0, the default, leaves the first tab shown.
     */
    public static void open(Context context, int currentItem) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("currentItem", currentItem);
        context.startActivity(intent);
    }

    public static void open(Context context, boolean isFlash) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra("flash", isFlash);
        context.startActivity(intent);
    }

    public static void open(Context context, String word) {
        Intent intent = new Intent(context, SearchActivity.class);
        intent.putExtra(INTENT_WORD, word);
        context.startActivity(intent);
    }

    protected int getLayoutResId() {
        return R.layout.activity_search;
    }

    protected void initViews() {
        titles.add("All");
        titles.add("Leagues");
        titles.add("Teams");
        titles.add("Players");
        titles.add("Buzz");

        isFlash = getIntent().getBooleanExtra("flash", false);

        navigatorAdapter = new HomeNavigatorAdapter(titles);
        CommonNavigator commonNavigator = new CommonNavigator(this);
        commonNavigator.setAdjustMode(false);
        commonNavigator.setAdapter(navigatorAdapter);
        magicIndicator.setNavigator(commonNavigator);

        // With five tabs, a limit of 4 keeps every other tab alive beside the shown one, so
        // switching tabs destroys none.
        viewPager.setOffscreenPageLimit(4);
        viewPager.addOnPageChangeListener(this);
        navigatorAdapter.registerViewPager(viewPager);
        viewPager.setAdapter(new SearchPagerAdapter(getSupportFragmentManager()));
        initFragments();

        String word;
        word = getIntent().getStringExtra(INTENT_WORD);

        // Falls back to a word carried by the launch scheme when the intent has no word extra.
        if (TextUtils.isEmpty(word)) {
            word = (String) parseJsonArgsFromScheme(INTENT_WORD);
        }

        currentItem = getIntent().getIntExtra("currentItem", 0);

        if (currentItem > 0) {
            viewPager.setCurrentItem(currentItem);
        }


        et_search.postDelayed(new Runnable() {
            @Override
            public void run() {
                Util.showSoftInput(et_search, SearchActivity.this);
            }
        }, 300);

        if (isFlash) {
            et_search.setHint("Search flash");
        }

        // The text is set before the TextWatcher below is attached, so no search runs here; key
        // and the panels are set by hand instead.
        if (!TextUtils.isEmpty(word)) {
            et_search.setText(word);
            et_search.setSelection(word.length());
            key = word;
            iv_delete.setVisibility(View.VISIBLE);
            ll_start.setVisibility(View.GONE);
            ll_result.setVisibility(View.VISIBLE);
        }

        et_search.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // Trimmed, so input of only spaces counts as empty and brings back the start
                // panel.
                key = s.toString().trim();
                if (key.length() == 0) {
                    iv_delete.setVisibility(View.GONE);
                    ll_start.setVisibility(View.VISIBLE);
                    ll_result.setVisibility(View.GONE);
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                    ll_start.setVisibility(View.GONE);
                    ll_result.setVisibility(View.VISIBLE);

                    // Example: opened with flash true, typing "a" moves to index titles.size() - 1
                    // = 4 (Buzz) before searching. Later edits stay on whatever tab is then shown.
                    if (isFlash) {
                        viewPager.setCurrentItem(titles.size() - 1);
                        isFlash = false;
                    }

                    // Runs on every edit, so each keystroke sends a fresh search to the visible
                    // tab and a separate analytics report.
                    search();

                    ReportManager.getInstance().clickSearch(key);
                }
            }
        });

        inflateHis();

        fetchHot();

        et_search.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode == KeyEvent.KEYCODE_SEARCH || keyCode == KeyEvent.KEYCODE_ENTER) {
                    Util.hideSoftInput(SearchActivity.this);
                }
                // Returning false lets the EditText still handle the key after the keyboard is
                // hidden.
                return false;
            }
        });

        et_search.postDelayed(new Runnable() {
            @Override
            public void run() {
                Util.showSoftInput(et_search, SearchActivity.this);
            }
        }, 300);
    }

    /**
     * Only a fragment that is both user-visible and added gets search(key, true); other tabs are
     * not searched here. The loop bound is titles.size(), which must not exceed the five slots of
     * fragments.
     */
    private void search() {
        for (int i = 0; i < titles.size(); i++) {
            if (fragments[i].getUserVisibleHint() && fragments[i].isAdded()) {
                fragments[i].search(key, true);
            }
        }
    }

    //初始化fragment
    private void initFragments() {
        fragments[0] = SearchAllFragment.newInstance();
        fragments[1] = SearchLeagueFragment.newInstance();
        fragments[2] = SearchTeamFragment.newInstance();
        fragments[3] = SearchPlayersFragment.newInstance();
        fragments[4] = SearchPostFragment.newInstance();
    }

    /**
     * Rebuilds the history chips, newest first as putHistory stores them, and hides the frame when
     * nothing is stored. Tapping a chip sets the box text, which fires the TextWatcher and so runs
     * the search.
     */
    private void inflateHis() {
        List<String> his = loadHistory();
        if (his.isEmpty()) {
            frame_history.setVisibility(View.GONE);
        } else {
            frame_history.setVisibility(View.VISIBLE);
            fl_layout_history.removeAllViews();
            for (final String his0 : his) {
                TextView view = (TextView) (LayoutInflater.from(SearchActivity.this).inflate(R.layout.view_search_hot, null));
                LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UIUtils.dpToPx(32));
                params.setMargins(0, 0, UIUtils.dpToPx(10), UIUtils.dpToPx(10));
                view.setLayoutParams(params);
                view.setText(his0);
                view.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        et_search.setText(his0);
                        et_search.setSelection(his0.length());
                        UIUtils.hideSoftInput(SearchActivity.this);
                    }
                });

                fl_layout_history.addView(view);
            }
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Runs on every pause with a non-empty key, so the same word is re-saved and re-reported
        // each time the screen is left. The server reply and any error are ignored.
        if (!TextUtils.isEmpty(key)) {
            putHistory(key);
            JSONObject param = new JSONObject();
            param.put("word", key);
            HttpEngine.getInstance().create(SearchService.class)
                    .updateHot(param)
                    .subscribe(new Subscriber<EmptyJson>() {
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

    @Override
    protected void onDestroy() {
        super.onDestroy();
        key = "";
        if (hotSubscription != null) {
            hotSubscription.unsubscribe();
        }
    }

    /**
     * Fetches hot words and, on the main thread, replaces all hot chips with one per word. Chips
     * behave like history chips, and an error leaves the panel as it was.
     */
    private void fetchHot() {
        hotSubscription = HttpEngine.getInstance().create(SearchService.class)
                .hotData()
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<HotDataJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(HotDataJson hotDataJson) {
                        fl_layout_hot.removeAllViews();
                        for (final String hot : hotDataJson.list) {
                            TextView view = (TextView) (LayoutInflater.from(SearchActivity.this).inflate(R.layout.view_search_hot, null));
                            LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, UIUtils.dpToPx(33));
                            params.setMargins(0, 0, UIUtils.dpToPx(10), UIUtils.dpToPx(10));
                            view.setLayoutParams(params);
                            view.setText(hot);
                            view.setOnClickListener(new View.OnClickListener() {
                                @Override
                                public void onClick(View v) {
                                    et_search.setText(hot);
                                    et_search.setSelection(hot.length());
                                    UIUtils.hideSoftInput(SearchActivity.this);
                                }
                            });

                            fl_layout_hot.addView(view);
                        }
                    }
                });
    }


    /**
     * Clearing the box goes back to the start panel through the TextWatcher. iv_his_delete drops
     * the stored history and hides its frame.
     */
    @OnClick({R.id.back, R.id.iv_his_delete, R.id.iv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                UIUtils.hideSoftInput(this);
                    onBackPressed();
                    break;
            case R.id.iv_delete:
                et_search.setText("");
                break;
            case R.id.iv_his_delete:
                AppInstances.getCommonPreference().edit().remove("key_search_history").apply();
                frame_history.setVisibility(View.GONE);
                break;
        }
    }

    /**
     * Maps "more" rows to tabs: TAG_MORE opens index 1 (Leagues) and USER_MORE opens index 2
     * (Teams). Other types are ignored, and a null event or pager is skipped.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void jump(SearchMoreEvent searchMoreEvent) {

        if (searchMoreEvent == null || viewPager == null) {
            return;
        }

        switch (searchMoreEvent.type) {
            case SearchAll.TAG_MORE: //leagues more
                viewPager.setCurrentItem(1);
                break;
            case SearchAll.USER_MORE: //team more
                viewPager.setCurrentItem(2);
                break;
        }
    }

    /**
     * Returns an empty list when nothing is stored; otherwise returns the stored JSON array of
     * strings.
     */
    private List<String> loadHistory() {
        List<String> his = new ArrayList<>();
        String js = AppInstances.getCommonPreference().getString("key_search_history", null);

        if (!TextUtils.isEmpty(js)) {
            his = JSON.parseArray(js, String.class);
        }

        return his;
    }

    /**
     * Keeps a most-recent-first list of at most five distinct words. A repeated word moves to the
     * front: [a,b,x] plus x gives [x,a,b]. A new word goes to the front, and when five are already
     * stored the last is dropped first: [a,b,c,d,e] plus f gives [f,a,b,c,d].
     */
    private void putHistory(String key) {
        List<String> his = new ArrayList<>();
        String js = AppInstances.getCommonPreference().getString("key_search_history", null);

        if (!TextUtils.isEmpty(js)) {
            his = JSON.parseArray(js, String.class);
        }

        // Guards a null parse result so the list operations below always have a list.
        if (his == null) {
            his = new ArrayList<>();
        }

        int index = -1;
        // delete sameone of key in list
        for (int i=0; i<his.size(); i++) {
            if (key.equals(his.get(i))) {
                index = i;
                break;
            }
        }

        if (index != -1) {
            his.remove(index);
            his.add(0, key);
        } else {
            if (his.size() == 5) {
                his.remove(4);
                his.add(0, key);
            } else {
                his.add(0, key);
            }
        }

        AppInstances.getCommonPreference()
                .edit()
                .putString("key_search_history", JSON.toJSONString(his)
                ).apply();
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (magicIndicator != null) {
            magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    @Override
    public void onPageSelected(int position) {
        if (magicIndicator != null) {
            magicIndicator.onPageSelected(position);
        }

        // Swipe-back is enabled only while the first tab is shown and disabled on tabs 1 to 4.
        if (useSwipeBack()) {
            SwipeBackPage page = SwipeBackHelper.getCurrentPage(this);
            if (page != null) {
                if (position == 0) {
                    page.setSwipeBackEnable(true);
                } else {
                    page.setSwipeBackEnable(false);
                }
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {
        if (magicIndicator != null) {
            magicIndicator.onPageScrollStateChanged(state);
        }
    }

    /**
     * Refresh and load-more callbacks are not acted on by this activity.
     */
    @Override
    public void onRefreshed(boolean success, String msg, int datCount, boolean hasMore) {

    }

    @Override
    public void onLoadMore(boolean success, String msg, boolean hasMore) {

    }


    class SearchPagerAdapter extends FragmentPagerAdapter {

        public SearchPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            return fragments[position];
        }

        /**
         * Stores the fragment the FragmentManager returns, which can be an existing one found by
         * tag rather than the instance from getItem. search() then addresses the fragment that is
         * really attached.
         */
        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Object fragment = super.instantiateItem(container, position);
            fragments[position] = (SearchBaseFragment) fragment;
            return fragment;
        }

        /**
         * Tab count follows titles, so titles and the fragments array must stay the same length.
         */
        @Override
        public int getCount() {
            return titles.size();
        }
    }

}
