/*
 * Single-method callback that hands back an integer height.
 */
package com.galmevo.bts.utils;

public interface WebViewHeightIntertface {
    void onGetHeight(int height);
}
