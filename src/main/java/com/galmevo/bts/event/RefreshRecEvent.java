package com.galmevo.bts.event;

import com.galmevo.bts.json.post.PostJson;

/**
 * Event payload carrying a post id and the updated post; a null post means the post is removed.
 */
public class RefreshRecEvent {
    public String pid;
    public PostJson postJson;

    public RefreshRecEvent(String pid, PostJson postJson) {
        this.pid = pid;
        this.postJson = postJson;
    }
}
