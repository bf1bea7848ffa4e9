// Stand-in for Firebase Instance ID (com.google.firebase:firebase-iid): one token per install, a random
// UUID kept in the app's SharedPreferences from the first call on. No Firebase service is contacted.
package com.google.firebase.iid;

import android.content.SharedPreferences;

import com.galmevo.standin.android.AppContextProvider;

import java.util.UUID;

public class FirebaseInstanceId {

    private static final String PREFS = "standin_firebase_iid";
    private static final String KEY_TOKEN = "token";

    private static FirebaseInstanceId instance;

    public static synchronized FirebaseInstanceId getInstance() {
        if (instance == null) instance = new FirebaseInstanceId();
        return instance;
    }

    public synchronized String getToken() {
        SharedPreferences prefs = AppContextProvider.context().getSharedPreferences(PREFS, 0);
        String token = prefs.getString(KEY_TOKEN, null);
        if (token == null) {
            token = UUID.randomUUID().toString();
            prefs.edit().putString(KEY_TOKEN, token).apply();
        }
        return token;
    }
}
