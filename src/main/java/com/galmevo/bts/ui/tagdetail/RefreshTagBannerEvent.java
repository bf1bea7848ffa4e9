/*
 * Carries a BannerJson list in a public field, set by the constructor.
 */
package com.galmevo.bts.ui.tagdetail;

import com.galmevo.bts.json.ad.BannerJson;

import java.util.List;

public class RefreshTagBannerEvent {

    public List<BannerJson> bannerJsons;

    public RefreshTagBannerEvent(List<BannerJson> json) {
        bannerJsons = json;
    }
}
