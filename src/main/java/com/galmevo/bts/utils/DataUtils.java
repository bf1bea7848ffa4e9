/*
 * Two groups of helpers live here. The remove...Dup methods take items an adapter already holds
 * and delete them from a newly fetched list, each within its own window of adapter items, and
 * findPostPositionByPid finds a post's index by pid. The cache methods edit the recommended-posts
 * file on CACHE_SCHEDULER: each loads the file as JSON, maps it to PostDataJson, changes its posts
 * list, converts it back and saves it. saveCacheWithRefresh and deleteCache then post a
 * RefreshRecEvent. Callers return at once, and the file edits run later in the order they were
 * called.
 */
package com.galmevo.bts.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galmevo.bts.AppController;
import com.galmevo.bts.event.RefreshRecEvent;
import com.galmevo.bts.json.comment.CommentJson;
import com.galmevo.bts.json.my.CommentMsgJson;
import com.galmevo.bts.json.my.LikeMsgJson;
import com.galmevo.bts.json.post.PostDataJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.json.tag.DiscoverJson;
import com.galmevo.bts.manager.PathManager;
import com.galmevo.bts.ui.discover.DiscoverAdapter;
import com.galmevo.bts.ui.my.MyCommentMsgAdapter;
import com.galmevo.bts.ui.my.MyLikeMsgAdapter;
import com.galmevo.bts.ui.post.detail.PostDetailAdapter;
import com.galmevo.bts.ui.recommend.PostAdapter;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.Executors;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Observable;
import rx.Scheduler;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class DataUtils {

    // Runs the cache file edits one at a time, so each edit reads the result of the previous one.
    // RecommendModel edits the same file on it too.
    public static final Scheduler CACHE_SCHEDULER = Schedulers.from(Executors.newSingleThreadExecutor());

    /**
     * Linear scan that returns the index of the first post whose pid equals pid, or -1 when the
     * list is null or nothing matches. TextUtils.equals treats two nulls as equal, so a null pid
     * matches the first post whose pid is null. Example: pids [a, b, b] searched for "b" give 1.
     */
    public static int findPostPositionByPid(List<PostJson> data, String pid) {
        if (data != null) {
            for (int i = 0; i < data.size(); i++) {
                if (TextUtils.equals(pid, data.get(i).pid)) {
                    return i;
                }
            }
        }
        return -1;
    }

    /**
     * Only the last ten adapter items, walked from the end, are removed from data, and older ones
     * are never compared. List.remove(Object) matches by equals and drops only the first equal
     * element, so a post held twice in data keeps one copy. A null or empty adapter list, or null
     * data, leaves data untouched.
     */
    public static void removeDup(PostAdapter recAdapter, List<PostJson> data) {
        if (recAdapter.getData() != null && !recAdapter.getData().isEmpty() && data != null) {
            int dupCount = 0;
            int dupCountLimit = 10;
            for (int i = recAdapter.getData().size()-1; i >= 0; i--) {
                dupCount++;
                if (dupCount <= dupCountLimit) {
                    PostJson item = recAdapter.getData().get(i);
                    data.remove(item);
                }
                else {
                    // dupCount is 11 here, so the loop stops after ten items. Example: with 25
                    // adapter items, indices 24 down to 15 are tried and the loop breaks at 14.
                    // With fewer than ten items the loop ends by itself.
                    break;
                }
            }
        }
    }

    /**
     * Uses the same last-ten window as removeDup, applied to DiscoverJson items.
     */
    public static void removeTagDup(DiscoverAdapter recAdapter, List<DiscoverJson> data) {
        if (recAdapter.getData() != null && !recAdapter.getData().isEmpty() && data != null) {
            int dupCount = 0;
            int dupCountLimit = 10;
            for (int i = recAdapter.getData().size()-1; i >= 0; i--) {
                dupCount++;
                if (dupCount <= dupCountLimit) {
                    DiscoverJson item = recAdapter.getData().get(i);
                    // Items with a null or empty tid are not removed from data but still use up
                    // one of the ten slots. A window holding three such items therefore removes at
                    // most seven.
                    if (!TextUtils.isEmpty(item.tid)) {
                        data.remove(item);
                    }
                }
                else {
                    break;
                }
            }
        }
    }

    /**
     * Checks every adapter item, not a window, and removes every equal copy from data. When remove
     * succeeds, i stays put, so the same item is tried again until data holds no equal element.
     * The loop ends because each success shrinks data and each failure advances i. Example:
     * adapter [x, y] and data [x, z, x] leave data as [z].
     */
    public static void removeAllDup(PostAdapter recAdapter, List<PostJson> data) {
        if (recAdapter.getData() != null && !recAdapter.getData().isEmpty() && data != null) {
            int i = 0;
            while (i < recAdapter.getData().size()) {
                PostJson item = recAdapter.getData().get(i);
                if (!data.remove(item)) {
                    i++;
                }
            }
        }
    }

    /**
     * Uses the same last-ten window as removeDup, for like messages. Only data changes, never the
     * adapter's own list.
     */
    public static void removeLikeMsgDup(MyLikeMsgAdapter msgAdapter, List<LikeMsgJson> data) {
        if (msgAdapter.getData() != null && !msgAdapter.getData().isEmpty() && data != null) {
            int dupCount = 0;
            int dupCountLimit = 10;
            for (int i = msgAdapter.getData().size()-1; i >= 0; i--) {
                dupCount++;
                if (dupCount <= dupCountLimit) {
                    LikeMsgJson item = msgAdapter.getData().get(i);
                    data.remove(item);
                }
                else {
                    break;
                }
            }
        }
    }

    /**
     * Uses the same last-ten window as removeDup, for comment messages.
     */
    public static void removeCommentMsgDup(MyCommentMsgAdapter msgAdapter, List<CommentMsgJson> data) {
        if (msgAdapter.getData() != null && !msgAdapter.getData().isEmpty() && data != null) {
            int dupCount = 0;
            int dupCountLimit = 10;
            for (int i = msgAdapter.getData().size()-1; i >= 0; i--) {
                dupCount++;
                if (dupCount <= dupCountLimit) {
                    CommentMsgJson item = msgAdapter.getData().get(i);
                    data.remove(item);
                }
                else {
                    break;
                }
            }
        }
    }

    /**
     * Uses the same last-ten window as removeDup, for the comments the post detail adapter holds.
     */
    public static void removeCommentDup(PostDetailAdapter commentAdapter, List<CommentJson> data) {
        if (commentAdapter.getData() != null && !commentAdapter.getData().isEmpty() && data != null) {
            int dupCount = 0;
            int dupCountLimit = 10;
            for (int i = commentAdapter.getData().size()-1; i >= 0; i--) {
                dupCount++;
                if (dupCount <= dupCountLimit) {
                    CommentJson item = commentAdapter.getData().get(i);
                    data.remove(item);
                }
                else {
                    break;
                }
            }
        }
    }

    /**
     * Replaces the cached post with the same pid on a background thread. The first match is replaced. If
     * no cached post has that pid, the file is rewritten unchanged; nothing is inserted.
     */
    public static void saveCache(PostJson postJson) {
        // call never invokes onNext or onCompleted on the subscriber, so the empty callbacks below
        // never receive a value or a completion.
        Observable.unsafeCreate(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {

                // All four cache methods read and write this one file and build its path the same
                // way.
                File recommendCacheFile = new File(PathManager.instance().dataDir() + "post_recommend_list_tale.dat");
                JSONObject jsonObject = FileEx.loadFromFile(recommendCacheFile, AppController.kDataCacheCharsetUTF8.name());
                // A null load is treated as an empty object, so the edit goes ahead on an empty
                // post list.
                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }

                // Parsing into PostDataJson keeps only the fields that class maps, so any other
                // keys in the file are dropped when it is written back.
                PostDataJson json = JSON.parseObject(jsonObject.toString(), PostDataJson.class);
                if (json == null) {
                    json = new PostDataJson();
                }
                if (json.posts == null) {
                    json.posts = new ArrayList<>();
                }

                // Matching is by pid through TextUtils.equals, and the break leaves later posts
                // with the same pid as they were. Example: cache [a, b, b] with a new b replaces
                // index 1 and keeps index 2.
                for (int i = 0; i < json.posts.size(); i++) {
                    PostJson item = json.posts.get(i);
                    if (TextUtils.equals(item.pid, postJson.pid)) {
                        json.posts.set(i, postJson);
                        break;
                    }
                }

                String jsonText = JSON.toJSONString(json);

                try {
                    // fastjson's text is parsed again into org.json's JSONObject because
                    // saveToFile takes that type. If parsing throws, the catch skips the save and
                    // the file keeps its earlier content.
                    jsonObject = new JSONObject(jsonText);
                    FileEx.saveToFile(jsonObject, new File(PathManager.instance().dataDir() + "post_recommend_list_tale.dat"), AppController.kDataCacheCharsetUTF8.name());
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }).subscribeOn(CACHE_SCHEDULER).subscribe(new Subscriber<Object>() {
            @Override
            public void onCompleted() {

            }

            // The empty onError means a failure in the background work goes unreported, and
            // callers get no signal of success either.
            @Override
            public void onError(Throwable e) {

            }

            @Override
            public void onNext(Object o) {

            }
        });
    }

    /**
     * Does the same read, replace and write as saveCache, then also posts RefreshRecEvent carrying
     * the new post.
     */
    public static void saveCacheWithRefresh(PostJson postJson) {
        Observable.unsafeCreate(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {

                File recommendCacheFile = new File(PathManager.instance().dataDir() + "post_recommend_list_tale.dat");
                JSONObject jsonObject = FileEx.loadFromFile(recommendCacheFile, AppController.kDataCacheCharsetUTF8.name());
                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }

                PostDataJson json = JSON.parseObject(jsonObject.toString(), PostDataJson.class);
                if (json == null) {
                    json = new PostDataJson();
                }
                if (json.posts == null) {
                    json.posts = new ArrayList<>();
                }

                for (int i = 0; i < json.posts.size(); i++) {
                    PostJson item = json.posts.get(i);
                    if (TextUtils.equals(item.pid, postJson.pid)) {
                        json.posts.set(i, postJson);
                        break;
                    }
                }

                String jsonText = JSON.toJSONString(json);

                try {
                    jsonObject = new JSONObject(jsonText);
                    FileEx.saveToFile(jsonObject, new File(PathManager.instance().dataDir() + "post_recommend_list_tale.dat"), AppController.kDataCacheCharsetUTF8.name());
                    // Posted only after a successful save, and from a background thread, so a receiver
                    // that touches views must switch to the main thread itself. It is posted even
                    // when the pid was not in the cache.
                    EventBus.getDefault().post(new RefreshRecEvent(postJson.pid, postJson));
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }).subscribeOn(CACHE_SCHEDULER).subscribe(new Subscriber<Object>() {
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
     * Removes the first cached post with that pid, saves the file, then posts RefreshRecEvent with
     * a null post from the background thread. The event is posted even when no post matched, and
     * the file is then rewritten with the same posts. Example: cache [a, b, a] and "a" give [b,
     * a].
     */
    public static void deleteCache(String pid) {
        Observable.unsafeCreate(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {

                File recommendCacheFile = new File(PathManager.instance().dataDir() + "post_recommend_list_tale.dat");
                JSONObject jsonObject = FileEx.loadFromFile(recommendCacheFile, AppController.kDataCacheCharsetUTF8.name());
                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }

                PostDataJson json = JSON.parseObject(jsonObject.toString(), PostDataJson.class);
                if (json == null) {
                    json = new PostDataJson();
                }
                if (json.posts == null) {
                    json.posts = new ArrayList<>();
                }

                // -1 marks not found. Because foundIndex is an int, the remove call below takes
                // the index overload and removes by position, not by equals.
                int foundIndex = -1;
                for (int i = 0; i < json.posts.size(); i++) {
                    PostJson item = json.posts.get(i);
                    if (TextUtils.equals(item.pid, pid)) {
                        foundIndex = i;
                        break;
                    }
                }
                if (foundIndex != -1) {
                    json.posts.remove(foundIndex);
                }

                String jsonText = JSON.toJSONString(json);

                try {
                    jsonObject = new JSONObject(jsonText);
                    FileEx.saveToFile(jsonObject, new File(PathManager.instance().dataDir() + "post_recommend_list_tale.dat"), AppController.kDataCacheCharsetUTF8.name());
                    // The event is reached only when no JSONException was thrown first, so a
                    // failed conversion means no save and no event.
                    EventBus.getDefault().post(new RefreshRecEvent(pid, null));
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }).subscribeOn(CACHE_SCHEDULER).subscribe(new Subscriber<Object>() {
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
     * Empties the posts list but keeps the other fields PostDataJson maps, then saves. Unlike
     * deleteCache, it posts no RefreshRecEvent. It shares CACHE_SCHEDULER, so a clearCache called
     * after a saveCache runs after that edit and leaves the list empty.
     */
    public static void clearCache() {
        Observable.unsafeCreate(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {

                File recommendCacheFile = new File(PathManager.instance().dataDir() + "post_recommend_list_tale.dat");
                JSONObject jsonObject = FileEx.loadFromFile(recommendCacheFile, AppController.kDataCacheCharsetUTF8.name());
                if (jsonObject == null) {
                    jsonObject = new JSONObject();
                }

                PostDataJson json = JSON.parseObject(jsonObject.toString(), PostDataJson.class);
                if (json == null) {
                    json = new PostDataJson();
                }
                if (json.posts == null) {
                    json.posts = new ArrayList<>();
                }

                // A missing file ends up saved as an object with an empty posts list, the same
                // result as clearing a full one.
                json.posts.clear();

                String jsonText = JSON.toJSONString(json);

                try {
                    jsonObject = new JSONObject(jsonText);
                    FileEx.saveToFile(jsonObject, new File(PathManager.instance().dataDir() + "post_recommend_list_tale.dat"), AppController.kDataCacheCharsetUTF8.name());
                }
                catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        }).subscribeOn(CACHE_SCHEDULER).subscribe(new Subscriber<Object>() {
            // Each cache method subscribes with these empty callbacks and keeps no Subscription,
            // so a queued edit cannot be cancelled once it is scheduled.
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

}
