package com.galmevo.bts.manager;

import android.content.Context;
import android.os.Environment;

import com.galmevo.bts.R;

import cn.galbelor.appbase.BaseApplication;

import java.io.File;

/**
 * App directories, each created on first use. Kept data lives under the files dir, cached and
 * temporary files under the cache dir, saved pictures and videos in the phone's shared storage.
 * Every path ends with "/" except pictureDir().
 */
public class PathManager {

    private static PathManager instance;

    public static PathManager instance() {
        if (instance == null) {
            instance = new PathManager();
        }
        return instance;
    }

    private Context context() {
        return BaseApplication.getAppContext();
    }

    private static String ensureDir(File dir) {
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    //本地数据文件
    public String dataDir() {
        return ensureDir(new File(context().getFilesDir(), "data")) + "/";
    }

    //保存到本地的图片（开屏广告、分享、下载）
    public String getSavePicDir() {
        return ensureDir(sharedDir(Environment.DIRECTORY_PICTURES)) + "/";
    }

    public String getTmpFilePath() {
        return ensureDir(new File(context().getCacheDir(), "tmp")) + "/";
    }

    public String gifvideoDir() {
        return ensureDir(new File(context().getCacheDir(), "gifvideo")) + "/";
    }

    //按url缓存的原图
    public String picUrlDir() {
        return ensureDir(new File(context().getCacheDir(), "picurl")) + "/";
    }

    public String videoDir() {
        return ensureDir(sharedDir(Environment.DIRECTORY_MOVIES)) + "/";
    }

    /**
     * The app's folder in the phone's shared storage of this type, where the gallery finds what is saved.
     */
    private File sharedDir(String type) {
        return new File(Environment.getExternalStoragePublicDirectory(type), context().getString(R.string.app_name));
    }

    /**
     * Without a trailing "/"; callers add it.
     */
    public String pictureDir() {
        return ensureDir(new File(context().getCacheDir(), "picture"));
    }
}
