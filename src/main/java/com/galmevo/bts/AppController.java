/*
 * Application subclass that starts the SDKs, HTTP engines, image loading and saved settings in
 * onCreate, and exposes process-wide values that are cached after first lookup. The static
 * instance is set before init runs, so code reached from init can already call getInstance. Device
 * ID, channel, free space and coin unit each live in a field that is filled on first use from
 * shared preferences, a helper or the system. A device ID chosen through updateDeviceID is saved
 * under one preference key, which both deviceID and deviceIDUpdated read.
 */
package com.galmevo.bts;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Environment;
import android.text.TextUtils;

import cn.galbelor.appbase.BaseApplication;
import cn.galbelor.appbase.network.HttpEngine;
import cn.galbelor.appbase.network.UploadEngine;
import cn.galbelor.soloader.SoLoader;

import com.alibaba.fastjson.JSON;
import com.facebook.FacebookSdk;
import com.facebook.ads.AudienceNetworkAds;
import com.flurry.android.FlurryAgent;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.api.ServerHelper;
import com.galmevo.bts.common.fresco.FrescoHelper;
import com.galmevo.bts.common.uudid.UUDidHelper;
import com.galmevo.bts.json.config.ConfigJson;

import com.galmevo.bts.network.HttpRequestFilter;
import com.galmevo.bts.network.RequestErrorHandler;
import com.galmevo.bts.network.interceptor.ResponseInterceptor;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.AutoPlayManager;
import com.galmevo.bts.utils.ForegroundCallbacks;
import com.galmevo.bts.utils.LanguageUtil;
import com.galmevo.bts.utils.SettingManager;
import com.galmevo.bts.utils.UIUtils;
import com.meituan.android.walle.WalleChannelReader;
import com.squareup.leakcanary.LeakCanary;

import java.nio.charset.Charset;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

import kotlin.text.Charsets;

import okhttp3.OkHttpClient;

public class AppController extends BaseApplication {

	final String SA_SERVER_URL  = "http://report.example/sa?project=xproject";
	private static AppController instance;
	private String mDeviceID;
	public static final Charset kDataCacheCharsetUTF8 = Charsets.UTF_8;
	/**
	 * Key in the common preferences for an ID chosen through updateDeviceID; deviceID prefers it
	 * over a freshly derived one.
	 */
	private static final String KEY_UPDATED_DEVICE_ID = "updated_device_id_v2";
	private static final String kCommonPreference = "common";
	/**
	 * Free external space in megabytes; zero means not yet measured, so a real zero result is
	 * measured again on every call.
	 */
	private long mFreeSize;
	private String marketCoinUnit;

	@Override
	public void onCreate() {
		super.onCreate();

		// Set before init so anything init reaches can already use getInstance.
		instance = this;
		init();
	}

	public static AppController getInstance() {
		return instance;
	}

	public void init() {
		FacebookSdk.sdkInitialize(getApplicationContext());
		new FlurryAgent.Builder().withLogEnabled(true).withCaptureUncaughtExceptions(true).withContinueSessionMillis(10000).withLogLevel(3).build(this, "YOUR_FLURRY_API_KEY");

		SoLoader.initialize(this);
		// HttpEngine, UploadEngine and Fresco each get a separate client from buildHttpClient, so
		// they share no connection pool.
		HttpEngine.initialize(ServerHelper.getSCHEME() + ServerHelper.serverAddress(), buildHttpClient(), new HttpRequestFilter(), new RequestErrorHandler());
		UploadEngine.initialize(ServerHelper.getSCHEME() + ServerHelper.serverAddress(), buildHttpClient(), new HttpRequestFilter(), new RequestErrorHandler());
		FrescoHelper.initFresco(this, buildHttpClient());
		UIUtils.initialize(this);
		ForegroundCallbacks.init(this);
		SettingManager.getInstance();
		initConfig();
		AudienceNetworkAds.initialize(this);
		initLanguage();
		AutoPlayManager.init();
		// LeakCanary does its analysis in a separate process, so installing it there is skipped.
		if (!LeakCanary.isInAnalyzerProcess(this)) {
			LeakCanary.install(this);
		}
	}

	/**
	 * A locale is only chosen when none is saved yet: the system one is kept if LanguageUtil lists
	 * its language or the language is "in", otherwise English is used.
	 */
	private void initLanguage() {
		Locale locale = LanguageUtil.getLocale(this);
		if (locale == null) {
			if (LanguageUtil.LANGUAGES.contains(Locale.getDefault().getLanguage()) || TextUtils.equals(Locale.getDefault().getLanguage(), "in")) {
				LanguageUtil.setLocale(this, Locale.getDefault());
			} else {
				LanguageUtil.setLocale(this, LanguageUtil.LOCALE_ENGLISH);
			}
		}
	}

	private void initConfig() {
		// The config is stored as JSON text under key_config; missing or empty text leaves
		// AppInstances.configJson unchanged.
		String configStr = AppInstances.getCommonPreference().getString("key_config", "");
		if(!TextUtils.isEmpty(configStr)) {
			ConfigJson configJson = JSON.parseObject(configStr, ConfigJson.class);
			if(configJson != null)
				AppInstances.configJson = configJson;
		}
	}

