/*
 * Carries a SearchAll "more" type, which SearchActivity.jump maps to a tab.
 */
package com.galmevo.bts.ui.search;

public class SearchMoreEvent {

    public int type;

    public SearchMoreEvent(int type) {
        this.type = type;
    }
}
