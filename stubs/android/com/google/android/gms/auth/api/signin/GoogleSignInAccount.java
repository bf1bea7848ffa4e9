// Stand-in for Google Sign-In's GoogleSignInAccount (com.google.android.gms.auth.api.signin): the
// local identity a stand-in sign-in hands back. It travels in an Intent's extras or a Bundle.
package com.google.android.gms.auth.api.signin;

import android.net.Uri;
import android.os.Bundle;

/**
 * Unlike Google's account, which is Parcelable, this stub crosses Intents and storage as a Bundle
 * of strings under the keys below, and fromBundle gives null when no id is stored.
 */
public class GoogleSignInAccount {

    private static final String KEY_ID = "id";
    private static final String KEY_ID_TOKEN = "id_token";
    private static final String KEY_EMAIL = "email";
    private static final String KEY_DISPLAY_NAME = "display_name";
    private static final String KEY_GIVEN_NAME = "given_name";
    private static final String KEY_FAMILY_NAME = "family_name";
    private static final String KEY_PHOTO_URL = "photo_url";

    private final String id;
    private final String idToken;
    private final String email;
    private final String displayName;
    private final String givenName;
    private final String familyName;
    private final Uri photoUrl;

    GoogleSignInAccount(String id, String idToken, String email, String displayName, String givenName, String familyName, Uri photoUrl) {
        this.id = id;
        this.idToken = idToken;
        this.email = email;
        this.displayName = displayName;
        this.givenName = givenName;
        this.familyName = familyName;
        this.photoUrl = photoUrl;
    }

    Bundle toBundle() {
        Bundle b = new Bundle();
        b.putString(KEY_ID, id);
        b.putString(KEY_ID_TOKEN, idToken);
        b.putString(KEY_EMAIL, email);
        b.putString(KEY_DISPLAY_NAME, displayName);
        b.putString(KEY_GIVEN_NAME, givenName);
        b.putString(KEY_FAMILY_NAME, familyName);
        b.putString(KEY_PHOTO_URL, photoUrl == null ? null : photoUrl.toString());
        return b;
    }

    /** The account in the bundle, or null when it holds none. */
    static GoogleSignInAccount fromBundle(Bundle b) {
        if (b == null || b.getString(KEY_ID) == null) return null;
        String photo = b.getString(KEY_PHOTO_URL);
        return new GoogleSignInAccount(b.getString(KEY_ID), b.getString(KEY_ID_TOKEN), b.getString(KEY_EMAIL),
                b.getString(KEY_DISPLAY_NAME), b.getString(KEY_GIVEN_NAME), b.getString(KEY_FAMILY_NAME),
                photo == null ? null : Uri.parse(photo));
    }

    public String getId() {
        return id;
    }

    public String getIdToken() {
        return idToken;
    }

    public String getEmail() {
        return email;
    }

    public String getDisplayName() {
        return displayName;
    }

    public String getGivenName() {
        return givenName;
    }

    public String getFamilyName() {
        return familyName;
    }

    public Uri getPhotoUrl() {
        return photoUrl;
    }
}
