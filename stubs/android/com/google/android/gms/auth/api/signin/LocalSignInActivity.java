// Stand-in for Google Sign-In's sign-in screen (com.google.android.gms.auth.api.signin): no Google
// service is contacted. It signs in a local identity at once and finishes with RESULT_OK: a stable
// id derived from the device and app, and a newly generated id token when one was asked for. The
// account is also kept as the last signed-in one until signOut/revokeAccess.
package com.google.android.gms.auth.api.signin;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.provider.Settings;

import java.nio.charset.StandardCharsets;
import java.util.UUID;

public class LocalSignInActivity extends Activity {

    static final String EXTRA_PROFILE = "standin.signin.profile";
    static final String EXTRA_EMAIL = "standin.signin.email";
    static final String EXTRA_SERVER_CLIENT_ID = "standin.signin.server_client_id";
    static final String EXTRA_ACCOUNT = "standin.signin.account";

    static final String PREFS = "standin_google_signin";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent request = getIntent();
        String id = localId(this);
        boolean profile = request.getBooleanExtra(EXTRA_PROFILE, false);
        String email = request.getBooleanExtra(EXTRA_EMAIL, false) ? "user" + id + "@users.scoreapp.example" : null;
        String idToken = request.getStringExtra(EXTRA_SERVER_CLIENT_ID) != null ? UUID.randomUUID().toString() : null;
        GoogleSignInAccount account = new GoogleSignInAccount(id, idToken, email,
                profile ? "Local User" : null, profile ? "Local" : null, profile ? "User" : null, null);
        GoogleSignIn.saveLastSignedIn(this, account);
        setResult(RESULT_OK, new Intent().putExtra(EXTRA_ACCOUNT, account.toBundle()));
        finish();
    }

    /** A number of 20 digits, the same on every sign-in of this app on this device. */
    private static String localId(Context context) {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        String seed = androidId + "/" + context.getPackageName();
        UUID uuid = UUID.nameUUIDFromBytes(seed.getBytes(StandardCharsets.UTF_8));
        String digits = Long.toUnsignedString(uuid.getMostSignificantBits()) + Long.toUnsignedString(uuid.getLeastSignificantBits());
        return (digits + "00000000000000000000").substring(0, 20);
    }
}
