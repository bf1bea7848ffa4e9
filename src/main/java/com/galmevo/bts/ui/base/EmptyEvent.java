/*
 * Event object that carries no data; only its type matters.
 */
package com.galmevo.bts.ui.base;

public class EmptyEvent {
    public EmptyEvent() {
    }
}
