/*
 * Sends analytics events from one shared instance along two routes. Some methods hand only an
 * event name or a user id straight to FlurryAgent. The others build a JSON object holding "event"
 * and "properties" and post it through report to the BaseService dataReport call. The timer pair
 * shares mTimeMap, so trackTimerBegin must run for a key before trackTimerEnd uses that key. Every
 * public method catches and prints its own exceptions, so no failure reaches the caller.
 */
package com.galmevo.bts.utils.analytics;

import android.os.SystemClock;

import cn.galbelor.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSON;
import com.flurry.android.FlurryAgent;
import com.galmevo.bts.api.config.BaseService;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.utils.Util;

import java.util.HashMap;

import org.json.JSONObject;

import rx.Subscriber;

public class FlurryReportManager {
    /**
     * Start times from SystemClock.elapsedRealtime, keyed by event name; a new begin overwrites an
     * entry and nothing removes one.
     */
    private HashMap<String, Long> mTimeMap = new HashMap<>();
    private static FlurryReportManager sInstance = null;

    private FlurryReportManager() {

    }

    /**
     * Creates the instance on the first call and returns that same object afterwards.
     */
    public static FlurryReportManager getInstance() {
        if (null == sInstance) {
            sInstance = new FlurryReportManager();
        }
        return sInstance;
    }

    public void trackTimerBegin(String timeEndEvent) {
        try {
            mTimeMap.put(timeEndEvent, SystemClock.elapsedRealtime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void trackTimerEnd(String timeEndEvent, JSONObject options) {
        try {
            JSONObject rootObject = new JSONObject();
            rootObject.put("event", timeEndEvent);
            // If no begin was recorded for the key, get returns null, unboxing throws, and nothing
            // is reported. Example: begin at 5000 ms and end at 7350 ms give event_duration 2350.
            // The caller's options object gains this key.
            options.put("event_duration", SystemClock.elapsedRealtime() - mTimeMap.get(timeEndEvent));
            rootObject.put("properties", options);
            report(rootObject);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * This method, clickLoginEvent and clickShareEvent pass only the name to FlurryAgent and send
     * nothing to the server.
     */
    public void loginSuccessEvent(String event) {
        try {
            FlurryAgent.logEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void clickLoginEvent(String event) {
        try {
            FlurryAgent.logEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clickShareEvent(String event) {
        try {
            FlurryAgent.logEvent(event);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setUserIdEvent(String uid) {
        try {
            // The uid goes through Util.shaEncrypt before Flurry receives it.
            FlurryAgent.setUserId(Util.shaEncrypt(uid));
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void clickReadReward(String refer, String pid) {
        try {
            JSONObject options = new JSONObject();
            options.put("refer", refer);
            options.put("pid", pid);
            JSONObject jsEventReport = new JSONObject();
            jsEventReport.put("event", "ClickReadReward");
            jsEventReport.put("properties", options);
            report(jsEventReport);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clickCollectBonus(String refer, String uid) {
        try {
            JSONObject options = new JSONObject();
            options.put("refer", refer);
            options.put("uid", uid);
            JSONObject jsEventReport = new JSONObject();
            jsEventReport.put("event", "ClickCollectBonus");
            jsEventReport.put("properties", options);
            report(jsEventReport);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void report(JSONObject rootObject) {
        // Round-trips through the string form to turn the org.json object into the fastjson type
        // that dataReport takes; the subscriber ignores every result and error.
        com.alibaba.fastjson.JSONObject reportJson = JSON.parseObject(rootObject.toString());
        HttpEngine.getInstance().create(BaseService.class)
                .dataReport(reportJson)
                .subscribe(new Subscriber<EmptyJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {

                    }

                    @Override
                    public void onNext(EmptyJson data) {
                    }
                });
    }
}
