/*
 * Lists the comments written by one user, shown in the profile pager's comments tab and paged by a
 * server cursor. onViewCreated reads the uid argument, attaches a MyCommentAdapter to a refresh
 * layout with pull-to-refresh turned off, and loads the first page; later pages come from
 * load-more. delete drops a row when a DeleteCommentEvent names a comment that is still at its
 * recorded position. onDestroyView cancels the request it holds.
 */
package com.galmevo.bts.ui.member;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;

import com.galmevo.bts.R;
import com.galmevo.bts.api.comment.CommentApi;
import com.galmevo.bts.json.comment.CommentJson;
import com.galmevo.bts.json.comment.PostCommentJson;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.base.BaseFragment;
import com.galmevo.bts.ui.base.OnBHRefreshListener;
import com.galmevo.bts.ui.my.MyCommentAdapter;
import com.galmevo.bts.ui.post.event.DeleteCommentEvent;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.widget.EmptyView;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class MemberDetailCommentFragment extends BaseFragment {

    @BindView(R.id.refreshlayout)
    BHRefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    EmptyView empty_view;

    private MyCommentAdapter adapter;
    private LinearLayoutManager layoutManager;
    private CommentApi commentApi;
    /**
     * Paging token from the last reply; null requests the first page.
     */
    private String cursor;
    /**
     * Holds only the most recent request, since each fetch overwrites it.
     */
    private Subscription commentSubscription;
    public static final String INTENT_UID = "uid";
    private String uid;

    /**
     * Builds the fragment with uid in its arguments, which onViewCreated reads back under the same
     * key.
     */
    public static MemberDetailCommentFragment newInstance(String uid) {
        MemberDetailCommentFragment fragment = new MemberDetailCommentFragment();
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
        adapter = new MyCommentAdapter(getActivity());
        commentApi = new CommentApi();
        // With pull-to-refresh off, the empty onRefresh below has no work; the first page is
        // loaded here and by the error view's retry.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setAdapter(adapter);
        refreshLayout.setOnBHRefreshListener(new OnBHRefreshListener() {
            @Override
            public void onRefresh() {

            }

            @Override
            public void onLoadMore() {
                fetchMyComments(false);
            }
        });
        fetchMyComments(true);
    }

    /**
     * Receives DeleteCommentEvent on the main thread while this fragment is registered with
     * EventBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void delete(DeleteCommentEvent event) {
        if (event != null) {
            // Removes a row only when the position lies inside the list and the row there has the
            // same cid, so an event with a stale position does not remove a different comment; for
            // example, position 5 in a four-row list is ignored.
            if (adapter != null && event.position < adapter.getData().size() && event.commentJson.cid.equals(((CommentJson) adapter.getData().get(event.position)).cid)) {
                adapter.remove(event.position);
            }
        }
    }

    /**
     * isRefresh true clears the cursor and replaces the list, and false sends the stored cursor
     * and appends. A failed refresh shows a retryable error view and a failed load-more marks the
     * footer; both also show the error message as a toast.
     */
    private void fetchMyComments(final boolean isRefresh) {
        if (isRefresh) {
            cursor = null;
        }
        commentSubscription = commentApi.userComment(uid, cursor)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<PostCommentJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                            empty_view.setVisibility(View.VISIBLE);
                            empty_view.showError(new EmptyView.OnErrorClickListener() {
                                @Override
                                public void onErrorClick() {
                                    fetchMyComments(true);
                                }
                            });
                        } else {
                            refreshLayout.finishLoadmoreWithError();
                        }
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                    }

                    @Override
                    public void onNext(PostCommentJson commentJson) {
                        // Stored first so the next load-more continues after this page.
                        cursor = commentJson.cursor;
                        if (isRefresh) {
                            adapter.setData(commentJson.list);
                            // A null list still clears the adapter but leaves the empty view as it
                            // was.
                            if (commentJson.list != null) {
                                if (commentJson.list.size() == 0) {
                                    empty_view.setVisibility(View.VISIBLE);
                                    empty_view.showEmpty();
                                } else {
                                    empty_view.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            adapter.addData(commentJson.list);
                        }
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                            // After a refresh, has_more turns load-more on or off; resetting
                            // no-more-data clears a finished state from an earlier run.
                            if (commentJson.has_more) {
                                refreshLayout.resetNoMoreData();
                                refreshLayout.setEnableLoadmore(true);
                            } else {
                                refreshLayout.setEnableLoadmore(false);
                            }
                        } else {
                            // After a load-more with no more data, the footer is left in its
                            // finished state.
                            if (commentJson.has_more) {
                                refreshLayout.finishLoadmore();
                            } else {
                                refreshLayout.finishLoadmoreWithNoMoreData();
                            }
                        }
                    }
                });
    }

    @Override
    public void onDestroyView() {
        // Set to null after unsubscribing so a repeat call does nothing.
        if (commentSubscription != null) {
            commentSubscription.unsubscribe();
            commentSubscription = null;
        }
        super.onDestroyView();
    }

}
