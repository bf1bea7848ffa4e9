/*
 * Carries a description string and a Uri in public fields, both set by the constructor.
 */
package com.galmevo.bts.ui.tagdetail;

import android.net.Uri;

public class RefreshTagDescEvent {
    public String desc;
    public Uri uri;

    public RefreshTagDescEvent(String desc, Uri uri) {
        this.desc = desc;
        this.uri = uri;
    }
}
