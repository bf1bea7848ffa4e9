/*
 * Shows the tags the user follows and reloads them from the server when the tab becomes visible or
 * certain events arrive. Every trigger leads to refresh, which calls FollowService.followTags and
 * handles the reply on the main thread. The reply either fills the adapter or switches the
 * EmptyView to its empty state or its retry-on-error state. isHidden and the user-visible hint
 * together gate the onResume and onHiddenChanged triggers. The pending request is cancelled in
 * onDestroyView.
 */
package com.galmevo.bts.ui.follow;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.ButterKnife;

import cn.galbelor.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.R;
import com.galmevo.bts.api.follow.FollowService;
import com.galmevo.bts.event.RefreshTagTopEvent;
import com.galmevo.bts.json.folllow.FollowMyTagListJson;
import com.galmevo.bts.ui.auth.LoginStateChangeEvent;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.base.BaseFragment;
import com.galmevo.bts.ui.post.event.TagRefreshEvent;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.widget.BHItemDecoration;
import com.galmevo.bts.widget.EmptyView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class FollowTagsFragment extends BaseFragment {
    @BindView(R.id.refreshlayout)
    BHRefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    EmptyView empty_view;
    /**
     * Holds only the latest request, because refresh overwrites it. onDestroyView unsubscribes it
     * so no callback runs after the views are released.
     */
    private Subscription tagsSubscription;

    private FollowTagsAdapter adapter;

    /**
     * Set only in onHiddenChanged and read in onResume, so a resume while the tab is hidden makes
     * no request.
     */
    private boolean isHidden; //Tab是否不可见

    public static FollowTagsFragment newInstance() {
        FollowTagsFragment fragment = new FollowTagsFragment();
        return fragment;
    }

    @Override
    public @Nullable
    View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base, null);
        ButterKnife.bind(this, view);
        return view;
    }


    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        adapter = new FollowTagsAdapter(getActivity());
        refreshLayout.setAdapter(adapter);
        refreshLayout.getRecyclerView().addItemDecoration(new BHItemDecoration());
        // Pull-to-refresh and load-more are both off, so the list changes only through refresh,
        // and each reply hands the adapter a complete list.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setEnableLoadmore(false);
    }

    /**
     * This handler and refreshTop reload without any visibility check, unlike the lifecycle paths
     * below. ThreadMode.MAIN delivers both on the UI thread.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginStateChange(LoginStateChangeEvent event) {
        refresh();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshTop(RefreshTagTopEvent event) {
        refresh();
    }

    @Override
    public void onResume() {
        super.onResume();
        // Skips the request when the fragment is hidden through show/hide or is not the page the
        // user sees, so only the tab on screen reloads on resume.
        if (isHidden || !getUserVisibleHint()) {
            return;
        }
        refresh();
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        // Recorded before the early return, so onResume sees the latest state even when no reload
        // happens here.
        isHidden = hidden;
        if (hidden || !getUserVisibleHint()) {
            return;
        }
        refresh();
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Reloads on each switch to this page; switching away does nothing.
        if (isVisibleToUser) {
            refresh();
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void tagRefresh(TagRefreshEvent event) {
        // Needs bound views, the visible page and at least one loaded item. For example, with 0
        // items the event is ignored and nothing scrolls or reloads. Scrolling first returns the
        // list to the top before the new data arrives.
        if (refreshLayout != null && getUserVisibleHint() && adapter != null && adapter.getData().size() > 0) {
            refreshLayout.getRecyclerView().scrollToPosition(0);
            refresh();
        }
    }

    private void refresh() {
        JSONObject object = new JSONObject();
        // observeOn moves onNext and onError to the main thread, which the view and adapter calls
        // need. The Subscription is kept so the request can be cancelled.
        tagsSubscription = HttpEngine.getInstance().create(FollowService.class).followTags(object)
                .observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<FollowMyTagListJson>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showLENGTH_SHORT(e.getMessage());
                // The error view appears only when nothing is listed yet; if earlier data is
                // shown, the toast alone reports the failure and the old list stays. Its retry
                // click calls refresh again.
                if (adapter.getData().isEmpty()) {
                    empty_view.setVisibility(View.VISIBLE);
                    empty_view.showError(new EmptyView.OnErrorClickListener() {
                        @Override
                        public void onErrorClick() {
                            refresh();
                        }
                    });
                }
            }

            @Override
            public void onNext(FollowMyTagListJson followMyTagListJson) {
                // An empty list shows the empty state, but setData still receives that empty list.
                // For example, after unfollowing every tag, the next refresh clears the old items.
                if (followMyTagListJson.list.size() == 0) {
                    empty_view.setVisibility(View.VISIBLE);
                    empty_view.showEmpty();
                } else {
                    empty_view.setVisibility(View.GONE);
                }
                adapter.setData(followMyTagListJson.list);
            }
        });
    }

    @Override
    public void onDestroyView() {
        // Cancelling here means a reply that arrives later no longer reaches onNext or onError.
        // Nulling the field lets a new view start clean.
        if (tagsSubscription != null) {
            tagsSubscription.unsubscribe();
            tagsSubscription = null;
        }
        super.onDestroyView();
    }
}
