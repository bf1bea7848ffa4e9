package com.galmevo.bts.utils;

import android.content.Context;

import cn.galbelor.appbase.BaseApplication;

import com.facebook.drawee.backends.pipeline.Fresco;

import java.io.File;
import java.util.Locale;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * Size and clearing of the app's cache: the internal and external cache dirs. Fresco keeps its
 * disk caches in the internal cache dir, so they are counted there; clearing also empties its
 * memory caches. Work runs on the io scheduler, results arrive on the main thread.
 */
public class CacheUtils {

    /**
     * Total size formatted like "1.2MB" (B, KB, MB or GB, one decimal above B).
     */
    public static Observable<String> getTotalCacheSize() {
        return Observable.unsafeCreate(new Observable.OnSubscribe<String>() {
            @Override
            public void call(Subscriber<? super String> subscriber) {
                long size = 0;
                for (File dir : cacheDirs()) {
                    size += getFolderSize(dir);
                }
                subscriber.onNext(getFormatSize(size));
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    /**
     * Clears Fresco's caches and deletes every file under the cache dirs; the directories
     * themselves stay, as other parts of the app keep paths to them. Emits true when every file
     * was deleted.
     */
    public static Observable<Boolean> clearAllCache() {
        return Observable.unsafeCreate(new Observable.OnSubscribe<Boolean>() {
            @Override
            public void call(Subscriber<? super Boolean> subscriber) {
                if (Fresco.hasBeenInitialized()) {
                    Fresco.getImagePipeline().clearCaches();
                }
                boolean result = true;
                for (File dir : cacheDirs()) {
                    result &= deleteFiles(dir);
                }
                subscriber.onNext(result);
                subscriber.onCompleted();
            }
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread());
    }

    private static File[] cacheDirs() {
        Context context = BaseApplication.getAppContext();
        return new File[]{context.getCacheDir(), context.getExternalCacheDir()};
    }

    private static long getFolderSize(File file) {
        if (file == null || !file.exists()) {
            return 0;
        }
        if (file.isFile()) {
            return file.length();
        }
        long size = 0;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                size += getFolderSize(child);
            }
        }
        return size;
    }

    private static boolean deleteFiles(File file) {
        if (file == null || !file.exists()) {
            return true;
        }
        if (file.isFile()) {
            return file.delete();
        }
        boolean result = true;
        File[] children = file.listFiles();
        if (children != null) {
            for (File child : children) {
                result &= deleteFiles(child);
            }
        }
        return result;
    }

    private static String getFormatSize(long size) {
        if (size < 1024) {
            return size + "B";
        }
        double kb = size / 1024.0;
        if (kb < 1024) {
            return String.format(Locale.US, "%.1fKB", kb);
        }
        double mb = kb / 1024.0;
        if (mb < 1024) {
            return String.format(Locale.US, "%.1fMB", mb);
        }
        return String.format(Locale.US, "%.1fGB", mb / 1024.0);
    }
}
