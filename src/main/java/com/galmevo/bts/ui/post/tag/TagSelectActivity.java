/*
 * Shows tag groups as swipeable pages under a tab indicator, plus a search box whose results cover
 * the pages, and closes once a tag is picked. initViews wires the search watcher, asks the server
 * for tag groups and builds the search list. When the groups arrive, initPages turns them into a
 * first History page followed by one page per group. A TagSelectEvent reaching tagSelect stores
 * the tag at the front of a history list of at most ten, kept in shared preferences as JSON, then
 * finishes. Both network subscriptions are kept in fields so that a new search or onDestroy can
 * cancel them.
 */
package com.galmevo.bts.ui.post.tag;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.galbelor.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSON;
import com.jude.swipbackhelper.SwipeBackHelper;
import com.jude.swipbackhelper.SwipeBackPage;
import com.galmevo.bts.R;
import com.galmevo.bts.api.tag.TagApi;
import com.galmevo.bts.api.tag.TagService;
import com.galmevo.bts.json.BaseTagJson;
import com.galmevo.bts.json.tag.TagGroupDataJson;
import com.galmevo.bts.json.tag.TagGroupJson;
import com.galmevo.bts.json.tag.TagListJson;
import com.galmevo.bts.ui.base.BaseActivity;
import com.galmevo.bts.ui.tag.TagSelectFragment;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.widget.BHItemDecoration;
import com.galmevo.bts.widget.EmptyView;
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

public class TagSelectActivity extends BaseActivity implements ViewPager.OnPageChangeListener {
    @BindView(R.id.indicator)
    MagicIndicator magicIndicator;
    @BindView(R.id.viewpager)
    ViewPager viewPager;
    @BindView(R.id.et_search)
    EditText editText;
    @BindView(R.id.iv_delete)
    ImageView iv_delete;
    @BindView(R.id.recycler_view)
    RecyclerView recyclerView;
    @BindView(R.id.empty_view)
    EmptyView empty_view;
    @BindView(R.id.fl_search)
    View fl_search;

