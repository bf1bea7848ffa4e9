/*
 * Event payload carrying one int index; nothing here checks its range.
 */
package com.galmevo.bts.event;

public class ShowRefreshEvent {
    public int index;

    public ShowRefreshEvent(int index) {
        this.index = index;
    }
}
