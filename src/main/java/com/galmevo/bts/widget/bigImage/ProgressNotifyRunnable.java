/*
 * Runnable base that coalesces progress values, with -1 meaning no update is pending.
 */
package com.galmevo.bts.widget.bigImage;

abstract class ProgressNotifyRunnable implements Runnable {

  protected int mProgress = -1;

  /**
   * True only for the first update since notified(): update(10) then update(20) returns true then
   * false and keeps 20.
   */
  public boolean update(int value) {
    boolean start = mProgress == -1;
    mProgress = value;
    return start;
  }

  public void notified() {
    mProgress = -1;
  }
}
