package com.galmevo.bts.event;

/**
 * Event payload carrying a comment id and its new reply count.
 */
public class UpdateCommentSonCount {
    public String cid;
    public int count;

    public UpdateCommentSonCount(String cid, int count) {
        this.cid = cid;
        this.count = count;
    }
}
