/*
 * An event type with no fields, so its class alone identifies it.
 */
package com.galmevo.bts.ui.recommend.event;

public class DeleteAllInterestEvent {
}
