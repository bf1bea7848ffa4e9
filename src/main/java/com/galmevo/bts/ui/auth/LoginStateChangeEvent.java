/*
 * Empty event posted on the event bus after a successful server login.
 */
package com.galmevo.bts.ui.auth;

public class LoginStateChangeEvent {
}
