/*
 * Holds a single int index as a public field, with no behavior.
 */
package com.galmevo.bts.ui.post.event;

public class ClearRedCircleEvent {
    public int index;

    public ClearRedCircleEvent(int index){
        this.index = index;
    }
}
