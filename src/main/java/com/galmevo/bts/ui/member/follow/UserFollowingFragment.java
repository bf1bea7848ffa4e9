/*
 * Lists the users a given user follows, with cursor paging. newInstance stores the uid in the
 * arguments. onViewCreated attaches a FunsAdapter to the refresh layout, disables pull-down, maps
 * the layout's refresh and load-more callbacks onto fetchUsers, and requests the first page.
 * fetchUsers shares the cursor field across calls: a refresh clears it and replaces the rows, and
 * a load-more sends it and appends. Each response saves the next cursor and switches load-more on
 * or off. Failures show a retryable EmptyView on refresh or an error footer on load-more, each
 * with a toast.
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
import com.galmevo.bts.json.folllow.FunsDataJson;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.base.BaseFragment;
import com.galmevo.bts.ui.base.OnBHRefreshListener;
import com.galmevo.bts.ui.member.funs.FunsAdapter;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.widget.BHBottomItemDecoration;
import com.galmevo.bts.widget.EmptyView;

import rx.Subscriber;
import rx.Subscription;
import rx.android.schedulers.AndroidSchedulers;

public class UserFollowingFragment extends BaseFragment {

    public static final String INTENT_UID = "uid";
    private String mUid;
    private FollowApi followApi;
    private FunsAdapter adapter;
    /**
     * Token returned by the last userFollowsData response; null asks for the first page.
     */
    private String cursor;
    private Subscription usersSubscription;

    @BindView(R.id.refreshlayout)
    BHRefreshLayout refreshLayout;
    @BindView(R.id.empty_view)
    EmptyView empty_view;

    public static UserFollowingFragment newInstance(String uid) {
        UserFollowingFragment fragment = new UserFollowingFragment();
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

        adapter = new FunsAdapter(getActivity());
        refreshLayout.setAdapter(adapter);
        refreshLayout.getRecyclerView().addItemDecoration(new BHBottomItemDecoration());

        followApi = new FollowApi();
        // Pull-down stays off; load-more is enabled or disabled by each refresh response according
        // to has_more.
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setOnBHRefreshListener(new OnBHRefreshListener() {
            @Override
            public void onRefresh() {
                fetchUsers(true);
            }

            @Override
            public void onLoadMore() {
                fetchUsers(false);
            }
        });
        fetchUsers(true);
    }

    private void fetchUsers(final boolean isRefresh) {
        // Resetting the cursor first makes a refresh fetch the first page instead of the page
        // after the current one.
        if (isRefresh) {
            cursor = null;
        }
        usersSubscription = followApi.userFollowsData(mUid, cursor).observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<FunsDataJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // Only a failed refresh replaces the list area with the error view, whose
                        // tap runs a new refresh; a failed load-more keeps the rows and flags the
                        // footer.
                        if (isRefresh) {
                            empty_view.setVisibility(View.VISIBLE);
                            empty_view.showError(new EmptyView.OnErrorClickListener() {
                                @Override
                                public void onErrorClick() {
                                    fetchUsers(true);
                                }
                            });
                        } else {
                            refreshLayout.finishLoadmoreWithError();
                        }
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                    }

                    @Override
                    public void onNext(FunsDataJson funsDataJson) {
                        // Stored before the branch so the next load-more resumes here: a load-more
                        // returning cursor c2 makes the next one send c2.
                        cursor = funsDataJson.cursor;
                        if (isRefresh) {
                            adapter.setData(funsDataJson.list);
                            // The adapter already took the list above, even if null; a non-null
                            // empty list shows the empty state, and one with rows hides it.
                            if (funsDataJson.list != null) {
                                if (funsDataJson.list.size() == 0) {
                                    empty_view.setVisibility(View.VISIBLE);
                                    empty_view.showEmpty();
                                } else {
                                    empty_view.setVisibility(View.GONE);
                                }
                            }
                        } else {
                            adapter.addData(funsDataJson.list);
                        }

                        // After a refresh, has_more true clears any earlier no-more-data footer
                        // and turns load-more back on, and false turns it off. After a load-more,
                        // the footer either finishes normally or shows that no data is left.
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
                            if (funsDataJson.has_more) {
                                refreshLayout.resetNoMoreData();
                                refreshLayout.setEnableLoadmore(true);
                            } else {
                                refreshLayout.setEnableLoadmore(false);
                            }
                        } else {
                            if (funsDataJson.has_more) {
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
        // Stops the latest fetch so a late response cannot update views after they are released.
        if (usersSubscription != null) {
            usersSubscription.unsubscribe();
            usersSubscription = null;
        }
        super.onDestroyView();
    }
}
