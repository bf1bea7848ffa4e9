/*
 * Holds three int counters, type, total and length, all defaulting to zero.
 */
package com.galmevo.bts.bean;

public class Progress {
    public int type;
    public int total;
    public int length;
}
