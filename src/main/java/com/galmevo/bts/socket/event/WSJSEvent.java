/*
 * Plain holder pairing a status code, meant to be one of the four STATUS constants, with a string
 * payload.
 */
package com.galmevo.bts.socket.event;

public class WSJSEvent {
    public static final int STATUS_OPEN = 1, STATUS_MESSAGE = 2,
            STATUS_CLOSE = 3, STATUS_ERROR = 4;
    public int ws_status;
    public String data;
    public WSJSEvent(int ws_status, String data){
        this.ws_status = ws_status;
        this.data = data;
    }
}
