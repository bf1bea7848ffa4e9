/*
 * Shows the tags a given user follows as a single list with no paging. newInstance stores the uid
 * in the arguments, and onViewCreated reads it back. It then attaches a MyFollowTagAdapter to the
 * refresh layout with pull-to-refresh and load-more both disabled, and sends one FollowApi
 * request. The response either replaces the adapter data or switches the EmptyView to its empty or
 * error state, and the error state retries the same request. The subscription is kept so
 * onDestroyView can cancel it.
 */
package com.galmevo.bts.ui.member.follow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.galmevo.bts.R;
import com.galmevo.bts.api.follow.FollowApi;
import com.galmevo.bts.json.member.MemberTagDataJson;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.base.BaseFragment;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.widget.BHBottomItemDecoration;
import com.galmevo.bts.widget.EmptyView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class UserFollowTagFragment extends BaseFragment {

    public static final String INTENT_UID = "uid";
    private int mType;
    private String mUid;
    private MyFollowTagAdapter adapter;
    private FollowApi followApi;
    private String cursor;
    private Subscription tagSubscription;
    @BindView(R.id.refreshlayout)
    BHRefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    EmptyView empty_view;


    /**
     * Use this instead of the constructor: the uid travels in the arguments Bundle, which the
     * framework restores when it recreates the fragment.
     */
    public static UserFollowTagFragment newInstance(String uid) {
        UserFollowTagFragment fragment = new UserFollowTagFragment();
        Bundle args = new Bundle();
        args.putString(INTENT_UID, uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragmeng_member_tag, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        mUid = getArguments().getString(INTENT_UID);

        adapter = new MyFollowTagAdapter(getActivity());
        refreshLayout.setAdapter(adapter);
        refreshLayout.getRecyclerView().addItemDecoration(new BHBottomItemDecoration());

        followApi = new FollowApi();
        // With both gestures off, the call below and the error-view retry are the only ways the
        // list loads.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
        fetchUserTags();
    }

    private void fetchUserTags() {
        // Stored so onDestroyView can unsubscribe; each retry replaces it with the new request.
        tagSubscription = followApi.userFollowTagsData(mUid).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<MemberTagDataJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        empty_view.setVisibility(View.VISIBLE);
                        // Tapping the error view calls fetchUserTags again, which subscribes anew.
                        empty_view.showError(new EmptyView.OnErrorClickListener() {
                            @Override
                            public void onErrorClick() {
                                fetchUserTags();
                            }
                        });
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                    }

                    @Override
                    public void onNext(MemberTagDataJson memberTagDataJson) {
                        // A null list changes nothing on screen; an empty one shows the empty
                        // state; otherwise EmptyView is hidden and the adapter gets the list, so
                        // two tags show two rows.
                        if (memberTagDataJson.list != null) {
                            if (memberTagDataJson.list.size() == 0) {
                                empty_view.setVisibility(View.VISIBLE);
                                empty_view.showEmpty();
                            } else {
                                empty_view.setVisibility(View.GONE);
                                adapter.setData(memberTagDataJson.list);
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Stops an in-flight request so its callbacks no longer reach views after they are
        // released.
        if (tagSubscription != null) {
            tagSubscription.unsubscribe();
            tagSubscription = null;
        }
        super.onDestroyView();
    }
}
