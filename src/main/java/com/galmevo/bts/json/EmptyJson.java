/*
 * Declares no fields or methods, so an instance carries no data.
 */
package com.galmevo.bts.json;

public class EmptyJson {
}
