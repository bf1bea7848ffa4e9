/*
 * Keeps an in-memory list of read post ids, oldest first and capped at 500, and mirrors it to a
 * JSON file in the data directory. putPost and isRead hold the instance lock. saveCache and
 * loadCache do their file work on the RxJava io scheduler and take that lock only while touching
 * the list. loadCache puts ids recorded earlier in this session after the file's ids, so they
 * count as the newest.
 */
package com.galmevo.bts.utils;

import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.galmevo.bts.AppController;
import com.galmevo.bts.manager.PathManager;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import rx.Observable;
import rx.Subscriber;
import rx.schedulers.Schedulers;

public class PostReadUtil {
    private static PostReadUtil sInstance;

    /**
     * Order is meaningful: index 0 is the oldest id, and trimming removes from the front.
     */
    private List<String> list = new ArrayList<>();

    private PostReadUtil() {
    }

    public static PostReadUtil getInstance() {
        if (sInstance == null) {
            sInstance = new PostReadUtil();
        }
        return sInstance;
    }

    /**
     * Reading a post again moves its id to the end instead of duplicating it. Example: with 500
     * ids stored, a new id makes 501, and subList(1, 501) keeps all but the oldest.
     */
    public synchronized void putPost(String pid) {
        list.remove(pid);
        list.add(pid);
        // keep only the 500 most recently read posts
        if(list.size()>500){
            // The sublist is copied into a new ArrayList so the field holds a standalone list
            // rather than a view of the larger one.
            list = new ArrayList<>(list.subList(list.size() - 500, list.size()));
        }
    }

    public synchronized boolean isRead(String pid) {
        return list.contains(pid);
    }

    public void saveCache(){
        Observable.unsafeCreate(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                String jsonString;
                synchronized (PostReadUtil.this) {
                    // Serializing under the lock stops a concurrent putPost from changing the list
                    // mid-write; the disk write itself runs outside the lock.
                    jsonString = JSON.toJSONString(list);
                }
                try {
                    // A failed write is printed and ignored; onNext still fires, and the empty
                    // subscriber discards it.
                    FileEx.saveToFile(jsonString, new File(getCachePath()), AppController.kDataCacheCharsetUTF8.name());
                } catch (Exception e) {
                    e.printStackTrace();
                }
                subscriber.onNext(new Object());
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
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

    public void loadCache(){
        Observable.unsafeCreate(new Observable.OnSubscribe<Object>() {
            @Override
            public void call(Subscriber<? super Object> subscriber) {
                File file = new File(getCachePath());
                String data = FileEx.loadFromFileStr(file, AppController.kDataCacheCharsetUTF8.name());
                if(!TextUtils.isEmpty(data)){
                    // Ids already in memory are removed from the loaded list and re-appended, so
                    // each appears once and those from this session end up newest. The merged list
                    // is not trimmed here; the 500 cap applies on the next putPost.
                    List<String> loaded = JSON.parseArray(data,String.class);
                    synchronized (PostReadUtil.this) {
                        loaded.removeAll(list);
                        loaded.addAll(list);
                        list = loaded;
                    }
                }
                subscriber.onNext(new Object());
            }
        })
                .subscribeOn(Schedulers.io())
                .subscribe(new Subscriber<Object>() {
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

    private String getCachePath() {
        // saveCache and loadCache both use this one path.
        return PathManager.instance().dataDir() + "post_read.dat";
    }
}
