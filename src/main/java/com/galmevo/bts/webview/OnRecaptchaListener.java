/*
 * Callback that receives a single recaptcha token as a string.
 */
package com.galmevo.bts.webview;

public interface OnRecaptchaListener {
    void onRecaptcha(String token);
}
