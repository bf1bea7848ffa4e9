/*
 * Supplies HomePostBaseFragment with the follow feed's request: getApi builds a query for followed
 * posts and tags from the cursor field, which this class neither declares nor changes.
 */
package com.galmevo.bts.ui.follow;

import com.galmevo.bts.api.follow.FollowApi;
import com.galmevo.bts.json.post.PostListJson;

import rx.Observable;

public class FollowPostFragment extends HomePostBaseFragment {

    FollowApi followApi = new FollowApi();

    public static FollowPostFragment newInstance() {
        FollowPostFragment fragment = new FollowPostFragment();
        return fragment;
    }

    @Override
    public Observable<PostListJson> getApi() {
        // Each call passes the cursor's value at that moment.
        return followApi.followPostsFavorTagsQuery(cursor);
    }

}
