/*
 * Pairs a post id string with an int action code as public fields.
 */
package com.galmevo.bts.ui.post.event;

public class PostLikeEvent {

    public String postId;
    public int action;

    public PostLikeEvent(String postId,int action){
        this.postId = postId;
        this.action = action;
    }
}
