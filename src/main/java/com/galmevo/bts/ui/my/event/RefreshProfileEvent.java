/*
 * Empty marker event with no fields; subscribers react to its type alone.
 */
package com.galmevo.bts.ui.my.event;

public class RefreshProfileEvent {
}
