/*
 * Empty marker event, posted by the settings logout after the badge count is zeroed.
 */
package com.galmevo.bts.ui.my.event;

public class RefreshBadgeEvent {
}
