package com.galmevo.bts.network;

/**
 * Marker event with no fields, posted when the server rejects the session; only its type is used
 * for matching.
 */
public class AuthRefreshEvent {

    public AuthRefreshEvent() {
    }
}
