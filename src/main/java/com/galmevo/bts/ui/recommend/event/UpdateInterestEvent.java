package com.galmevo.bts.ui.recommend.event;

import com.galmevo.bts.json.RecListJson;

/**
 * Holds the dismissed card; each list that holds it removes it wherever it now stands.
 */
public class UpdateInterestEvent {
    public RecListJson item;

    public UpdateInterestEvent(RecListJson item) {
        this.item = item;
    }
}
