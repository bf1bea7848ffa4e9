/*
 * Reports whether publishing succeeded, passing the resulting PostJson on success.
 */
package com.galmevo.bts.upload;

import com.galmevo.bts.json.post.PostJson;

public interface PublishSuccessCallback {
    void onSusscee(PostJson postJson);
    void onFailed();
}
