/*
 * Pairs a string pid with an int action as public fields.
 */
package com.galmevo.bts.ui.post.event;

public class FlashBBEvent {
    public String pid;
    public int action;

    public FlashBBEvent(String pid, int action) {
        this.pid = pid;
        this.action = action;
    }
}
