/*
 * Holds one toast message string as a simple value object.
 */
package com.galmevo.bts.utils;

public class ToastEvent {
    public String message;

    public ToastEvent(String message) {
        this.message = message;

    }
}
