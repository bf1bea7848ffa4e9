/*
 * Declares one no-argument clear operation for implementing types to provide.
 */
package com.galmevo.bts.widget;

public interface Clearable {

    void clear();
}
