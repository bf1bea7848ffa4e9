/*
 * Wraps the backend's report, interest-feedback, badge, notice-read and activity calls by packing
 * each method's arguments into a fastjson JSONObject body and passing it to the matching
 * BaseService method. The service proxy is made once, in the constructor, and every method returns
 * the service's Observable unchanged.
 */
package com.galmevo.bts.api.config;

import cn.galbelor.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.ad.ActivityDataJson;
import com.galmevo.bts.json.my.BadgeJson;

import rx.Observable;

public class BaseApi {

    private BaseService baseService;

    public BaseApi() {
        // Every method here goes through this one proxy, so a BaseApi built before HttpEngine is
        // set up carries that proxy for its whole life.
        baseService = HttpEngine.getInstance().create(BaseService.class);
    }

    //举报
    public Observable<EmptyJson> report(String reportId, int type, String reason) {
        final JSONObject jo = new JSONObject();
        jo.put("report_type", type);
        jo.put("report_id", reportId);
        jo.put("reason", reason);
        return baseService.report(jo);
    }

    //兴趣偏好
    public Observable<EmptyJson> updateInterest(boolean isUser, String id) {
        final JSONObject jo = new JSONObject();
        // Only one key is ever sent: isUser true gives no_rec_uid, false gives no_rec_tid.
        if (isUser) {
            jo.put("no_rec_uid", id);
        } else {
            jo.put("no_rec_tid", id);
        }
        return baseService.updateInterest(jo);
    }

    //红点
    public Observable<BadgeJson> badge(long last_post_rt, long last_flash_ct) {
        final JSONObject jo = new JSONObject();
        jo.put("last_post_rt", last_post_rt);
        jo.put("last_flash_ct", last_flash_ct);
        return baseService.badge(jo);
    }


    public Observable<BadgeJson> badgeMe() {
        // Same endpoint as badge, but the body is {} with no last_post_rt or last_flash_ct keys.
        final JSONObject jo = new JSONObject();
        return baseService.badge(jo);
    }

    //未读通知标记为已读
    public Observable<EmptyJson> setCommonNoticeRead(int notice_count) {
        final JSONObject jo = new JSONObject();
        jo.put("notice_count", notice_count);
        return baseService.setCommonNoticeRead(jo);
    }

    public Observable<ActivityDataJson> getActivities() {
        final JSONObject jo = new JSONObject();
        return baseService.getActivities(jo);
    }

}
