// Stand-in helper (not a library class): hands the application context to stand-ins whose library
// API takes no Context (FirebaseInstanceId.getInstance(), SkinCompatResources.getInstance()), the way
// such libraries pick it up from a ContentProvider declared in the manifest.
package com.galmevo.standin.android;

import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

public class AppContextProvider extends ContentProvider {

    private static Context appContext;

    public static Context context() {
        return appContext;
    }

    @Override
    public boolean onCreate() {
        appContext = getContext().getApplicationContext();
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return null;
    }

    @Override
    public String getType(Uri uri) {
        return null;
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        return null;
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return 0;
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        return 0;
    }
}
