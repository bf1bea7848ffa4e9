/*
 * Carries a list position and the comment it refers to as public, mutable fields, with no
 * behavior.
 */
package com.galmevo.bts.ui.post.event;

import com.galmevo.bts.json.comment.CommentJson;

public class DeleteCommentEvent {

    public int position;
    public CommentJson commentJson;

    public DeleteCommentEvent(int position, CommentJson commentJson) {
        this.position = position;
        this.commentJson = commentJson;
    }
}