	private String _packageChannel;
	/**
	 * Reads the channel once through Walle; a read error or null result becomes "none", which is
	 * cached too, so the read is not retried.
	 */
	public String packageChannel() {
		if (_packageChannel != null) {
			return _packageChannel;
		}

		try {
			_packageChannel = WalleChannelReader.getChannel(getAppContext());
		} catch (Exception e) {
		}

		if (_packageChannel == null) {
			_packageChannel = "none";
		}

		return _packageChannel;
	}

	/**
	 * Each call builds a new client with ResponseInterceptor and 10 s connect and 15 s read and
	 * write timeouts; buildCommonHttpClient uses the same timeouts without the interceptor.
	 */
	public OkHttpClient buildHttpClient() {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();
		builder.addInterceptor(new ResponseInterceptor());
		builder.connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(15, TimeUnit.SECONDS)
				.writeTimeout(15, TimeUnit.SECONDS);
		return builder.build();
	}

	public OkHttpClient buildCommonHttpClient() {
		OkHttpClient.Builder builder = new OkHttpClient.Builder();

		builder.connectTimeout(10, TimeUnit.SECONDS)
				.readTimeout(15, TimeUnit.SECONDS)
				.writeTimeout(15, TimeUnit.SECONDS);
		return builder.build();
	}

	public SharedPreferences getCommonSharedPref() {
		SharedPreferences spref = getSharedPreferences(kCommonPreference, Context.MODE_PRIVATE);
		return spref;
	}

	/**
	 * Looks first at the field, then at the stored updated ID, then calls UUDidHelper.getDid; any
	 * non-empty value ends the lookup on later calls.
	 */
	public String deviceID() {
		if (!TextUtils.isEmpty(mDeviceID)) {
			return mDeviceID;
		}

		mDeviceID = getCommonSharedPref().getString(KEY_UPDATED_DEVICE_ID, null);
		if (!TextUtils.isEmpty(mDeviceID)) {
			return mDeviceID;
		}

		mDeviceID = UUDidHelper.getDid(this);
		return mDeviceID;

	}

	public long freeSize(){
		if (mFreeSize != 0){
			return mFreeSize;
		}
		// Dividing bytes by 1024 twice gives whole megabytes, e.g. 5,368,709,120 bytes becomes
		// 5120.
		mFreeSize = Environment.getExternalStorageDirectory().getFreeSpace()/1024/1024;
		return mFreeSize;
	}

	public boolean deviceIDUpdated() {
		String deviceID = getCommonSharedPref().getString(KEY_UPDATED_DEVICE_ID, null);
		return !TextUtils.isEmpty(deviceID);
	}

	/**
	 * "did" or "uuid" picks a new ID and stores it. "remove", or any action that leaves the ID
	 * empty, clears the stored key and falls back to getDid in memory. Any other action stores the
	 * current ID again.
	 */
	public void updateDeviceID(String didAction) {
		if (didAction.equals("did")) {
			mDeviceID = UUDidHelper.getDid(this);
		} else if (didAction.equals("uuid")) {
			mDeviceID = UUDidHelper.getUUDid(this);
		} else if (didAction.equals("remove")) {
			mDeviceID = null;
		}

		SharedPreferences sp = getCommonSharedPref();
		SharedPreferences.Editor editor = sp.edit();
		if (TextUtils.isEmpty(mDeviceID)) {
			editor.remove(KEY_UPDATED_DEVICE_ID);
			mDeviceID = UUDidHelper.getDid(this);
		} else {
			editor.putString(KEY_UPDATED_DEVICE_ID, mDeviceID);
		}
		editor.apply();
	}

	private void initUmengConfig() {
	}

	/**
	 * Each account ID gets its own preferences file named "spref" plus that ID.
	 */
	public static SharedPreferences getUserPreference() {
		String uid = AccountManager.getInstance().getId();
		SharedPreferences pref = instance.getSharedPreferences("spref" + uid, Context.MODE_PRIVATE);
		return pref;
	}


	public String getMarketCoinUnit() {
		// The field starts empty, so the stored value is read on first use or after the field has
		// been set empty.
		if(TextUtils.isEmpty(marketCoinUnit)) {
			// Falls back to "USD" when no unit has been saved.
			marketCoinUnit = AppInstances.getCommonPreference().getString("key_setting_coin_unit", "USD");
		}
		return marketCoinUnit;
	}

	public void setMarketCoinUnit(String marketCoinUnit) {
		this.marketCoinUnit = marketCoinUnit;
		// apply writes in the background, while the field changes at once, so getMarketCoinUnit
		// sees the new unit right away.
		AppInstances.getCommonPreference().edit().putString("key_setting_coin_unit", marketCoinUnit).apply();
	}

	@Override
	public void onTrimMemory(int level) {
		super.onTrimMemory(level);
		// Fresco's memory caches are trimmed at the system's level here and fully cleared in
		// onLowMemory.
		FrescoHelper.onTrimMemory(level);
	}

	@Override
	public void onLowMemory() {
		super.onLowMemory();
		FrescoHelper.clearAllMemoryCaches();
	}
}
