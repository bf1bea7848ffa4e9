/*
 * Carries no data, so an instance matters only through its type.
 */
package com.galmevo.bts.ui.post.event;

public class NewsRefreshEvent {
    public NewsRefreshEvent(){}
}
