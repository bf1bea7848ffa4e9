/*
 * Marker event with no fields; posting it carries nothing but its type.
 */
package com.galmevo.bts.event;

public class RefreshFollowEvent {

    public RefreshFollowEvent() {
    }
}
