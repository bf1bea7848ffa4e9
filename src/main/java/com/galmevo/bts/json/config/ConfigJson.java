/*
 * Holds the app-wide settings the server returns as one JSON object. fastjson maps it field by
 * field, and it is built from the smaller config types in this package plus mission, league, link
 * and label types. When a key is missing, the field keeps its Java initial value, so
 * android_in_review stays true and view_report_ms stays 300 unless the server sends them. Several
 * Java fields are named differently from their keys, so search by the JSON name when tracing a
 * setting.
 */
package com.galmevo.bts.json.config;

import com.alibaba.fastjson.annotation.JSONField;
import com.galmevo.bts.json.airdrop.MissionJson;
import com.galmevo.bts.json.fixture.LeagueJson;
import com.galmevo.bts.json.link.LinkExpJson;
import com.galmevo.bts.json.post.LabelJson;

import java.util.List;

public class ConfigJson {
    /**
     * Starts true, so a config whose JSON leaves out this key reads as in review.
     */
    @JSONField(name = "android_in_review")
    public boolean android_in_review=true;
    @JSONField(name = "show_coupon")
    public boolean show_coupon;
    @JSONField(name = "admin_url")
    public String admin_url;
    @JSONField(name = "withdraw_coin")
    public boolean withdraw_coin;
    @JSONField(name = "wallet_url")
    public String wallet_url;
    @JSONField(name = "allow_deposit_guide")
    public boolean allow_deposit_guide;
    @JSONField(name = "open_ad")
    public OpenAdJson open_ad;
    @JSONField(name = "domain")
    public DomainJson domain;
    @JSONField(name = "flash_flush_period")
    public long flash_flush_period;
    /**
     * Stored in refreshTime even though the key is recommend_flush_period.
     */
    @JSONField(name = "recommend_flush_period")
    public long refreshTime;
    @JSONField(name = "update")
    public UpdateJson update;
    @JSONField(name = "invite_ad")
    public String invite_ad;
    @JSONField(name = "webapp_url")
    public String webapp_url;
    /**
     * Each set of report reasons arrives as one string, not a list.
     */
    @JSONField(name = "report_post_reasons")
    public String report_post_reasons;
    @JSONField(name = "report_comment_reasons")
    public String report_comment_reasons;
    @JSONField(name = "report_user_reasons")
    public String report_user_reasons;
    @JSONField(name = "share_title_head")
    public String share_title_head;
    @JSONField(name = "daily_open_toast")
    public DailyJson daily_open_toast;
    @JSONField(name = "show_labels")
    public List<LabelJson> show_labels;
    @JSONField(name = "invite_url")
    public String invite_url;
    @JSONField(name = "never_favor_uids")
    public List<String> never_favor_uids;
    @JSONField(name = "user_homepage_updated")
    public int user_homepage_updated;
    /**
     * The JSON key is xpath, but the Java field is named list and holds LinkExpJson entries.
     */
    @JSONField(name = "xpath")
    public List<LinkExpJson> list;
    @JSONField(name = "community_url")
    public String community_url;
    @JSONField(name = "geetest")
    public boolean geetest;
    @JSONField(name = "mission_geetest")
    public boolean mission_geetest;
    @JSONField(name = "third_source_google")
    public boolean third_source_google;
    @JSONField(name = "third_source_facebook")
    public boolean third_source_facebook;
    @JSONField(name = "share_title_tail")
    public String share_title_tail;
    @JSONField(name = "share_image")
    public String share_image;
    @JSONField(name = "mission_box")
    public boolean mission_box;
    @JSONField(name = "show_leagues")
    public List<LeagueJson> show_leagues;
    @JSONField(name = "crt_mission_info")
    public MissionJson crt_mission_info;
    // WebSocket 参数
    @JSONField(name = "ws")
    public WSJson ws;
    /**
     * Stays 300 when the key is absent from the JSON.
     */
    @JSONField(name = "view_report_ms") // 上报 view_report 的毫秒数
    public int view_report_ms = 300;
    /**
     * Filled from ad_info_v2; the field name leaves out the version suffix.
     */
    @JSONField(name = "ad_info_v2")
    public AdJson ad_info;
    @JSONField(name = "allow_create_video")
    public boolean allow_create_video;
    @JSONField(name = "tag_share_info")
    public ShareBannerJson tag_share_info;
    @JSONField(name = "comment_share_info")
    public ShareBannerJson comment_share_info;
}
