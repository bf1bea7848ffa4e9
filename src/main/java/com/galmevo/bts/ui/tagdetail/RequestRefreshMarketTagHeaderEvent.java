/*
 * Carries one tag id string in a public field, set by the constructor.
 */
package com.galmevo.bts.ui.tagdetail;

public class RequestRefreshMarketTagHeaderEvent {
    public String tid;

    public RequestRefreshMarketTagHeaderEvent(String tid) {
        this.tid = tid;
    }
}
