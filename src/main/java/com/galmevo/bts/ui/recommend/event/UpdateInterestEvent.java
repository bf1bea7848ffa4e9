package com.galmevo.bts.ui.recommend.event;

/**
 * Holds only a list position; nothing here checks it against any list bounds.
 */
public class UpdateInterestEvent {
    public int position;

    public UpdateInterestEvent(int position) {
        this.position = position;
    }
}
