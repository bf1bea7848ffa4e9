/*
 * An event type with no fields; subscribers can tell it apart only by its class.
 */
package com.galmevo.bts.ui.tagdetail;

public class TagDetailRefreshEvent {
    public TagDetailRefreshEvent() {
    }
}
