/*
 * Carries a PostJson list in a public field, set by the constructor.
 */
package com.galmevo.bts.ui.tagdetail;

import com.galmevo.bts.json.post.PostJson;

import java.util.List;

public class RefreshStickTopHeaderEvent {

    public List<PostJson> postJson;

    public RefreshStickTopHeaderEvent(List<PostJson> json) {
        postJson = json;
    }
}
