/*
 * Marker event with no data; LoginActivity's subscriber closes the login screen when it receives
 * one.
 */
package com.galmevo.bts.ui.auth;

public class FinishLoginEvent {
}
