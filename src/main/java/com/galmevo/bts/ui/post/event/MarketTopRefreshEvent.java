/*
 * Carries an optional pair_id and an isNeedRefresh flag; each constructor sets some of them and
 * leaves the rest null or false by Java defaults.
 */
package com.galmevo.bts.ui.post.event;

public class MarketTopRefreshEvent {
    public boolean isNeedRefresh;

    public String pair_id;
    public MarketTopRefreshEvent(){}

    public MarketTopRefreshEvent(boolean isNeedRefresh){
        this.isNeedRefresh = isNeedRefresh;
    }

    public MarketTopRefreshEvent(String pair_id){
        this.pair_id = pair_id;
    }
    public MarketTopRefreshEvent(String pair_id, boolean isNeedRefresh){
        this.pair_id = pair_id;
        this.isNeedRefresh = isNeedRefresh;
    }
}
