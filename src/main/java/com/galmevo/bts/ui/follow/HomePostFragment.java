/*
 * Shows the posts for one label query. newInstance stores query_str in the arguments, onCreateView
 * reads it back before the base view is built, and getApi pages through postLabelQuery with the
 * base class's cursor.
 */
package com.galmevo.bts.ui.follow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.galmevo.bts.json.post.PostListJson;

import rx.Observable;

public class HomePostFragment extends HomePostBaseFragment {
    public String query_str;
    public static HomePostFragment newInstance(String query_str) {
        HomePostFragment sFragment = new HomePostFragment();
        Bundle bundle = new Bundle();
        bundle.putString("query_str", query_str);
        sFragment.setArguments(bundle);
        return sFragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        Bundle bundle = getArguments();
        query_str = bundle.getString("query_str");
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public Observable<PostListJson> getApi() {
        // cursor is null for the first page, and the base class updates it after each response.
        return postApi.postLabelQuery(cursor, query_str);
    }
}
