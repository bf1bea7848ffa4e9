// Stand-in for Google Sign-In's GoogleSignInClient (com.google.android.gms.auth.api.signin): the sign-in
// intent opens the local stand-in sign-in screen (LocalSignInActivity).
package com.google.android.gms.auth.api.signin;

import android.content.Context;
import android.content.Intent;

import com.google.android.gms.tasks.Task;

/**
 * Here signOut and revokeAccess only forget the saved account; Google's revokeAccess also
 * withdraws the app's granted access.
 */
public class GoogleSignInClient {

    private final Context context;
    private final GoogleSignInOptions options;

    GoogleSignInClient(Context context, GoogleSignInOptions options) {
        this.context = context;
        this.options = options;
    }

    public Intent getSignInIntent() {
        return new Intent(context, LocalSignInActivity.class)
                .putExtra(LocalSignInActivity.EXTRA_PROFILE, options.profile)
                .putExtra(LocalSignInActivity.EXTRA_EMAIL, options.email)
                .putExtra(LocalSignInActivity.EXTRA_SERVER_CLIENT_ID, options.serverClientId);
    }

    public Task<Void> signOut() {
        GoogleSignIn.saveLastSignedIn(context, null);
        return Task.forResult(null);
    }

    public Task<Void> revokeAccess() {
        GoogleSignIn.saveLastSignedIn(context, null);
        return Task.forResult(null);
    }
}
