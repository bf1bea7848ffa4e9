/*
 * Carries a list position and a post as public, mutable fields, with no behavior.
 */
package com.galmevo.bts.ui.post.event;

import com.galmevo.bts.json.post.PostJson;

public class CancelCollectEvent {
    public int position;
    public PostJson postJson;

    public CancelCollectEvent(int position,PostJson postJson) {
        this.position = position;
        this.postJson = postJson;
    }
}
