/*
 * Holds one long id as a public field and nothing else.
 */
package com.galmevo.bts.ui.post.event;

public class DeleteTaskEvent {
    public long id;

    public DeleteTaskEvent(long id){
        this.id = id;
    }

}
