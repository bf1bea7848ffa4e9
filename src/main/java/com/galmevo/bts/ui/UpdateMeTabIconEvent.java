/*
 * Plain event object carrying a single uri string, set at construction.
 */
package com.galmevo.bts.ui;

public class UpdateMeTabIconEvent {
    public String uri;
    public UpdateMeTabIconEvent(String uri){
        this.uri = uri;
    }
}
