package com.galmevo.bts.event;

/**
 * Event payload carrying whether the tab icon should show its refresh state.
 */
public class TabIconRefreshEvent {
    public boolean isNeedRefresh;

    public TabIconRefreshEvent(boolean isNeedRefresh) {
        this.isNeedRefresh = isNeedRefresh;
    }
}
