package com.galmevo.bts.event;

import com.galmevo.bts.json.post.PostJson;

import java.util.List;

/**
 * Event payload carrying the pinned posts of a list.
 */
public class TagTopPostEvent {
    public List<PostJson> list;

    public TagTopPostEvent(List<PostJson> list) {
        this.list = list;
    }
}
