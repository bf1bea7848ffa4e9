/*
 * Binds a post into a list row that the post holder subclasses share: the author header, action
 * bar, tag chips, text body and divider, plus an action sheet opened by a long press or by the
 * header's option button. bind stores the post in mPost, and showBottom and the collect, delete,
 * recommend and report handlers read it later, so they act on the post bound last. When mType is
 * 2, text shows in full, tags and the action bar are hidden, taps do not open the detail screen,
 * and only the first bind redraws. Requests are Rx observables observed on the main thread, and
 * failures show as toasts.
 */
package com.galmevo.bts.ui.recommend;

import android.app.Activity;
import android.os.Build;
import android.text.Layout;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.api.collection.CollectApi;
import com.galmevo.bts.api.config.BaseApi;
import com.galmevo.bts.api.post.PostApi;
import com.galmevo.bts.common.Constants;
import com.galmevo.bts.json.BaseTagJson;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.auth.LoginActivity;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.fixture.LeagueDetailActivity;
import com.galmevo.bts.ui.fixture.PlayerDetailActivity;
import com.galmevo.bts.ui.fixture.TeamDetailActivity;
import com.galmevo.bts.ui.post.detail.PostDetailActivity;
import com.galmevo.bts.ui.post.event.CancelCollectEvent;
import com.galmevo.bts.ui.post.event.DeletePostEvent;
import com.galmevo.bts.ui.tagdetail.TagDetailActivity;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.PostReadUtil;
import com.galmevo.bts.utils.ShareUtil;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.BHAlertDialog;
import com.galmevo.bts.widget.BHBottomSheet;
import com.galmevo.bts.widget.BHReportSheet;
import com.galmevo.bts.widget.FlowLayout;
import com.galmevo.bts.widget.post.OnPostMemberClickListener;
import com.galmevo.bts.widget.post.PostContentTextView;
import com.galmevo.bts.widget.post.PostMemberView;
import com.galmevo.bts.widget.post.PostOperateView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public abstract class PostBaseHolder extends BaseViewHolder<PostJson> {

    @BindView(R.id.tvPostContent)
    PostContentTextView postContent;
    @BindView(R.id.memberView)
    PostMemberView memberView;
    @BindView(R.id.operateView)
    PostOperateView operateView;
    @BindView(R.id.ll_tags)
    FlowLayout ll_tags;
    /**
     * Post from the latest bind call. showBottom and every action handler read it, so bind must
     * run before any of them.
     */
    protected PostJson mPost;
    /**
     * Display mode, set only by the three-argument constructor; the one-argument constructor
     * leaves it at 0. Mode 2 turns off tags, text trimming, the three-line cap, the action bar and
     * detail navigation.
     */
    public int mType;
    /**
     * Set by the first full bind. With mType 2, later binds return early and leave the views as
     * they are.
     */
    public boolean isBind;
    /**
     * Looked up on the first bind and stays null if the layout has no R.id.bottom_line, so each
     * use below checks for null.
     */
    View line;
    public PostBaseHolder(View itemView) {
        super(itemView);
    }

    public PostBaseHolder(ViewGroup parent, int resId, int type) {
        super(parent, resId);
        mType = type;
    }

    @Override
    public void bind(final PostJson item, int position) {
        // Stored before the early return, so the action sheet acts on the newest post even when
        // the views are not rebound.
        mPost = item;
        if (line == null)
            line = itemView.findViewById(R.id.bottom_line);
        // A mode-2 holder redraws only once. A later call updates mPost and the divider lookup but
        // keeps the earlier header, text and tags on screen.
        if (isBind && mType == 2) {
            return;
        }
        postContent.setTextSize(16);
        isBind = true;
        //头部信息绑定
        memberView.setData(item, mType, new OnPostMemberClickListener() {
            @Override
            public void onOptionClick() {
                showBottom();
            }
        });
        //PostOperateView
        operateView.setData(item, mType);
        // Chips are cleared on every bind because the holder is recycled; without this, tags from
        // earlier posts would pile up.
        ll_tags.removeAllViews();
        if (item.tags != null && !item.tags.isEmpty() && mType != 2) {
            ll_tags.setVisibility(View.VISIBLE);
            for (final BaseTagJson tagJson : item.tags) {
                // A tag with an empty name gets no chip, so the container can be visible but hold
                // nothing if every name is empty.
                if (!TextUtils.isEmpty(tagJson.name)) {
                    // Inflated without a parent, so the params set next are the only ones: 20dp
                    // tall, with an 8dp top margin and a 4dp right margin.
                    TextView textView = (TextView) LayoutInflater.from(itemView.getContext()).inflate(R.layout.view_tag, null);
                    LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.dpToPx(20));
                    params.setMargins(0, UIUtils.dpToPx(8), UIUtils.dpToPx(4), 0);
                    textView.setLayoutParams(params);
                    textView.setText(tagJson.name);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // ttype picks the screen, each opened with tid: 8 opens league detail,
                            // 7 team detail, 6 player detail, and any other value the general tag
                            // page.
                            if (tagJson.ttype == 8) {
                                LeagueDetailActivity.open(itemView.getContext(), tagJson.tid);
                            } else if (tagJson.ttype == 7) {
                                TeamDetailActivity.open(itemView.getContext(), tagJson.tid);
                            } else if (tagJson.ttype == 6) {
                                PlayerDetailActivity.open(itemView.getContext(), tagJson.tid);
                            } else {
                                TagDetailActivity.open(itemView.getContext(), tagJson.tid);
                            }
                        }
                    });
                    ll_tags.addView(textView);
                }
            }
        } else
            ll_tags.setVisibility(View.GONE);

        setListener(item);
        setContentText(item);
        itemView.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showBottom();
                return true;
            }
        });
        // flow_ftype 10, 20, 30 or 40 hides the divider and any other value shows it. Both
        // branches set it, so a recycled row never keeps the old state.
        if (item.flow_ftype == 10 || item.flow_ftype == 20 || item.flow_ftype == 30 || item.flow_ftype == 40) {
            if (line != null)
                line.setVisibility(View.GONE);
        } else {
            if (line != null)
                line.setVisibility(View.VISIBLE);
        }
    }

    /**
     * A row tap opens the post detail unless mType is 2. The listener uses the post passed in at
     * this bind, not whatever mPost holds later.
     */
    private void setListener(final PostJson item) {
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mType != 2) {
                    PostDetailActivity.open(itemView.getContext(), item, false);
                }
            }
        });
    }

    /**
     * Mode 2 shows the raw text with no line limit and hides the action bar. Other modes trim,
     * drop line breaks and cap at three lines, so " Hi\r\nthere " becomes "Hithere".
     */
    public void setContentText(final PostJson item) {
        String text = item.text;
        if (mType == 2) {
            postContent.setMaxLines(Integer.MAX_VALUE);
            operateView.setVisibility(View.GONE);
        } else
            postContent.setMaxLines(3);
        if (mType != 2)
            text = item.text.trim().replace("\n", "").replace("\r", "");
        // Break strategy exists only from API 23 (M), hence the version check; older devices keep
        // their default.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M)
            postContent.setBreakStrategy(Layout.BREAK_STRATEGY_SIMPLE);
        // Null or empty text hides the body instead of leaving a blank gap.
        if (TextUtils.isEmpty(text)) {
            postContent.setVisibility(View.GONE);
        } else {
            postContent.setVisibility(View.VISIBLE);
            postContent.setPostText(text);
        }
        // The body consumes its own taps and long presses, so it gets the same actions as the row
        // for those gestures to behave the same over the text.
        postContent.setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                showBottom();
                return true;
            }
        });
        postContent.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (mType != 2) {
                    PostDetailActivity.open(itemView.getContext(), item, false);
                }
            }
        });
        // Outside mode 2, posts that PostReadUtil marks as read are greyed with CT_3. Otherwise
        // CT_1 is set explicitly, because a recycled view may still carry the grey.
        if (PostReadUtil.getInstance().isRead(item.pid) && mType != 2) {
            postContent.setTextColor(itemView.getResources().getColor(R.color.CT_3));
        } else
            postContent.setTextColor(itemView.getResources().getColor(R.color.CT_1));
    }

    /**
     * Builds the options in display order: copy only for non-empty text, then collect or uncollect
     * depending on the collected flag, then delete for the viewer's own post or report for anyone
     * else's, then recommend for a viewer whose utypes contain 5. Each integer tag ties an option
     * to its branch in the click switch.
     */
    public void showBottom() {
        List<BHBottomSheet.OptionItem> options = new ArrayList<>();
        if (!TextUtils.isEmpty(mPost.text)) {//可以复制
            BHBottomSheet.OptionItem item = new BHBottomSheet.OptionItem(Constants.kTextCopy, 10);
            options.add(item);
        }
        BHBottomSheet.OptionItem item1;
        if (mPost.collected)
            item1 = new BHBottomSheet.OptionItem(Constants.kTextCollectCancel, 13);
        else
            item1 = new BHBottomSheet.OptionItem(Constants.kTextCollect, 13);
        options.add(item1);

        // Ownership is decided by comparing the post author's uid with the signed-in account id.
        if (mPost.user.uid.equals(AccountManager.getInstance().getId())) {
            BHBottomSheet.OptionItem item2 = new BHBottomSheet.OptionItem(Constants.kTextDelete, 11);
            options.add(item2);
        } else {
            BHBottomSheet.OptionItem item3 = new BHBottomSheet.OptionItem(Constants.kTextReport, 12);
            options.add(item3);
        }
        if (AppInstances.memberJson != null && AppInstances.memberJson.utypes != null && AppInstances.memberJson.utypes.contains(5)) {
            BHBottomSheet.OptionItem item4 = new BHBottomSheet.OptionItem(Constants.kTextRec, 14);
            options.add(item4);
        }
        // The item view's context must be an Activity; any other context makes this cast throw.
        BHBottomSheet sheet = new BHBottomSheet((Activity) itemView.getContext(), new BHBottomSheet.OnSheetItemClickListener() {
            @Override
            public void onSheetItemClicked(int tag) {
                switch (tag) {
                    case 10:
                        BHUtils.copyTxt(mPost.text);
                        ToastUtil.showLENGTH_SHORT(itemView.getResources().getString(R.string.success));
                        ReportManager.getInstance().clickPostCopy(BHUtils.getSimpleName(itemView.getContext()), mPost.pid);
                        break;
                    case 11:
                        delete();
                        break;
                    case 12:
                        report();
                        break;
                    case 13:
                        // Guests are sent to the login screen with 5, and the collect request is
                        // never made.
                        if (AccountManager.getInstance().getAccount().isGuest()) {
                            LoginActivity.open(itemView.getContext(), 5);
                            return;
                        }
                        collect();
                        break;
                    case 14:
                        rec();
                        break;
                    case 16:
                        ShareUtil.sharePost(itemView.getContext(), mPost);
                        break;
                }
            }
        });
        sheet.addItems(options);
        sheet.showOption();
    }

    private void collect() {
        // The post and adapter position are captured before the request, so the callbacks update
        // the post that was tapped even if the holder is rebound meanwhile.
        final PostJson post = mPost;
        final int position = getAdapterPosition();
        CollectApi api = new CollectApi();
        // The first argument passes the current state: true while collected, which cancels it, and
        // false otherwise. Both success paths flip the local flag and post CancelCollectEvent with
        // the captured position, so listeners read post.collected to tell which way it went.
        if (mPost.collected) {
            api.collect(true, mPost.pid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<EmptyJson>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtil.showLENGTH_SHORT(e.getMessage());
                }

                @Override
                public void onNext(EmptyJson emptyJson) {
                    post.collected = false;
                    EventBus.getDefault().post(new CancelCollectEvent(position, post));
                    ToastUtil.showLENGTH_SHORT(itemView.getResources().getString(R.string.collect_cancel));
                }
            });
        } else {
            api.collect(false, mPost.pid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<EmptyJson>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {
                    ToastUtil.showLENGTH_SHORT(e.getMessage());
                }

                @Override
                public void onNext(EmptyJson emptyJson) {
                    post.collected = true;
                    EventBus.getDefault().post(new CancelCollectEvent(position, post));
                    ToastUtil.showLENGTH_SHORT(itemView.getContext().getResources().getString(R.string.collect));
                    // Only a new collect is reported to analytics; a cancel is not.
                    ReportManager.getInstance().clickCollectPost(BHUtils.getSimpleName(itemView.getContext()), post.pid);
                }
            });
        }

    }

    private void delete() {
        // Nothing is sent until the user confirms. Cancel passes a null listener, so it only
        // closes the dialog.
        new BHAlertDialog.Builder(itemView.getContext()).setMessage(itemView.getResources().getString(R.string.delete_tip)).
                setCancel(itemView.getResources().getString(R.string.cancel_upper), null).
                setConfirm(itemView.getResources().getString(R.string.delete_upper), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        final PostJson post = mPost;
                        // The position is taken when the user confirms, not when the sheet opened.
                        final int position = getAdapterPosition();
                        PostApi api = new PostApi();
                        api.postDelete(post.pid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<EmptyJson>() {
                            @Override
                            public void onCompleted() {

                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.showLENGTH_SHORT(e.getMessage());
                            }

                            @Override
                            public void onNext(EmptyJson emptyJson) {
                                ToastUtil.showLENGTH_SHORT(itemView.getResources().getString(R.string.delete_success));
                                // Listeners get the captured position and post so they can drop
                                // the row. When the host is PostDetailActivity, that screen is
                                // finished as well.
                                EventBus.getDefault().post(new DeletePostEvent(position, post));
                                Activity activity = (Activity) itemView.getContext();
                                if (activity instanceof PostDetailActivity)
                                    activity.finish();
                            }
                        });
                    }
                }).show();
    }

    private void rec() {
        PostApi api = new PostApi();
        // Success gives no feedback; only a failure shows a toast.
        api.postPartnerRec(mPost.pid).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<EmptyJson>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                ToastUtil.showLENGTH_SHORT(e.getMessage());
            }

            @Override
            public void onNext(EmptyJson emptyJson) {

            }
        });
    }

    private void report() {
        // The reason string chosen in the report sheet is sent with category 2. mPost is read at
        // the moment the reason is picked.
        BHReportSheet sheet = new BHReportSheet((Activity) itemView.getContext(), new BHReportSheet.OnSheetItemClickListener() {
            @Override
            public void onSheetItemClicked(String tag) {
                BaseApi api = new BaseApi();
                api.report(mPost.pid, 2, tag).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<EmptyJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                    }

                    @Override
                    public void onNext(EmptyJson emptyJson) {
                        ReportManager.getInstance().clickPostReport(BHUtils.getSimpleName(itemView.getContext()), mPost.pid);
                        ToastUtil.showLENGTH_SHORT(itemView.getResources().getString(R.string.report_success));
                    }
                });
            }
        });
        sheet.showPost(mPost);
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        // After the base handling, attach and detach are passed on to the header and action views.
        memberView.onViewAttachedToWindow();
        operateView.onViewAttachedToWindow();
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        memberView.onViewDetachedFromWindow();
        operateView.onViewDetachedFromWindow();
    }
}
