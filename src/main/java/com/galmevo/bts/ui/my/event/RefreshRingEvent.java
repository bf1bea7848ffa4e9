/*
 * Event carrying one BadgeJson, set in the constructor, for subscribers to read.
 */
package com.galmevo.bts.ui.my.event;

import com.galmevo.bts.json.my.BadgeJson;

public class RefreshRingEvent {
    public BadgeJson badgeJson;
    public RefreshRingEvent(BadgeJson badgeJson){
        this.badgeJson = badgeJson;
    }
}
