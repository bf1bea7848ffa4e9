/*
 * Pairs a post id string with a boolean isAdd flag as public fields.
 */
package com.galmevo.bts.ui.post.event;

public class PostCommentEvent {
    public String postId;
    public boolean isAdd;

    public PostCommentEvent(String postId,boolean isAdd) {
        this.postId = postId;
        this.isAdd = isAdd;
    }
}
