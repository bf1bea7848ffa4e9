/*
 * Wraps one post as a public field, with no other data or behavior.
 */
package com.galmevo.bts.ui.post.event;

import com.galmevo.bts.json.post.PostJson;

public class InsertHomeEvent {
    public PostJson postJson;

    public InsertHomeEvent(PostJson postJson){
        this.postJson = postJson;
    }

}
