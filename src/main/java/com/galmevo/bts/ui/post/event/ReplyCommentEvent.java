/*
 * Wraps a single comment as its one public field, with no behavior.
 */
package com.galmevo.bts.ui.post.event;

import com.galmevo.bts.json.comment.CommentJson;

public class ReplyCommentEvent {
    public CommentJson commentJson;

    public ReplyCommentEvent(CommentJson commentJson) {
        this.commentJson = commentJson;
    }
}
