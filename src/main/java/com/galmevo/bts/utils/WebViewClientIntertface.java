/*
 * Callback interface with three no-argument notifications: received error, received SSL error and
 * page finished.
 */
package com.galmevo.bts.utils;

public interface WebViewClientIntertface {
    void onReceivedError();
    void onReceivedSslError();
    void onPageFinished();

}
