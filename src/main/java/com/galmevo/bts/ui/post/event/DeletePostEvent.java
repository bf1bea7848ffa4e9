/*
 * Carries a list position and the post it refers to as public, mutable fields.
 */
package com.galmevo.bts.ui.post.event;

import com.galmevo.bts.json.post.PostJson;

public class DeletePostEvent {
    public int position;
    public PostJson postJson;

    public DeletePostEvent(int position,PostJson postJson){
        this.position= position;
        this.postJson = postJson;
    }
}
