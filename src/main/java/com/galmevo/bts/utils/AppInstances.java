/*
 * Holds process-wide static state: the shared config and member JSON objects, plus accessors for
 * preference files and a thread-pool supplier. The common preference file and the executor
 * supplier are created on first request and reused afterwards. The per-user preference file is
 * looked up on every call, so it follows whichever account is current. Every preference accessor
 * needs BaseApplication's application context to be available.
 */
package com.galmevo.bts.utils;

import android.content.Context;
import android.content.SharedPreferences;

import cn.galbelor.appbase.BaseApplication;

import com.facebook.imagepipeline.core.DefaultExecutorSupplier;
import com.galmevo.bts.accont.AccountImpl;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.json.BaseTagJson;
import com.galmevo.bts.json.MemberJson;
import com.galmevo.bts.json.config.ConfigJson;

public class AppInstances {

    //项目配置
    public static ConfigJson configJson = new ConfigJson();

    //用户信息
    public static MemberJson memberJson = new MemberJson();

    /**
     * Has no initializer, so it stays null until something assigns it.
     */
    public static BaseTagJson tagJson;

    private static SharedPreferences commonPreference;

    private static final String kCommonPreference = "common";

    private static DefaultExecutorSupplier poolExecutor;

    public static SharedPreferences getCommonPreference() {
        if (commonPreference == null) {
            commonPreference = BaseApplication.getAppContext().getSharedPreferences(kCommonPreference, Context.MODE_PRIVATE);
        }
        return commonPreference;
    }

    /**
     * The file name is spref followed by the current account's user id, so each user gets a
     * separate file and switching accounts changes which file is returned.
     */
    public static SharedPreferences getUserPreference() {
        AccountImpl account = AccountManager.getInstance().getAccount();
        SharedPreferences pref = BaseApplication.getAppContext().getSharedPreferences("spref" + account.getUserId(), Context.MODE_PRIVATE);
        return pref;
    }
    public static DefaultExecutorSupplier getPoolExecutor(){
        if(poolExecutor == null){
            // The supplier is sized to the number of available processors.
            poolExecutor=new DefaultExecutorSupplier(Runtime.getRuntime().availableProcessors());
        }
        return poolExecutor;
    }
}
