/*
 * Event that carries a string id and an int type, both as public fields set by the constructor.
 */
package com.galmevo.bts.ui.recommend.event;

public class InterestDeleteEvent {
    public String id;
    public int type;

    public InterestDeleteEvent(String id, int type) {
        this.id = id;
        this.type = type;
    }
}
