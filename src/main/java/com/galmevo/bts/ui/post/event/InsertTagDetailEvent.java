/*
 * Holds a single post in a public field, with no other data or logic.
 */
package com.galmevo.bts.ui.post.event;

import com.galmevo.bts.json.post.PostJson;

public class InsertTagDetailEvent {
    public PostJson postJson;

    public InsertTagDetailEvent(PostJson postJson) {
        this.postJson = postJson;
    }
}
