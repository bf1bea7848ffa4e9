/*
 * Shows the subscribers of one tag as a paged pull-to-refresh list under a header that describes
 * the tag. The tag arrives as a Parcelable extra through open(). initViews builds the adapter, the
 * header and the refresh callbacks, then loads the first page. fetchUsers pages through
 * tagJoinUsers with a server cursor, feeding each page to the adapter and also collecting every
 * loaded member in mTag.crt_favored_users. A TagFollowEvent for the same tag edits that collected
 * list and the count, then replaces the adapter's data with it, so the list must stay in step with
 * every loaded page.
 */
package com.galmevo.bts.ui.tagdetail;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.api.follow.FollowApi;
import com.galmevo.bts.api.tag.TagApi;
import com.galmevo.bts.common.RefreshListener;
import com.galmevo.bts.json.BaseTagJson;
import com.galmevo.bts.json.MedalJson;
import com.galmevo.bts.json.MemberJson;
import com.galmevo.bts.json.UserDataJson;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.base.BaseActivity;
import com.galmevo.bts.ui.base.OnBHRefreshListener;
import com.galmevo.bts.ui.member.funs.FunsAdapter;
import com.galmevo.bts.ui.post.event.TagFollowEvent;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.EmptyView;
import com.galmevo.bts.widget.WebImageView;

