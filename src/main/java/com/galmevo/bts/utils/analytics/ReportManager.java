/*
 * Records user actions by sending each event to two places: the BaseService dataReport call and
 * FlurryAgent. The public methods build a properties object and pass it, with an event name, to
 * the private report. report wraps them as "event" and "properties" and posts that through
 * reportSelf. It then uses changeJson to turn the properties into a string-to-string map for
 * FlurryAgent.logEvent. The single instance holds two pieces of state: timer start times for
 * trackTimerBegin and trackTimerEnd, and a buffer of view durations that reportConsumeTime sends
 * in batches. Each public method catches and prints its own exceptions.
 */
package com.galmevo.bts.utils.analytics;

import android.os.SystemClock;
import android.text.TextUtils;

import cn.galbelor.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSON;
import com.flurry.android.FlurryAgent;
import com.galmevo.bts.api.config.BaseService;
import com.galmevo.bts.bean.data.JSEventReport;
import com.galmevo.bts.json.EmptyJson;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import rx.Subscriber;

public class ReportManager {
    /**
     * Start time in milliseconds from SystemClock.elapsedRealtime for each timed event name.
     * trackTimerBegin overwrites an entry and nothing removes one, so ending the same name twice
     * measures both durations from that one start.
     */
    private HashMap<String, Long> mTimeMap = new HashMap<>();
    /**
     * Pending view records from reportConsumeTime. Between calls it holds fewer than 10 entries
     * unless a batch send throws, and no other method sends what is left here.
     */
    private JSONArray view_times = new JSONArray();
    private static ReportManager sInstance = null;

    private ReportManager() {

    }

    /**
     * Builds the instance on the first call and returns that same object afterwards, so all
     * callers share the timer map and the view buffer.
     */
    public static ReportManager getInstance() {
        if (null == sInstance) {
            sInstance = new ReportManager();
        }
        return sInstance;
    }

