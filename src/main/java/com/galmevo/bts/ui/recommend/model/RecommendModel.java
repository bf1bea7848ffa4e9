/*
 * Keeps a recommendation feed's adapter in step with the server and with a JSON file cache of at
 * most 40 posts. loadCache shows the cached posts and then calls refresh. refresh replaces the
 * adapter with a non-empty fresh page, writes it to the front of the cache and chains card,
 * history, ad and counter requests; loadMore appends pages to the tail. After each cache save,
 * fetchOperateData pulls counters for up to 100 adapter items, and refreshCache copies them into
 * the file. Network callbacks run on the main thread and file work on IO or cache schedulers;
 * subclasses choose the endpoint, the cache file and which hooks do anything.
 */
package com.galmevo.bts.ui.recommend.model;

import android.arch.lifecycle.ViewModel;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.facebook.ads.NativeAd;
import com.galmevo.bts.AppController;
import com.galmevo.bts.api.recommend.RecommendApi;
import com.galmevo.bts.common.RefreshListener;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.post.PostDataJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.json.post.PostListJson;
import com.galmevo.bts.json.post.PostOperateData;
import com.galmevo.bts.json.post.PostOperateJson;
import com.galmevo.bts.json.post.RecommendCardJson;
import com.galmevo.bts.manager.PathManager;
import com.galmevo.bts.ui.recommend.AdQueueManager;
import com.galmevo.bts.ui.recommend.PostAdapter;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.DataUtils;
import com.galmevo.bts.utils.FileEx;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.analytics.ReportManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class RecommendModel extends ViewModel {
    /**
     * Upper bound on posts kept in the cache file; saveCache keeps the newest tail, while
     * saveFrontCache keeps the head.
     */
    private final int cacheCount = 40;
    /**
     * Used by all three cache writers, while loadCache reads on Schedulers.io() instead.
     */
    private static final Scheduler cacheScheduler = DataUtils.CACHE_SCHEDULER;
    private RefreshListener listener;
    private PostAdapter adapter;
    /**
     * Set by loadMore while its request is in flight, so overlapping calls return early; every
     * loadMore callback path clears it.
     */
    private boolean isLoading;
    /**
     * Created in the constructor; subclasses call their own endpoint on it in getApi.
     */
    public RecommendApi recommendApi;
    private LoadCacheCallback cacheCallback;

    /**
     * Told whether loadCache found usable cached posts; both outcomes are followed by a refresh.
     */
    public interface LoadCacheCallback {

        void loadFailed();
        void loadSuccess();
    }

    /**
     * Either argument may be null, because every use checks it first.
     */
    public void setListener(RefreshListener listener, LoadCacheCallback cacheCallback) {
        this.listener = listener;
        this.cacheCallback = cacheCallback;
    }

    /**
     * Must be set before loadCache, refresh or loadMore deliver results, since their callbacks use
     * the adapter without a null check.
     */
    public void setAdapter(PostAdapter adapter) {
        this.adapter = adapter;
    }

    public RecommendModel() {
        recommendApi = new RecommendApi();
    }

    /**
     * Reads the cache on an IO thread. On a missing file or one without posts, loadFailed and refresh()
     * are called from that IO thread; if parsing throws, they are called on the main thread. On a hit, the adapter is filled on the main thread before
     * refresh() runs.
     */
    public void loadCache() {
        Observable.unsafeCreate(new Observable.OnSubscribe<PostDataJson>() {
            @Override
            public void call(Subscriber<? super PostDataJson> subscriber) {
                File file = new File(getCachePath());
                // A null result is treated as a cache miss.
                JSONObject jsonObject = FileEx.loadFromFile(file, AppController.kDataCacheCharsetUTF8.name());

                if (jsonObject == null) {
                    if (cacheCallback!=null){
                        cacheCallback.loadFailed();
                    }
                    refresh();
                    return;
                }

                PostDataJson parse = JSON.parseObject(jsonObject.toString(), PostDataJson.class);

                if (parse == null || parse.posts == null) {
                    if (cacheCallback!=null){
                        cacheCallback.loadFailed();
                    }
                    refresh();
                    return;
                }

                // The cached page is handed to the main thread; no path calls onCompleted, so that
                // callback stays empty.
                subscriber.onNext(parse);


            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PostDataJson>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (cacheCallback != null) {
                    cacheCallback.loadFailed();
                }
                refresh();
            }

            @Override
            public void onNext(PostDataJson response) {
                // Cached posts appear at once and are replaced only if the network page is
                // non-empty; loadSuccess fires once the request has started, not after it returns.
                adapter.setData(response.posts);
                refresh();

                if (cacheCallback != null) {
                    cacheCallback.loadSuccess();
                }
            }
        });
    }

    /**
     * Copies comment, vote, participation, like and fine-comment fields from posts onto the cached
     * posts with the same pid, then rewrites the file. Nothing is written when the file is missing
     * or parses to null. The match is a nested scan that stops at the first pid hit for each
     * cached post, and no result is emitted.
     */
    private void refreshCache(List<PostJson> posts) {
        Observable.unsafeCreate(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                JSONObject jsonObject;
                File file = new File(getCachePath());
                jsonObject = FileEx.loadFromFile(file, AppController.kDataCacheCharsetUTF8.name());
                if (jsonObject == null) {
                    return;
                }

                PostDataJson cache = JSON.parseObject(jsonObject.toString(), PostDataJson.class);

                if (cache == null) {
                    return;
                }

                if (cache.posts == null) {
                    // A file with no post list gets an empty list but is not rewritten, because
                    // the save sits in the else branch.
                    cache.posts = new ArrayList<>();
                } else {

                    for (PostJson post : cache.posts) {
                        for (PostJson p : posts) {
                            if (TextUtils.equals(post.pid, p.pid)) {
                                post.cmts = p.cmts;
                                post.bull_num = p.bull_num;
                                post.bear_num = p.bear_num;
                                post.participate_num = p.participate_num;
                                post.liked = p.liked;
                                post.fine_comments = p.fine_comments;
                                break;
                            }
                        }
                    }

                    // Round-trips through a string because the model is serialized by fastjson,
                    // while FileEx.saveToFile takes an org.json JSONObject.
                    String s = JSON.toJSONString(cache);
                    try {
                        jsonObject = new JSONObject(s);
                        FileEx.saveToFile(jsonObject, new File(getCachePath()), AppController.kDataCacheCharsetUTF8.name());
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }).subscribeOn(cacheScheduler).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
            }
        });


    }

    /**
     * Appends a page to the tail of the cache. For example, 35 cached plus 10 new gives 45, and
     * the last 40 (indices 5 to 44) are kept. The subscriber observes on the main thread, so
     * fetchOperateData is called from the main thread.
     */
    private void saveCache(PostDataJson feedData) {
        Observable.unsafeCreate(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {

                JSONObject jsonObject;
                File file = new File(getCachePath());
                jsonObject = FileEx.loadFromFile(file, AppController.kDataCacheCharsetUTF8.name());
                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }

                PostDataJson cache = JSON.parseObject(jsonObject.toString(), PostDataJson.class);

                if (cache == null) {
                    cache = new PostDataJson();
                }

                if (cache.posts == null) {
                    cache.posts = new ArrayList<>();
                }

                cache.posts.addAll(feedData.posts);

                if (cache.posts.size() > cacheCount) {
                    cache.posts = cache.posts.subList(cache.posts.size() - cacheCount, cache.posts.size());
                }

                try {
                    String s = JSON.toJSONString(cache);
                    jsonObject = new JSONObject(s);
                    FileEx.saveToFile(jsonObject, new File(getCachePath()), AppController.kDataCacheCharsetUTF8.name());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                subscriber.onNext(new Object());
            }
        }).subscribeOn(cacheScheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                fetchOperateData();
            }
        });

    }

    /**
     * Prepends a fresh page to the cache and keeps the first 40. For example, 10 new posts plus 35
     * cached gives 45, indices 0 to 39 are kept, and the 5 oldest cached posts at the tail are
     * dropped; fetchOperateData then runs on the main thread.
     */
    private void saveFrontCache(PostDataJson data) {
        Observable.unsafeCreate(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {

                JSONObject jsonObject;
                File file = new File(getCachePath());
                jsonObject = FileEx.loadFromFile(file, AppController.kDataCacheCharsetUTF8.name());
                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }

                PostDataJson cache = JSON.parseObject(jsonObject.toString(), PostDataJson.class);

                if (cache == null) {
                    cache = new PostDataJson();
                }

                if (cache.posts == null) {
                    cache.posts = new ArrayList<>();
                }

                cache.posts.addAll(0, data.posts);

                if (cache.posts.size() > cacheCount) {
                    cache.posts = cache.posts.subList(0, cacheCount);
                }

                String s = JSON.toJSONString(cache);

                try {
                    jsonObject = new JSONObject(s);
                    FileEx.saveToFile(jsonObject, new File(getCachePath()), AppController.kDataCacheCharsetUTF8.name());
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                // Emitted even when the write hit a JSONException, so counters are still fetched.
                subscriber.onNext(new Object());
            }
        }).subscribeOn(cacheScheduler).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {
                fetchOperateData();
            }
        });

    }

    /**
     * refresh and loadMore both go through this, so one override switches the feed for both.
     */
    public Observable<PostDataJson> getApi() {
        return recommendApi.recommend();
    }

    /**
     * Fetches a page and replaces the adapter data with it. Failures and null pages report
     * onRefreshed(false, ..., 0, true) and change nothing; an empty page keeps the current items
     * and only refreshes their counters.
     */
    public void refresh() {

        getApi().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PostDataJson>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                if (listener != null) {
                    listener.onRefreshed(false, e.getMessage(), 0, true);
                }
            }

            @Override
            public void onNext(PostDataJson response) {
                if (response == null || response.posts == null) {
                    if (listener != null) {
                        listener.onRefreshed(false, "", 0, true);
                    }
                    return;
                }

                // The server's message is shown as a toast for every non-null page.
                ToastUtil.show(response.message);
                report(response.posts);

                // Only the first type-1000 post is dropped; fetchRecCard(0) below inserts a card
                // from its own request.
                int removeIndex = -1;
                for (int i = 0; i < response.posts.size(); i++) {
                    PostJson post = response.posts.get(i);
                    if (post.type == 1000) {
                        removeIndex = i;
                        break;
                    }
                }

                if (removeIndex != -1) {
                    response.posts.remove(removeIndex);
                }

                setPostTime(response.posts);

                // Confirms the page's real post pids to the server; the response is ignored.
                recommendConfirm(response);

                if (response.posts.size() != 0) {
                    DataUtils.removeAllDup(adapter, response.posts);
                    adapter.setData(response.posts);
                    saveFrontCache(response);
                    // Runs after setData, so the ad index counts positions in the new list.
                    inflateFirstAd();
                } else {
                    // With no new posts, the existing items still get fresh counters; on the
                    // non-empty path, saveFrontCache triggers the same call after writing.
                    fetchOperateData();
                }

                if (listener != null) {
                    listener.onRefreshed(true, "", response.posts == null ? 0 : response.posts.size(), response.has_more);
                }

                // A feed holding fewer than 7 items after the update is topped up with history.
                if (adapter.getData().size() < 7) {
                    fetchHis();
                }
                fetchRecCard(0);

            }
        });
    }

    /**
     * Subclasses override this so the base, image and video feeds keep separate cache files; every
     * cache read and write goes through it.
     */
    public String getCachePath() {
        return PathManager.instance().dataDir() + "post_recommend_list_tale.dat";
    }

    /**
     * Requests a recommendation card and places it in the adapter at rec_card.pos, ignoring
     * errors. Any type-1000 entries already in the adapter are removed first. When the card is
     * missing, has no items, or pos lies outside 0 to size minus 1, only that removal happens.
     */
    public void fetchRecCard(int is_refresh) {

        recommendApi.recommendGetCard(is_refresh,false).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<RecommendCardJson>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(RecommendCardJson recommendCardJson) {
                if (recommendCardJson.rec_card==null||recommendCardJson.rec_card.rec_items.size()<=0||
                        recommendCardJson.rec_card.pos<0||recommendCardJson.rec_card.pos>=adapter.getData().size()){
                    // The index advances only when nothing is removed, so the item that slides
                    // into slot i is checked too: in [A, card, B], i=1 removes the card, B moves
                    // to 1, and B is checked next.
                    int i = 0;
                    while (i < adapter.getData().size()){
                        PostJson postJson = adapter.getData().get(i);
                        if (postJson.type==1000){
                            adapter.getData().remove(i);
                            adapter.notifyDataSetChanged();
                            continue;
                        }
                        i++;
                    }
                    return;
                }

                //写入adapter
                int i = 0;
                // Same sweep as above, so after the insert the adapter holds exactly one type-1000
                // entry.
                while (i < adapter.getData().size()){
                    PostJson postJson = adapter.getData().get(i);
                    if (postJson.type==1000){
                        adapter.getData().remove(i);
                        adapter.notifyDataSetChanged();
                        continue;
                    }
                    i++;
                }
                adapter.insert(recommendCardJson.rec_card.pos,recommendCardJson.rec_card);
            }
        });
    }

    /**
     * Sends the pids of the page's real posts, skipping type-1000 entries and empty pids; success
     * and failure are both ignored.
     */
    private void recommendConfirm(PostDataJson response) {
        JSONArray jsonArray = new JSONArray();
        for (PostJson p : response.posts) {
            if (p.type == 1000 || TextUtils.isEmpty(p.pid))
                continue;
            jsonArray.add(p.pid);
        }
        recommendApi.postRecommendConfirm(jsonArray).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<EmptyJson>() {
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

    /**
     * Stores under key_last_post the largest rt seen and never lowers it. Stored 100 with items 90
     * and 120 becomes 120, and with only 90 it stays 100. A null list writes nothing, and an empty
     * list writes the stored value back.
     */
    private void setPostTime(List<PostJson> list) {
        if (list != null) {
            long max_rt = AppInstances.getCommonPreference().getLong("key_last_post", 0);

            for (PostJson item : list) {
                if (item.rt > max_rt) {
                    max_rt = item.rt;
                }
            }

            AppInstances.getCommonPreference().edit().putLong("key_last_post", max_rt).apply();
        }
    }

    /**
     * Asks the server for current counters of the first 100 adapter items, copies them onto those
     * items, then mirrors them into the cache file through refreshCache. With no adapter or no
     * items, an empty pid array is sent.
     */
    private void fetchOperateData() {
        JSONArray array = new JSONArray();
        if (adapter != null && adapter.getData().size() > 0) {
            for (int i = 0; i < adapter.getData().size(); i++) {
                if (i >= 100) {
                    break;
                }
                array.add(adapter.getData().get(i).pid);
            }
        }

        recommendApi.postBaseQuery(array).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PostOperateData>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(PostOperateData operateData) {
                // Matching assumes the response lists pids in adapter order, because each match
                // bumps index and later items scan only from there. With adapter [A, B, C] and
                // response [A, C]: A matches at 0 and index becomes 1, B finds nothing from 1, and
                // C matches at 1.
                int index = 0;
                for (int i = 0; i < adapter.getData().size(); i++) {
                    if (i >= 100) {
                        break;
                    }

                    if (operateData.list != null && operateData.list.size() > 0) {
                        for (int j = index; j < operateData.list.size(); j++) {
                            if (TextUtils.equals(adapter.getData().get(i).pid, operateData.list.get(j).pid)) {
                                PostOperateJson postOperateJson = operateData.list.get(j);

                                PostJson postJson = adapter.getData().get(i);
                                index++;
                                postJson.cmts = postOperateJson.cmts;

                                postJson.bull_num = postOperateJson.bull_num;
                                postJson.bear_num = postOperateJson.bear_num;
                                postJson.participate_num = postOperateJson.participate_num;
                                postJson.liked = postOperateJson.liked;
                                postJson.fine_comments = postOperateJson.fine_comments;
                            }
                        }
                    }
                }
                adapter.notifyDataSetChanged();
                // Cached posts whose pid is not in the adapter keep their old counters.
                refreshCache(adapter.getData());
            }
        });

    }

    /**
     * Fetches history posts and appends those not already in the adapter, then saves them to the
     * cache tail. The check uses List.contains and therefore PostJson equality. Null responses and
     * errors change nothing.
     */
    public void fetchHis() {

        recommendApi.recommendHis().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PostListJson>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(PostListJson response) {
                if (response == null || response.list == null) {
                    return;
                }

                PostDataJson d = new PostDataJson();

                d.posts = new ArrayList<>();
                for (int i = 0; i < response.list.size(); i++) {
                    if (!adapter.getData().contains(response.list.get(i))) {
                        d.posts.add(response.list.get(i));
                    }
                }
                adapter.addData(d.posts);
                saveCache(d);
                // The whole history list, including entries skipped as duplicates, updates
                // key_last_post.
                setPostTime(response.list);

            }
        });
    }

    /**
     * Inserts the first native ad as a type-1994 placeholder when ads are on and recommend_ad_id_1
     * is set. The guard already requires id_1, so the default of 2 is always replaced by ad_index
     * here. With ad_index 2, a list of 3 gets the ad at slot 2 and a list of 2 gets none; nothing
     * happens when no ad is queued.
     */
    public void inflateFirstAd() {
        //是否开启广告
        if (!(AppInstances.configJson.ad_info != null && AppInstances.configJson.ad_info.recommend_ad) || TextUtils.isEmpty(AppInstances.configJson.ad_info.recommend_ad_id_1)) {
            return;
        }

        int at = 2;
        if (AppInstances.configJson.ad_info != null && !TextUtils.isEmpty(AppInstances.configJson.ad_info.recommend_ad_id_1)) {
            at = AppInstances.configJson.ad_info.ad_index;
        }

        NativeAd ad = AdQueueManager.instance().getAd1();
        if (ad == null || adapter.getData().size() <= at) {
            return;
        }

        PostJson postJson = new PostJson();
        postJson.nativeAd = ad;
        postJson.type = 1994;
        adapter.getData().add(at, postJson);
        adapter.notifyDataSetChanged();
    }

    /**
     * Places the second native ad at offset at inside the page just appended, where response is
     * that page's size. The index is size minus response plus at: 30 items after appending 10,
     * with at 2, gives 22, the third item of the new page. Pages of at most at+1 posts, a missing
     * ad or an out-of-range index skip the insert; at stays 2 only when recommend_ad_id_1 is
     * empty.
     */
    public void inflateLastAd(int response) {
        //是否开启广告
        if (!(AppInstances.configJson.ad_info != null && AppInstances.configJson.ad_info.recommend_ad) || TextUtils.isEmpty(AppInstances.configJson.ad_info.recommend_ad_id_2)) {
            return;
        }
        int at = 2;
        if (AppInstances.configJson.ad_info != null && !TextUtils.isEmpty(AppInstances.configJson.ad_info.recommend_ad_id_1)) {
            at = AppInstances.configJson.ad_info.ad_index;
        }

        NativeAd ad = AdQueueManager.instance().getAd2();

        if (ad == null || response <= at + 1) {
            return;
        }

        int t = adapter.getData().size() - response + at;
        if (t < 0 || t >= adapter.getData().size()) {
            return;
        }

        PostJson postJson = new PostJson();
        postJson.nativeAd = ad;
        postJson.type = 1994;
        adapter.getData().add(t, postJson);
        adapter.notifyDataSetChanged();
    }

    /**
     * Appends the next page to the adapter and the cache tail, one request at a time.
     */
    public void loadMore() {
        if (isLoading) {
            return;
        }

        isLoading = true;
        getApi().observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PostDataJson>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                isLoading = false;
                if (listener != null) {
                    listener.onLoadMore(false, e.getMessage(), true);
                }
            }

            @Override
            public void onNext(PostDataJson response) {
                if (response == null || response.posts == null) {
                    isLoading = false;
                    if (listener != null) {
                        listener.onLoadMore(false, "", true);
                    }
                    return;
                }

                int removeIndex = -1;
                for (int i = 0; i < response.posts.size(); i++) {
                    PostJson post = response.posts.get(i);
                    // Only the first type-1000 post is handled: with rec_items it stays in the
                    // page under the fixed pid recommend_rec_list; otherwise it is dropped.
                    if (post.type == 1000) {
                        if (post.rec_items != null && !post.rec_items.isEmpty()) {
                            post.pid = "recommend_rec_list";
                            break;
                        }
                        removeIndex = i;
                        break;
                    }
                }

                if (removeIndex != -1) {
                    response.posts.remove(removeIndex);
                }

                setPostTime(response.posts);
                // Cleared before the adapter is touched, and the listener hears of success before
                // the posts are added.
                isLoading = false;


                if (listener != null) {
                    listener.onLoadMore(true, "", response.has_more);
                }

                recommendConfirm(response);

                DataUtils.removeAllDup(adapter, response.posts);
                adapter.addData(response.posts);

                // Called after addData with the page size after duplicate removal, so the ad
                // offset falls inside the posts just appended.
                inflateLastAd(response.posts.size());

                saveCache(response);
            }
        });
    }

    /**
     * Reports the size of a refreshed page, counting the type-1000 entry because refresh calls
     * this before removing it. Only the count reaches ReportManager here.
     */
    public void report(List<PostJson> posts) {
        org.json.JSONArray pids = new org.json.JSONArray();
        for (PostJson post : posts) {
            pids.put(post.pid);
        }
        ReportManager.getInstance().refreshRecommend(posts.size());
    }

}
