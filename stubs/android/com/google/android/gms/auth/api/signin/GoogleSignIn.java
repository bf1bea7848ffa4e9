// Stand-in for Google Sign-In's GoogleSignIn (com.google.android.gms.auth.api.signin): works with the
// local stand-in sign-in screen (LocalSignInActivity) instead of Google's service.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;

import com.google.android.gms.common.api.ApiException;
import com.google.android.gms.tasks.Task;

import java.util.Set;

public final class GoogleSignIn {

    /** Status code of a sign-in the user left without signing in. */
    private static final int SIGN_IN_CANCELLED = 12501;

    public static GoogleSignInClient getClient(Activity activity, GoogleSignInOptions options) {
        return new GoogleSignInClient(activity.getApplicationContext(), options);
    }

    /** The account a sign-in screen handed back, or a failed task when it handed back none. */
    public static Task<GoogleSignInAccount> getSignedInAccountFromIntent(Intent data) {
        GoogleSignInAccount account = data == null ? null
                : GoogleSignInAccount.fromBundle(data.getBundleExtra(LocalSignInActivity.EXTRA_ACCOUNT));
        if (account == null) {
            return Task.forException(new ApiException(SIGN_IN_CANCELLED, "Sign in cancelled"));
        }
        return Task.forResult(account);
    }

    public static GoogleSignInAccount getLastSignedInAccount(Context context) {
        SharedPreferences prefs = context.getSharedPreferences(LocalSignInActivity.PREFS, 0);
        Bundle b = new Bundle();
        for (String key : prefs.getAll().keySet()) {
            b.putString(key, prefs.getString(key, null));
        }
        return GoogleSignInAccount.fromBundle(b);
    }

    /** Keeps the account as the last signed-in one; null forgets it. */
    static void saveLastSignedIn(Context context, GoogleSignInAccount account) {
        SharedPreferences.Editor editor = context.getSharedPreferences(LocalSignInActivity.PREFS, 0).edit().clear();
        if (account != null) {
            Bundle b = account.toBundle();
            Set<String> keys = b.keySet();
            for (String key : keys) {
                editor.putString(key, b.getString(key));
            }
        }
        editor.apply();
    }
}
