/*
 * Hook run once by LoginActivity after a login succeeds, then discarded.
 */
package com.galmevo.bts.ui.auth;

public interface LoginSuccessCallback {
    void loginSuccess();
}