import java.util.ArrayList;
import java.util.Locale;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class TagMemberActivity extends BaseActivity implements RefreshListener {

    @BindView(R.id.refreshlayout)
    BHRefreshLayout refreshLayout;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.empty_view)
    EmptyView empty_view;
    /**
     * Intent key under which open() stores the tag and initViews reads it back.
     */
    private static final String EXTRA_KEY_TAG = "extra-key-tag";
    /**
     * Static, so all instances of this screen share one FollowApi, created on first use by
     * getFollowApi.
     */
    private static FollowApi followApi;
    /**
     * Member-count label inside the header; it stays null until initHeaderView runs, which is why
     * updateFollowState checks it.
     */
    private TextView countView;
    private LinearLayout container;
    private TextView applyBtn;
    /**
     * Cursor returned with the last page; null requests the first page, and each refresh clears
     * it.
     */
    private String cursor;
    private FunsAdapter adapter;
    private TagApi tagApi;

    public static void open(Context context, BaseTagJson tagJson) {
        Intent intent = new Intent(context, TagMemberActivity.class);
        intent.putExtra(EXTRA_KEY_TAG, tagJson);
        context.startActivity(intent);
    }

    /**
     * Tag being shown. Its crt_favored_users list holds every member loaded so far, and favor_num
     * is the count shown in the header.
     */
    private BaseTagJson mTag;
    private boolean isCurrentAdmin;

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_tag_member;
    }

    @Override
    protected void initViews() {
        Intent i = getIntent();
        if (i != null) {
            mTag = i.getParcelableExtra(EXTRA_KEY_TAG);
        }
        // Nothing can be loaded without a tag, so the screen closes at once instead.
        if (mTag != null) {
            adapter = new FunsAdapter(this);
            refreshLayout.setAdapter(adapter);
            tagApi = new TagApi();
            // Pulling down reloads from the first page; reaching the end appends the next page.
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

            // Must run after the adapter exists, because the header is added to the adapter.
            initHeaderView();
            fetchUsers(true);
        } else {
            onBackPressed();
        }
    }

    @Override
    @OnClick(R.id.back)
    public void onBackPressed() {
        super.onBackPressed();
    }

    private void initHeaderView() {
        View view = LayoutInflater.from(this).inflate(R.layout.item_head_tag_member, null);
        WebImageView iv = view.findViewById(R.id.topic_icon);
        iv.setImageURI(mTag.cover);
        TextView title = view.findViewById(R.id.topic_title);
        title.setText(mTag.name);
        TextView des = view.findViewById(R.id.topic_des);
        // setBreakStrategy exists only from API 23 (M), hence the version guard.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            des.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
        }
        des.setText((mTag).desc);
        countView = view.findViewById(R.id.member_count);
        // The count comes from the tag's favor_num, not from the number of rows loaded.
        countView.setText(String.format(Locale.getDefault(), "SUBSCRIBERS (%d)", mTag.favor_num));

        adapter.addHeaderView(view);
    }


    private static FollowApi getFollowApi() {
        if (followApi == null) {
            followApi = new FollowApi();
        }
        return followApi;
    }

    /**
     * Flips a follow button by its selected state alone. An unselected button becomes selected,
     * marks the member favored and reports the click; the mutual label replaces the followed label
     * when fans_to_viewer is set. A selected button goes back to the follow label and clears
     * favored. No request is sent here.
     */
    private void updateFollowBtn(MemberJson memberJson, TextView tv_follow) {
        if (!tv_follow.isSelected()) {
            tv_follow.setText("已关注");
            tv_follow.setSelected(true);
            memberJson.favored = true;
            if (memberJson.fans_to_viewer) {
                tv_follow.setText("互相关注");
            }
            ReportManager.getInstance().clickFollowUser(BHUtils.getSimpleName(this), memberJson.uid);
        } else {
            tv_follow.setText(getResources().getString(R.string.follow));
            tv_follow.setSelected(false);
            memberJson.favored = false;
        }
    }

    /**
     * Rebuilds the medal row with one 15dp square image per medal and a 2dp right margin.
     * removeAllViews stops a reused row from collecting duplicates. The row is hidden when the
     * member or its medal list is null or empty.
     */
    private void setMedal(MemberJson memberJson, LinearLayout ll_medal) {
        if (memberJson != null && memberJson.medals != null && !memberJson.medals.isEmpty()) {
            ll_medal.setVisibility(View.VISIBLE);
            ll_medal.removeAllViews();
            for (MedalJson medalJson : memberJson.medals) {
                WebImageView webImageView = new WebImageView(this);
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtils.dpToPx(15), UIUtils.dpToPx(15));
                webImageView.setImageURI(medalJson.url);
                layoutParams.setMargins(0, 0, UIUtils.dpToPx(2), 0);
                webImageView.setLayoutParams(layoutParams);
                ll_medal.addView(webImageView);
            }
        } else {
            ll_medal.setVisibility(View.GONE);
        }
    }


    @Override
    public void onRefreshed(boolean success, String errorMsg, int itemCount, boolean hasMore) {

    }


    @Override
    public void onLoadMore(boolean success, String errorMsg, boolean hasMore) {

    }

    /**
     * A refresh clears the cursor so the request starts from the first page; a load-more passes
     * the saved cursor to get the next page.
     */
    private void fetchUsers(final boolean isRefresh) {
        if (isRefresh) {
            cursor = null;
        }
        tagApi.tagJoinUsers(cursor, mTag.tid)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<UserDataJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        // A failed refresh stops the spinner and shows an error view whose retry
                        // refreshes again. A failed load-more only marks the footer as failed; the
                        // cursor is unchanged, so the next attempt asks for the same page.
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                        if (isRefresh) {
                            refreshLayout.finishRefresh();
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
                    }

                    @Override
                    public void onNext(UserDataJson funsDataJson) {
                        // Saved first so the next load-more continues after this page.
                        cursor = funsDataJson.cursor;
                        // A refresh starts the collected list again; a load-more appends to it,
                        // creating it only if it is still null.
                        if (isRefresh || mTag.crt_favored_users == null) {
                            mTag.crt_favored_users = new ArrayList<>();
                        }
                        if (funsDataJson.list != null) {
                            mTag.crt_favored_users.addAll(funsDataJson.list);
                        }
                        // The page replaces the adapter's data on refresh and is appended on
                        // load-more. The empty view changes only for a non-null list: an empty
                        // page shows the empty state and a non-empty one hides it, while a null
                        // list leaves the view as it was.
                        if (isRefresh) {
                            adapter.setData(funsDataJson.list);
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
                        // After a refresh, load-more is turned on, with its no-more flag reset,
                        // only when has_more is true. After a load-more, the footer either ends
                        // normally or shows that no more data is left.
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


    /**
     * Delivered on the main thread by EventBus; events for other tags, or any event before the tag
     * is known, are ignored.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateFollowState(final TagFollowEvent event) {
        if (mTag == null) return;
        if (!TextUtils.equals(mTag.tid, event.tid)) {
            return;
        }
        // Unsubscribe: the count drops by one and the first loaded member whose uid matches the
        // signed-in account is removed. Follow values other than 0 and 1 change nothing here, but
        // the list is still re-set below.
        if (event.follow == 0) {
            mTag.favored = false;
            mTag.favor_num--;
            int index = -1;
            if (mTag.crt_favored_users == null) {
                mTag.crt_favored_users = new ArrayList<>();
            }
            for (int i = 0; i < mTag.crt_favored_users.size(); i++) {
                if (mTag.crt_favored_users.get(i) != null && TextUtils.equals(AccountManager.getInstance().getId(), mTag.crt_favored_users.get(i).uid)) {
                    index = i;
                    break;
                }
            }
            if (index != -1) {
                mTag.crt_favored_users.remove(index);
            }
        } else if (event.follow == 1) {
            if (mTag.crt_favored_users == null) {
                mTag.crt_favored_users = new ArrayList<>();
            }
            // Subscribe: a member is built from the signed-in account and inserted at index 0, so
            // the viewer appears at the top of the list.
            MemberJson memberJson = new MemberJson();
            memberJson.vtype = AccountManager.getInstance().getAccount().getVtype();
            memberJson.uid = AccountManager.getInstance().getId();
            memberJson.avatar = AccountManager.getInstance().getAccount().getAvatar();
            memberJson.nick = AccountManager.getInstance().getAccount().getNick();
            mTag.crt_favored_users.add(0, memberJson);
            mTag.favor_num++;
            mTag.favored = true;
        }
        if (countView != null) {
            countView.setText(String.format(Locale.getDefault(), "SUBSCRIBERS（%d）", mTag.favor_num));
        }
        // The adapter is handed a copy of the whole rebuilt list, which holds every page loaded so
        // far.
        adapter.setData(new ArrayList<>(mTag.crt_favored_users));
    }
}
