/*
 * Carries a pid and a flash flag; the no-argument constructor leaves pid null and isFlash false.
 */
package com.galmevo.bts.bean;

public class ShareReportData {

    public String pid;

    public boolean isFlash;

    public ShareReportData() {
    }

    public ShareReportData(String pid, boolean isFlash) {
        this.pid = pid;
        this.isFlash = isFlash;
    }
}