    /**
     * Stores the current elapsed-time clock under the event name; call this before trackTimerEnd
     * with the same name.
     */
    public void trackTimerBegin(String timeEndEvent) {
        try {
            mTimeMap.put(timeEndEvent, SystemClock.elapsedRealtime());
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds the same payload that report would, but first adds event_duration to the caller's
     * options, so that object is changed in place.
     */
    public void trackTimerEnd(String timeEndEvent, JSONObject options) {
        try {
            JSONObject rootObject = new JSONObject();
            rootObject.put("event", timeEndEvent);
            // Duration is now minus the stored start; a start at 12000 ms and an end at 15500 ms
            // give 3500. With no matching begin, get returns null, unboxing throws, and the catch
            // drops the event before either destination sees it.
            options.put("event_duration", SystemClock.elapsedRealtime() - mTimeMap.get(timeEndEvent));
            rootObject.put("properties", options);
            reportSelf(rootObject);
            // Flurry takes string parameters, so changeJson first turns each value, including the
            // new long duration, into text such as "3500".
            Map<String, String> projectMap = JSON.toJavaObject(JSON.parseObject(changeJson(options)), Map.class);//转成Map
            // Flurry receives the timer key itself as the event name.
            FlurryAgent.logEvent(timeEndEvent, projectMap);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void setUserIdEvent(String uid) {
        try {
            // Hands the uid to Flurry unchanged; no server report is made.
            FlurryAgent.setUserId(uid);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Each click-on-post method below fills the same two keys, refer and pid, and differs only in
     * the event name passed to report.
     */
    public void clickPost(String refer, String pid) {
        try {
            JSONObject options = new JSONObject();
            options.put("refer", refer);
            options.put("pid", pid);
            // report can throw JSONException. The catch here, as in every public method, prints
            // the trace and returns, so an analytics failure does not interrupt the caller.
            report("ClickPost", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clickPostPIC(String refer, String pid) {
        try {
            JSONObject options = new JSONObject();
            options.put("refer", refer);
            options.put("pid", pid);
            report("ClickPostPIC", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clickPostVideo(String refer, String pid) {
        try {
            JSONObject options = new JSONObject();
            options.put("refer", refer);
            options.put("pid", pid);
            report("ClickPostVideo", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clickPostRepost(String refer, String pid) {
        try {
            JSONObject options = new JSONObject();
            options.put("refer", refer);
            options.put("pid", pid);
            report("ClickPostRepost", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clickPostCopy(String refer, String pid) {
        try {
            JSONObject options = new JSONObject();
            options.put("refer", refer);
            options.put("pid", pid);
            report("ClickPostCopy", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clickPostReport(String refer, String pid) {
        try {
            JSONObject options = new JSONObject();
            options.put("refer", refer);
            options.put("pid", pid);
            report("ClickPostReport", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The fixture methods from here to fastBetSuccess send a single fixture_id property; the event
     * name is the only difference between them.
     */
    public void viewFirstBetPopup(String fixture_id) {
        try {
            JSONObject options = new JSONObject();
            options.put("fixture_id", fixture_id);
            report("ViewFirstBetPopup", options);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void closeFirstBetPopup(String fixture_id) {
        try {
            JSONObject options = new JSONObject();
            options.put("fixture_id", fixture_id);
            report("CloseFirstBetPopup", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clickFirstBetPopup(String fixture_id) {
        try {
            JSONObject options = new JSONObject();
            options.put("fixture_id", fixture_id);
            report("ClickFirstBetPopup", options);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * FirstViewFastBet and FirstBetSuccess have the same fixture_id-only shape as ViewFastBet and
     * FastBetSuccess. Nothing here tracks whether one was sent before, so the caller decides when
     * an event counts as first.
     */
    public void firstViewFastBet(String fixture_id) {
        try {
            JSONObject options = new JSONObject();
            options.put("fixture_id", fixture_id);
            report("FirstViewFastBet", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void firstBetSuccess(String fixture_id) {
        try {
            JSONObject options = new JSONObject();
            options.put("fixture_id", fixture_id);
            report("FirstBetSuccess", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void viewFastBet(String fixture_id) {
        try {
            JSONObject options = new JSONObject();
            options.put("fixture_id", fixture_id);
            report("ViewFastBet", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void fastBetSuccess(String fixture_id) {
        try {
            JSONObject options = new JSONObject();
            options.put("fixture_id", fixture_id);
            report("FastBetSuccess", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clickSegmentBar(String bar_name) {
        try {
            JSONObject options = new JSONObject();
            options.put("bar_name", bar_name);
            report("ClickSegmentBar", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The methods from clickFixture to clickFollowPlayer each put one entity id under its own key,
     * plus refer, into options.
     */
    public void clickFixture(String refer, String fixture_id) {
        try {
            JSONObject options = new JSONObject();
            options.put("fixture_id", fixture_id);
            options.put("refer", refer);
            report("ClickFixture", options);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void clickSubscribe(String refer, String fixture_id) {
        try {
            JSONObject options = new JSONObject();
            options.put("fixture_id", fixture_id);
            options.put("refer", refer);
            report("ClickSubscribe", options);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void clickFixturePost(String refer, String fixture_id) {
        try {
            JSONObject options = new JSONObject();
            options.put("fixture_id", fixture_id);
            options.put("refer", refer);
            report("ClickFixturePost", options);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void clickFixtureBet(String refer, String fixture_id) {
        try {
            JSONObject options = new JSONObject();
            options.put("fixture_id", fixture_id);
            options.put("refer", refer);
            report("ClickFixtureBet", options);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void viewLeague(String refer, String league_id) {
        try {
            JSONObject options = new JSONObject();
            options.put("league_id", league_id);
            options.put("refer", refer);
            report("ViewLeague", options);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void viewTeam(String refer, String team_id) {
        try {
            JSONObject options = new JSONObject();
            options.put("team_id", team_id);
            options.put("refer", refer);
            report("ViewTeam", options);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void clickFollowTeam(String refer, String team_id) {
        try {
            JSONObject options = new JSONObject();
            options.put("team_id", team_id);
            options.put("refer", refer);
            report("ClickFollowTeam", options);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void viewPlayer(String refer, String player_id) {
        try {
            JSONObject options = new JSONObject();
            options.put("player_id", player_id);
            options.put("refer", refer);
            report("ViewPlayer", options);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void clickFollowPlayer(String refer, String player_id) {
        try {
            JSONObject options = new JSONObject();
            options.put("player_id", player_id);
            options.put("refer", refer);
            report("ClickFollowPlayer", options);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * viewUser and clickUser carry the same two properties, uid and refer, under different event
     * names.
     */
    public void viewUser(String refer, String uid) {
        try {
            JSONObject options = new JSONObject();
            options.put("uid", uid);
            options.put("refer", refer);
            report("ViewUser", options);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void clickTag(String refer, String tid) {
        try {
            JSONObject options = new JSONObject();
            options.put("refer", refer);
            options.put("tid", tid);
            report("ClickTag", options);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    public void clickUser(String refer, String uid) {
        try {
            JSONObject options = new JSONObject();
            options.put("refer", refer);
            options.put("uid", uid);
            report("ClickUser", options);
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * pnum stays a number in the server payload but reaches Flurry as its string form, so 2
     * becomes "2".
     */
    public void refreshRecommend(int pnum) {
        try {
            JSONObject options = new JSONObject();
            options.put("pnum", pnum);
            report("RefreshRecommend", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshRecommendVideo(int pnum, JSONArray pids) {
        try {
            JSONObject options = new JSONObject();
            options.put("pnum", pnum);
            // The pids array is nested as it is in the server payload. For Flurry, changeJson
            // turns the whole array into one string of its JSON text, such as ["a","b"].
            options.put("pids", pids);
            report("RefreshRecommendVideo", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void refreshRecommendImage(int pnum, JSONArray pids) {
        try {
            JSONObject options = new JSONObject();
            options.put("pnum", pnum);
            options.put("pids", pids);
            report("RefreshRecommendImage", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clickFavorPost(String refer, String pid, int favor_type) {
        try {
            JSONObject options = new JSONObject();
            options.put("refer", refer);
            options.put("pid", pid);
            // favor_type is sent as given, with no range check.
            options.put("favor_type", favor_type);
            report("ClickFavorPost", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as clickFavorPost, but keyed by the comment id cid.
     */
    public void clickFavorComment(String refer, String cid, int favor_type) {
        try {
            JSONObject options = new JSONObject();
            options.put("refer", refer);
            options.put("cid", cid);
            options.put("favor_type", favor_type);
            report("ClickFavorComment", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clickSharePost(String refer, String pid) {
        try {
            JSONObject options = new JSONObject();
            options.put("refer", refer);
            options.put("pid", pid);
            report("ClickSharePost", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clickCollectPost(String refer, String pid) {
        try {
            JSONObject options = new JSONObject();
            options.put("refer", refer);
            options.put("pid", pid);
            report("ClickCollectPost", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void sharePostClick(String pid) {
        try {
            JSONObject options = new JSONObject();
            options.put("pid", pid);
            // The share_* events use snake_case names, and report sends each name verbatim to both
            // destinations, so these stay distinct from the ClickSharePost event above.
            report("share_post_clicked", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void shareCommentClick(String cid) {
        try {
            JSONObject options = new JSONObject();
            options.put("cid", cid);
            report("share_comment_clicked", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The whole url is one property; for Flurry it passes through changeJson as the same string.
     */
    public void shareWebClick(String url) {
        try {
            JSONObject options = new JSONObject();
            options.put("url", url);
            report("share_web_clicked", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clickCreateComment(String refer, String pid, String cid, int length, float ratio, int ctype) {
        try {
            JSONObject options = new JSONObject();
            options.put("refer", refer);
            options.put("pid", pid);
            options.put("cid", cid);
            options.put("length", length);
            // JSONObject.put widens the float ratio to double, so 0.25f is sent as 0.25 but 0.1f
            // as 0.10000000149011612, both to the server and, as text, to Flurry. A NaN ratio
            // makes put throw, and the event is dropped.
            options.put("ratio", ratio);
            options.put("ctype", ctype);
            report("ClickCreateComment", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * type, length and ratio follow the same number handling as in clickCreateComment.
     */
    public void clickCreatePost(String refer, int type, String pid, int length, float ratio) {
        try {
            JSONObject options = new JSONObject();
            options.put("refer", refer);
            options.put("type", type);
            options.put("pid", pid);
            options.put("length", length);
            options.put("ratio", ratio);
            report("ClickCreatePost", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clickFollowUser(String refer, String uid) {
        try {
            JSONObject options = new JSONObject();
            options.put("refer", refer);
            options.put("uid", uid);
            report("ClickFollowUser", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clickJoinTag(String refer, String tid) {
        try {
            JSONObject options = new JSONObject();
            options.put("refer", refer);
            options.put("tid", tid);
            report("ClickJoinTag", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The word is sent as typed. A null word leaves the key out, because put with a null value
     * removes the mapping, so the event goes out with empty properties.
     */
    public void clickSearch(String word) {
        try {
            JSONObject options = new JSONObject();
            options.put("word", word);
            report("ClickSearch", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void clickBanner(String bid) {
        try {
            JSONObject options = new JSONObject();
            options.put("bid", bid);
            report("ClickBanner", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportYTBError(int error_code, String pid) {
        try {
            JSONObject options = new JSONObject();
            // The parameter is named error_code, but both destinations receive it under the key
            // errorcode.
            options.put("errorcode", error_code);
            options.put("pid", pid);
            report("youtubeVideoError", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Batches view durations instead of sending one event per view.
     */
    public void reportConsumeTime(String pid, long event_duration, String refer) {
        try {
            JSONObject options = new JSONObject();
            options.put("pid", pid);
            options.put("refer", refer);
            options.put("event_duration", event_duration);
            // Each call appends one record of pid, refer and event_duration to the shared buffer.
            view_times.put(options);
            // On the tenth record the whole buffer goes out as one PostViewDuration event whose
            // only property is view_times; calls one to nine send nothing. For Flurry, changeJson
            // turns that array into a single string of its JSON text.
            if (view_times.length() >= 10) {
                JSONObject options_last = new JSONObject();
                options_last.put("view_times", view_times);
                report("PostViewDuration", options_last);
                // A fresh array replaces the sent one only after report returns. If report throws,
                // the records stay, and the next call sends them again along with the new one.
                view_times = new JSONArray();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Here the caller supplies event_duration; it is not measured from mTimeMap.
     */
    public void reportVideoLoadDuration(String pid, long event_duration, int play_type, String refer) {
        try {
            JSONObject options = new JSONObject();
            options.put("event_duration", event_duration);
            options.put("pid", pid);
            options.put("play_type", play_type);
            options.put("refer", refer);
            report("VideoLoadDuration", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All six values go into one VideoPlayDuration event. The longs stay numbers for the server
     * and become strings for Flurry.
     */
    public void reportVideoPlayDuration(String pid, long event_duration, int play_type, long play_time,
                                        long total_time, String refer) {
        try {
            JSONObject options = new JSONObject();
            options.put("event_duration", event_duration);
            options.put("pid", pid);
            options.put("play_type", play_type);
            options.put("play_time", play_time);
            options.put("total_time", total_time);
            options.put("refer", refer);
            report("VideoPlayDuration", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * GifListLoadDuration, like the other duration reports in this file, takes event_duration from
     * the caller rather than from mTimeMap.
     */
    public void reportGifListLoadDuration(String pid, long event_duration, String refer) {
        try {
            JSONObject options = new JSONObject();
            options.put("event_duration", event_duration);
            options.put("pid", pid);
            options.put("refer", refer);
            report("GifListLoadDuration", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The three GifList play methods send only pid and refer; the manual-play pair records the
     * attempt and its success as separate events.
     */
    public void reportGifListPlay(String pid, String refer) {
        try {
            JSONObject options = new JSONObject();
            options.put("pid", pid);
            options.put("refer", refer);
            report("GifListPlay", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportGifListManualPlay(String pid, String refer) {
        try {
            JSONObject options = new JSONObject();
            options.put("pid", pid);
            options.put("refer", refer);
            report("GifListManualPlay", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportGifListManualPlaySuccess(String pid, String refer) {
        try {
            JSONObject options = new JSONObject();
            options.put("pid", pid);
            options.put("refer", refer);
            report("GifListManualPlaySuccess", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * play_type joins pid and refer for the two VideoManualPlay events.
     */
    public void reportVideoManualPlay(String pid, int play_type, String refer) {
        try {
            JSONObject options = new JSONObject();
            options.put("pid", pid);
            options.put("play_type", play_type);
            options.put("refer", refer);
            report("VideoManualPlay", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportVideoManualPlaySuccess(String pid, int play_type, String refer) {
        try {
            JSONObject options = new JSONObject();
            options.put("pid", pid);
            options.put("play_type", play_type);
            options.put("refer", refer);
            report("VideoManualPlaySuccess", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * ViewImageBrowse carries a caller-measured event_duration beside pid and refer.
     */
    public void reportViewImageBrowse(String pid, String refer, long event_duration) {
        try {
            JSONObject options = new JSONObject();
            options.put("pid", pid);
            options.put("refer", refer);
            options.put("event_duration", event_duration);
            report("ViewImageBrowse", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The three ViewRec methods send only a caller-supplied event_duration and differ only in
     * event name.
     */
    public void reportViewRecPopular(long event_duration) {
        try {
            JSONObject options = new JSONObject();
            options.put("event_duration", event_duration);
            report("ViewRecPopular", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportViewRecVideo(long event_duration) {
        try {
            JSONObject options = new JSONObject();
            options.put("event_duration", event_duration);
            report("ViewRecVideo", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportViewRecImage(long event_duration) {
        try {
            JSONObject options = new JSONObject();
            options.put("event_duration", event_duration);
            report("ViewRecImage", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The event name does not follow the method name: this sends UploadTypeSuccessShare.
     */
    public void reportShareUpload(String pid, int type) {
        try {
            JSONObject options = new JSONObject();
            options.put("pid", pid);
            options.put("type", type);
            report("UploadTypeSuccessShare", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public void reportClickUploadPic(String uid, int type) {
        try {
            JSONObject options = new JSONObject();
            options.put("uid", uid);
            options.put("type", type);
            report("ClickUploadPic", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Same shape as reportClickUploadPic, under the ClickUploadVideo name.
     */
    public void reportClickUploadVideo(String uid, int type) {
        try {
            JSONObject options = new JSONObject();
            options.put("uid", uid);
            options.put("type", type);
            report("ClickUploadVideo", options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Forwards an event described by a JSEventReport: its eventName becomes the event, and its
     * options field is parsed into the properties object.
     */
    public void jsReport(JSEventReport jsEventReport) {
        try {
            // TextUtils.isEmpty treats null and "" alike, so such a report is dropped and neither
            // destination receives anything.
            if (!TextUtils.isEmpty(jsEventReport.eventName)) {
                // If options cannot be turned into a JSONObject, the constructor throws and the
                // catch drops the event.
                JSONObject options = new JSONObject(jsEventReport.options);
                report(jsEventReport.eventName, options);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }

    }

    /**
     * Sends an event with an empty properties object, so Flurry receives an empty parameter map.
     */
    public void reportEvent(String event) {
        try {
            JSONObject options = new JSONObject();
            report(event, options);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    // Copies the object with every value turned into its string form.
    private String changeJson(JSONObject options) {
        // Builds a new object and leaves the caller's options unchanged.
        JSONObject jsonMap_param = new JSONObject();
        Iterator<String> it = options.keys();
        // A JSONException ends the loop early, but the keys copied before it are still returned.
        try {
            while (it.hasNext()) {
                String key = it.next();
                // Every value becomes text through toString: the int 5 becomes "5", and a nested
                // JSONArray becomes its JSON text. Keys are kept as given.
                jsonMap_param.put(key, options.get(key).toString());
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return jsonMap_param.toString();
    }

    /**
     * Every event method uses this. The server post runs before the Flurry call, so an exception
     * while building the Flurry map or logging leaves the server event already sent. JSONException
     * is left to the caller's catch.
     */
    private void report(String event, JSONObject options) throws JSONException {
        JSONObject rootObject = new JSONObject();
        rootObject.put("event", event);
        rootObject.put("properties", options);
        reportSelf(rootObject);
        // The string round trip through fastjson yields a Map whose values are all strings,
        // because changeJson made them so.
        Map<String, String> projectMap = JSON.toJavaObject(JSON.parseObject(changeJson(options)), Map.class);//转成Map
        FlurryAgent.logEvent(event, projectMap);

    }

    /**
     * Converts the org.json payload to fastjson's JSONObject by re-parsing its string form, since
     * dataReport takes that type. The subscriber ignores completion, errors and the response, so a
     * failed send is neither retried nor reported.
     */
    private void reportSelf(JSONObject rootObject) {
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
