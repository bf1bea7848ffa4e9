/*
 * Carries a search keyword as an event payload.
 */
package com.galmevo.bts.ui.search;

public class SearchEvent {

    public String key;

    public SearchEvent(String key) {
        this.key = key;
    }
}