    private HomeNavigatorAdapter navigatorAdapter;
    private TagSelectAdapter adapter;
    /**
     * Page titles in pager order: index 0 is always "History", then one name per group, so its
     * size is the page count.
     */
    private List<String> titles = new ArrayList<>();
    /**
     * tags holds the saved history JSON read in initPages and is used only to decide which page
     * opens first.
     */
    private String tags,cursor;
    /**
     * Tag groups from the server; page i (for i of at least 1) shows group i - 1, because page 0
     * is history.
     */
    private List<TagGroupJson> list;
    TagApi tagApi = new TagApi();
    /**
     * Read from the "market" extra, and false when the extra is absent, as it is with open().
     */
    private boolean mIsMarket;
    /**
     * Kept so that onDestroy can cancel the group request before any callback touches views after
     * teardown.
     */
    private Subscription tagGroupSubscription;
    /**
     * The search in flight; it is replaced on each new query and cancelled both in search and in
     * onDestroy.
     */
    private Subscription searchSubscription;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tags;
    }

    /**
     * Starts the screen without the "market" extra, so mIsMarket reads false.
     */
    public static void open(Context context){
        Intent intent = new Intent(context,TagSelectActivity.class);
        context.startActivity(intent);
    }

    @Override
    protected void initViews() {
        mIsMarket = getIntent().getBooleanExtra("market", false);
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // The emptiness test uses the text as typed, while the query sent below is
                // trimmed.
                if (editable.toString().length() == 0) {
                    iv_delete.setVisibility(View.INVISIBLE);
                    fl_search.setVisibility(View.GONE);
                    adapter.clear();
                } else {
                    iv_delete.setVisibility(View.VISIBLE);
                    fl_search.setVisibility(View.VISIBLE);
                    // Each change starts a fresh query, and search cancels the previous one first.
                    search(editable.toString().trim());
                }
            }
        });

        // Results are delivered on the main thread because onNext builds views; a failure only
        // shows its message as a toast, and no pages are built.
        tagGroupSubscription = HttpEngine.getInstance().create(TagService.class).tagGroups().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<TagGroupDataJson>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showLENGTH_SHORT(e.getMessage());
            }

            @Override
            public void onNext(TagGroupDataJson tagGroupDataJson) {
                if (tagGroupDataJson != null) {
                    initPages(tagGroupDataJson.list);
                }
            }
        });
        // Creates the result adapter that the watcher clears and search fills; it runs inside
        // initViews, before any typing can fire the watcher.
        initSearch();
    }

    /**
     * Runs one tag query for word and shows either its results, an empty state, or a retryable
     * error in the search frame.
     */
    private void search(String word) {
        // Cancelling the earlier query keeps a slow older response from overwriting the results
        // for newer text.
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        searchSubscription = tagApi.tagQuery(word).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<TagListJson>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                empty_view.setVisibility(View.VISIBLE);
                // The retry reruns the same word, which again cancels any query still running.
                empty_view.showError(new EmptyView.OnErrorClickListener() {
                    @Override
                    public void onErrorClick() {
                        search(word);
                    }
                });
            }

            @Override
            public void onNext(TagListJson tagListJson) {
                // A null or empty list shows the empty state; otherwise the empty view is hidden
                // and the list is handed to the adapter.
                if (tagListJson.list != null && !tagListJson.list.isEmpty()) {
                    empty_view.setVisibility(View.GONE);
                    adapter.setData(tagListJson.list);
                } else {
                    empty_view.setVisibility(View.VISIBLE);
                    empty_view.showEmpty();
                }
            }
        });
    }

    /**
     * Maps page positions to fragments: page 0 is the history list, and page i is group list.get(i
     * - 1). With three groups, titles has four entries and page 2 shows the group at index 1.
     */
    class TagSelectPagerAdapter extends FragmentPagerAdapter {

        public TagSelectPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int i) {
            // Reads the list field, which initPages assigns before it sets this adapter on the
            // pager.
            return i ==0? TagSelectFragment.newInstance("history",1) : TagSelectFragment.newInstance(list.get(i - 1).gid, 1);
        }


        @Override
        public int getCount() {
            return titles.size();
        }


    }


    /**
     * Builds the vertical result list with a divider decoration, attached to the adapter that
     * search fills.
     */
    private void initSearch() {
        adapter = new TagSelectAdapter(this, 1);
        LinearLayoutManager layoutManager = new LinearLayoutManager(this);
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(layoutManager);
        recyclerView.addItemDecoration(new BHItemDecoration());
        recyclerView.setAdapter(adapter);

    }

    /**
     * Builds the pages only for a non-empty group list; a null or empty result leaves the screen
     * without pages.
     */
    private void initPages(List<TagGroupJson> list) {
        if (list != null && !list.isEmpty()) {

            // History comes first, so page positions are group indexes shifted by one.
            titles.add("History");
            // The saved history is read once here, only to pick the opening page.
            tags = AppInstances.getCommonPreference().getString("key_tag_history", null);
            this.list = list;
            for (int i=0;i< list.size();i++){
                titles.add(list.get(i).name);
            }
            // This local adapter belongs to the pager and shadows the search adapter field, which
            // it does not replace.
            TagSelectPagerAdapter adapter = new TagSelectPagerAdapter(getSupportFragmentManager());
            viewPager.setAdapter(adapter);
            navigatorAdapter = new HomeNavigatorAdapter(titles);
            CommonNavigator commonNavigator = new CommonNavigator(this);
            commonNavigator.setAdapter(navigatorAdapter);
            magicIndicator.setNavigator(commonNavigator);
            // The activity itself forwards pager scroll and selection to the indicator through the
            // listener methods below.
            viewPager.addOnPageChangeListener(this);
            navigatorAdapter.registerViewPager(viewPager);

            // With no saved history the pager opens on the first group page, otherwise on History.
            // Since list is non-empty, titles has at least two entries, so both size checks pass
            // here.
            if (TextUtils.isEmpty(tags)) {
                if (titles.size() > 1) {
                    viewPager.setCurrentItem(1);
                }
            } else {
                if (titles.size() > 0) {
                    viewPager.setCurrentItem(0);
                }
            }
        }
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        if (magicIndicator != null) {
            magicIndicator.onPageScrolled(position, positionOffset, positionOffsetPixels);
        }
    }

    /**
     * Besides syncing the indicator, this allows swipe-back only on page 0 and turns it off on
     * every other page, and only when the base class reports that swipe-back is in use.
     */
    @Override
    public void onPageSelected(int position) {
        if (magicIndicator != null) {
            magicIndicator.onPageSelected(position);
        }
        if (useSwipeBack()) {
            SwipeBackPage swipeBackPage = SwipeBackHelper.getCurrentPage(this);
            if (swipeBackPage != null) {
                if (position == 0) {
                    swipeBackPage.setSwipeBackEnable(true);
                } else {
                    swipeBackPage.setSwipeBackEnable(false);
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
     * Back closes the screen; the delete icon empties the field, which makes the watcher hide the
     * results and clear the list.
     */
    @OnClick({R.id.back, R.id.iv_delete})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                finish();
                break;
            case R.id.iv_delete:
                editText.setText("");
                break;
        }
    }

    /**
     * Handles a picked tag on the main thread: a null event or tag is ignored, otherwise the tag
     * is saved to history before the screen closes.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tagSelect(TagSelectEvent event) {
        if (event != null && event.tagJson != null) {
            putHistory(event.tagJson);
            finish();
        }
    }

    /**
     * Moves json to the front of the saved history, matched by tid, keeping at most ten entries
     * when a new one is added. For history [A, B, C], picking B gives [B, A, C]; with ten saved
     * and a new K, the tenth is dropped and K goes first. json.tid must not be null, because
     * equals is called on it.
     */
    private void putHistory(BaseTagJson json) {
        List<BaseTagJson> list = new ArrayList<>();
        String tags = AppInstances.getCommonPreference().getString("key_tag_history", null);
        if (!TextUtils.isEmpty(tags)) {
            list = JSON.parseArray(tags, BaseTagJson.class);
        }
        int j = -1;
        for (int i = 0; i < list.size(); i++) {
            if (json.tid.equals(list.get(i).tid)) {
                j = i;
                break;
            }
        }
        if (j != -1) {
            list.remove(j);
            list.add(0, json);
        } else {
            if (list.size() == 10) {
                list.remove(9);
                list.add(0, json);
            } else {
                list.add(0, json);
            }
        }
        // apply updates the preference in memory at once and writes it to disk in the background.
        AppInstances.getCommonPreference().edit().putString("key_tag_history", JSON.toJSONString(list)).apply();
    }

    @Override
    protected void onDestroy() {
        // Exceptions from the layout manager cleanup are caught and ignored, so the unsubscribes
        // and super.onDestroy still run.
        try {
            if (recyclerView != null) {
                recyclerView.getLayoutManager().removeAllViews();
            }
        } catch (Exception e) {

        }
        // Unsubscribing stops pending callbacks from touching this activity's views after it is
        // destroyed.
        if (tagGroupSubscription != null) {
            tagGroupSubscription.unsubscribe();
        }
        if (searchSubscription != null) {
            searchSubscription.unsubscribe();
        }
        super.onDestroy();
    }

}
