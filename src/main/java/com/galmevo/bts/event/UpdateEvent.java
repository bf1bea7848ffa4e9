package com.galmevo.bts.event;

import com.galmevo.bts.json.config.UpdateJson;

/**
 * Event payload carrying the app update information.
 */
public class UpdateEvent {
    public UpdateJson updateJson;

    public UpdateEvent(UpdateJson updateJson) {
        this.updateJson = updateJson;
    }
}
