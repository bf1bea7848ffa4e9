package com.galmevo.bts.event;

/**
 * Event payload carrying the comment sort type and whether only the author's comments are shown.
 */
public class CommentSortEvent {
    public int type;
    public boolean onlySeeHost;

    public CommentSortEvent(int type, boolean onlySeeHost) {
        this.type = type;
        this.onlySeeHost = onlySeeHost;
    }
}
