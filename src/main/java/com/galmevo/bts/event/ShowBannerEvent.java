package com.galmevo.bts.event;

import com.galmevo.bts.json.ad.BannerJson;

/**
 * Event payload carrying a single banner to show.
 */
public class ShowBannerEvent {
    public BannerJson bannerJson;

    public ShowBannerEvent(BannerJson bannerJson) {
        this.bannerJson = bannerJson;
    }
}
