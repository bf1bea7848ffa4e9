/*
 * Holds one uid string as a public field, with no behavior.
 */
package com.galmevo.bts.ui.post.event;

public class UserFollowEvent {
    public String uid;

    public UserFollowEvent(String uid) {
        this.uid = uid;
    }
}
