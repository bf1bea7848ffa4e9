/*
 * Stores the application in a static field during onCreate so getAppContext can hand out its
 * application context from anywhere.
 */
package cn.galbelor.appbase;

import android.app.Application;
import android.content.Context;
import android.support.multidex.MultiDexApplication;

public class BaseApplication extends MultiDexApplication {
	private static Application APP_CONTEXT = null;

	@Override
	public void onCreate() {
		super.onCreate();
		APP_CONTEXT = this;
	}

	public static Context getAppContext() {
		return APP_CONTEXT.getApplicationContext();
	}

}
