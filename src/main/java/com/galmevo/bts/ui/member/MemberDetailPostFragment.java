/*
 * Lists one user's posts in the profile pager, with the loading done by a MemberDetailPostModel.
 * onViewCreated gets the model from ViewModelProviders, gives it this fragment as its
 * RefreshListener along with the post adapter, and starts a refresh; load-more calls
 * model.loadMore. The model reports back through onRefreshed and onLoadMore, which update the
 * refresh layout, the empty view and toasts. Two EventBus handlers find shown posts by pid and
 * keep them in step with deleted and updated posts.
 */
package com.galmevo.bts.ui.member;

import android.arch.lifecycle.ViewModelProviders;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.galmevo.bts.R;
import com.galmevo.bts.common.RefreshListener;
import com.galmevo.bts.event.RefreshRecEvent;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.base.BasePostFragment;
import com.galmevo.bts.ui.base.OnBHRefreshListener;
import com.galmevo.bts.ui.post.event.DeletePostEvent;
import com.galmevo.bts.ui.recommend.PostAdapter;
import com.galmevo.bts.utils.DataUtils;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.widget.EmptyView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class MemberDetailPostFragment extends BasePostFragment implements RefreshListener {

    @BindView(R.id.refreshlayout)
    BHRefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    EmptyView empty_view;
    public static final String INTENT_UID = "uid";

    private LinearLayoutManager layoutManager;
    /**
     * Scoped to this fragment by ViewModelProviders, so it is created once and the same instance
     * is returned on later requests for this fragment.
     */
    private MemberDetailPostModel model;
    private String uid;

    public static MemberDetailPostFragment newInstance(String uid) {
        MemberDetailPostFragment fragment = new MemberDetailPostFragment();
        Bundle args = new Bundle();
        args.putString(INTENT_UID, uid);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_base, null);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        uid = getArguments().getString("uid");
        model = ViewModelProviders.of(this).get(MemberDetailPostModel.class);
        model.setListener(this);
        // Assigned to the inherited adapter field; the model gets the same instance through
        // setAdapter.
        adapter = new PostAdapter(getActivity(), 4);
        refreshLayout.setAdapter(adapter);
        model.setAdapter(adapter);
        // Pull-to-refresh is off; the first page comes from model.refresh here and from the error
        // view's retry.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnBHRefreshListener(new OnBHRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                model.loadMore(uid);
            }
        });
        model.refresh(uid);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delete(DeletePostEvent event) {
        if (event != null) {
            if (adapter != null) {
                // A result of -1 means no shown post has that pid, and then nothing is removed.
                int position = DataUtils.findPostPositionByPid(adapter.getData(), event.postJson.pid);
                if (position != -1) {
                    adapter.remove(position);
                }
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void refreshPost(RefreshRecEvent event) {
        if (event != null) {
            if (adapter != null) {
                int position = DataUtils.findPostPositionByPid(adapter.getData(), event.pid);
                if (position != -1) {
                    // A null post in the event removes the row; otherwise the new post replaces
                    // it, with is_top copied from the shown copy so that value is kept.
                    if (event.postJson == null) {
                        adapter.remove(position);
                    } else {
                        event.postJson.is_top = ((PostJson) adapter.getData().get(position)).is_top;
                        adapter.refreshData(event.postJson, position);
                    }
                }
            }
        }
    }

    /**
     * Called by the model after a refresh, with refreshCount as the number of posts it reports.
     * For example, success with refreshCount 0 shows the empty state, a positive count hides it,
     * and a failure shows the error view with a retry and a toast.
     */
    @Override
    public void onRefreshed(boolean success, String errorMsg, int refreshCount, boolean hasMore) {
        // The refresh layout is only touched while it is bound and the fragment is attached.
        if (refreshLayout != null && !isDetached()) {
            refreshLayout.finishRefresh();
            if (hasMore) {
                refreshLayout.resetNoMoreData();
                refreshLayout.setEnableLoadmore(true);
            } else {
                refreshLayout.setEnableLoadmore(false);
            }
        }
        if (success && empty_view != null) {
            if (refreshCount == 0) {
                empty_view.setVisibility(View.VISIBLE);
                empty_view.showEmpty();
            } else {
                empty_view.setVisibility(View.GONE);
            }
        }

        if (!success && empty_view != null) {
            empty_view.setVisibility(View.VISIBLE);
            empty_view.showError(new EmptyView.OnErrorClickListener() {
                @Override
                public void onErrorClick() {
                    model.refresh(uid);
                }
            });
            ToastUtil.showLENGTH_SHORT(errorMsg);
        }

        // Playback starts only when this page is visible to the user and resumed; post defers the
        // call to a later turn of the main thread's queue.
        if (refreshLayout != null && getUserVisibleHint() && isResumed()) {
            refreshLayout.post(new Runnable() {
                @Override
                public void run() {
                    adapter.play();
                }
            });
        }
    }

    /**
     * On failure the footer is first finished according to hasMore and then marked with an error,
     * and the message is shown as a toast.
     */
    @Override
    public void onLoadMore(boolean success, String errorMsg, boolean hasMore) {
        if (refreshLayout != null && !isDetached()) {
            if (hasMore) {
                refreshLayout.finishLoadmore();
            } else {
                refreshLayout.finishLoadmoreWithNoMoreData();
            }
        }
        if (!success) {
            ToastUtil.showLENGTH_SHORT(errorMsg);
            if (refreshLayout != null) {
                refreshLayout.finishLoadmoreWithError();
            }
        }
    }
}
