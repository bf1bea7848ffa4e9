package com.galmevo.bts.event;

import com.galmevo.bts.ui.post.create.PostCreateTask;

/**
 * Event payload carrying a post creation task that has just been started.
 */
public class InsertPublishEvent {
    public PostCreateTask task;

    public InsertPublishEvent(PostCreateTask task) {
        this.task = task;
    }
}
