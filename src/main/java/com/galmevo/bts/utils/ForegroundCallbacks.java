package com.galmevo.bts.utils;

import android.app.Activity;
import android.app.Application;
import android.os.Bundle;

/**
 * Tracks whether the app is in the foreground from the activity lifecycle: foreground while at
 * least one activity is started, background once the last one stops.
 */
public class ForegroundCallbacks implements Application.ActivityLifecycleCallbacks {

    private static final String TAG = "ForegroundCallbacks";
    private static ForegroundCallbacks instance;

    private int mStartedCount;
    private boolean mForeground;

    /**
     * Registers the callbacks once; later calls return the same instance.
     */
    public static ForegroundCallbacks init(Application application) {
        if (instance == null) {
            instance = new ForegroundCallbacks();
            application.registerActivityLifecycleCallbacks(instance);
        }
        return instance;
    }

    @Override
    public void onActivityStarted(Activity activity) {
        mStartedCount++;
        if (!mForeground) {
            mForeground = true;
            LogUtils.d(TAG, "went foreground");
        }
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (mStartedCount > 0) {
            mStartedCount--;
        }
        if (mStartedCount == 0 && mForeground) {
            mForeground = false;
            LogUtils.d(TAG, "went background");
        }
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivityResumed(Activity activity) {
    }

    @Override
    public void onActivityPaused(Activity activity) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
