/*
 * Binds one comment to a list row: the author header with medals, the comment text with an
 * optional reply target, an image grid, up to two child-comment previews with a "more" link, and a
 * like/dislike counter. bind stores the comment in mItem, and every later click handler, the
 * action sheet, delete and report read that field, so they act on whichever comment is currently
 * bound. While the row is attached to the window, the holder is registered on the default EventBus
 * so updateSonCount can refresh child counts. Replies, deletions and new-comment counts are
 * announced on the same bus rather than handled here. Like and dislike changes are applied to the
 * item at once and rolled back if the network call fails.
 */
package com.galmevo.bts.ui.post.detail;

import android.app.Activity;
import android.graphics.Rect;
import android.support.v7.widget.AppCompatTextView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.api.comment.CommentApi;
import com.galmevo.bts.api.config.BaseApi;
import com.galmevo.bts.common.Constants;
import com.galmevo.bts.event.UpdateCommentSonCount;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.MedalJson;
import com.galmevo.bts.json.comment.CommentJson;
import com.galmevo.bts.ui.auth.LoginActivity;
import com.galmevo.bts.ui.auth.LoginSuccessCallback;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.mediabrowse.MediaBrowseActivity;
import com.galmevo.bts.ui.member.MemberDetailActivity;
import com.galmevo.bts.ui.post.comment.CommentDetailActivity;
import com.galmevo.bts.ui.post.event.DeleteCommentEvent;
import com.galmevo.bts.ui.post.event.PostCommentEvent;
import com.galmevo.bts.ui.post.event.ReplyCommentEvent;
import com.galmevo.bts.utils.BHTimeUtils;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.ShareUtil;
import com.galmevo.bts.utils.TBUtils;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.BHAlertDialog;
import com.galmevo.bts.widget.BHBottomSheet;
import com.galmevo.bts.widget.BHReportSheet;
import com.galmevo.bts.widget.CommentReplyTextView;
import com.galmevo.bts.widget.ReplyTextView;
import com.galmevo.bts.widget.WebImageView;
import com.galmevo.bts.widget.avatar.SmallAvatarView;
import com.galmevo.bts.widget.post.CommentMultiDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class CommentItemHolder extends BaseViewHolder<CommentJson> {

    @BindView(R.id.avatarView)
    SmallAvatarView avatarView;
    @BindView(R.id.name)
    AppCompatTextView name;
    @BindView(R.id.time)
    AppCompatTextView time;
    @BindView(R.id.review)
    ReplyTextView review;
    @BindView(R.id.tv_like)
    TextView tv_like;
    @BindView(R.id.tv_reply)
    TextView tv_reply;
    @BindView(R.id.view_line)
    View line;
    @BindView(R.id.multiImgView)
    CommentMultiDraweeView multiImgView;
    @BindView(R.id.ll_medal)
    LinearLayout ll_medal;
    @BindView(R.id.tv_more_comment)
    TextView tv_more_comment;
    @BindView(R.id.ll_ori_comment)
    LinearLayout ll_ori_comment;
    @BindView(R.id.tv_ori_comment)
    CommentReplyTextView tv_ori_comment;
    @BindView(R.id.tv_ori_comment_two)
    CommentReplyTextView tv_ori_comment_two;

    @BindView(R.id.iv_good)
    ImageView iv_good;
    @BindView(R.id.iv_like)
    ImageView iv_like;
    @BindView(R.id.iv_dislike)
    ImageView iv_dislike;

    /**
     * Comment last passed to bind; null until the first bind, and read by all listeners and by
     * updateSonCount.
     */
    private CommentJson mItem;
    /**
     * Layout mode from the constructor, 0 for the first two constructors; value 9 indents rows
     * after the first, hides child previews and skips the reply-target "more" link.
     */
    private int mType;
    /**
     * When true, the reply target's nickname is prefixed with "@" in the review text; false for
     * the constructors that do not take it.
     */
    private boolean isCommentDetailList;

    public CommentItemHolder(View itemView) {
        super(itemView);
    }

    public CommentItemHolder(ViewGroup parent, int layout) {
        super(parent, layout);
    }

    public CommentItemHolder(ViewGroup parent, int layout, int type) {
        super(parent, layout);
        mType = type;
    }

    public CommentItemHolder(ViewGroup parent, int layout, int type, boolean isCommentDetailList) {
        super(parent, layout);
        mType = type;
        this.isCommentDetailList = isCommentDetailList;
    }

    /**
     * Registration is tied to attachment so only on-screen rows receive UpdateCommentSonCount, and
     * the unregister in onViewDetachedFromWindow stops the bus from holding detached, recycled
     * holders.
     */
    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Runs on the main thread because it touches views. Only an event whose cid matches the bound
     * comment is applied. The count is written into the shared CommentJson so it survives a
     * rebind, then only the child-comment area is redrawn; for example, a count of 5 on a comment
     * with previews shows "5 comments >".
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateSonCount(UpdateCommentSonCount event) {
        if (TextUtils.equals(mItem.cid, event.cid)) {
            mItem.son_cmt_num = event.count;
            setOriComment(mItem);
        }
    }

    @Override
    public void bind(final CommentJson item, int position) {
        // mItem is updated even when user is null, in which case the rest is skipped and the
        // recycled row keeps its previous content.
        mItem = item;
        if (item.user != null) {
            // Medals must be added before the measure calls below, because the views added in
            // setMedal set ll_medal's width.
            setMedal();
            // ct holds seconds; multiplying by 1000L converts to milliseconds in long arithmetic,
            // so large timestamps do not overflow int.
            String createTime = BHTimeUtils.getTimeFormat(item.ct * 1000L);
            time.setText(createTime);
            name.setText(TBUtils.nickFormat(item.user.nick));
            // measure(0, 0) uses an unspecified spec, giving each view its natural width. The
            // name's max width is screen width minus 124dp, the time width and the medal width;
            // for example, a 1080px screen, 124dp converting to 372px, time 120px and medals 80px
            // leave 508px for the name.
            time.measure(0, 0);
            ll_medal.measure(0, 0);
            name.setMaxWidth(UIUtils.getScreenWidth() - UIUtils.dpToPx(124) - time.getMeasuredWidth() - ll_medal.getMeasuredWidth());
            avatarView.setUser(item.user);
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MemberDetailActivity.open(itemView.getContext(), item.user.uid);
                }
            });

            setOriComment(item);

            // The grid is hidden explicitly when there are no images so a recycled row does not
            // show the previous comment's pictures.
            if (item.imgs != null && !item.imgs.isEmpty()) {
                multiImgView.setVisibility(View.VISIBLE);
                multiImgView.setImageUris(item.imgs);
                multiImgView.setOnItemClickListener(new CommentMultiDraweeView.OnItemClickListener() {
                    @Override
                    public void onPicClick(int index, Rect imgRect) {
                        // A tap on an index outside the image list is treated as a tap on the
                        // comment itself through clickItem.
                        if (index < item.imgs.size() && index >= 0) {
                            MediaBrowseActivity.open(itemView.getContext(), (ArrayList) item.imgs, index);
                        } else {
                            clickItem();
                        }
                    }

                    @Override
                    public void onLongClick() {
                        showBottom();
                    }
                });
            } else {
                multiImgView.setVisibility(View.GONE);
            }

            // In mode 9 the row at adapter position 0 is drawn full width with a large avatar and
            // the reply label; every other row is indented 53dp with a small avatar and an empty
            // label. Other modes reset padding to zero because holders are reused.
            if (mType == 9) {
                if (getAdapterPosition() != 0) {
                    itemView.setPadding(UIUtils.dpToPx(53), 0, 0, 0);
                    avatarView.setSmall(true);
                    tv_reply.setText("");
                } else {
                    itemView.setPadding(0, 0, 0, 0);
                    avatarView.setSmall(false);
                    tv_reply.setText(itemView.getResources().getString(R.string.commen_reply));
                }
            } else {
                itemView.setPadding(0, 0, 0, 0);
            }

            name.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    MemberDetailActivity.open(itemView.getContext(), item.user.uid);
                }
            });

            // Draws the stored like state before the listeners below can change it.
            refreshLikeState(item);

            // Guests log in first; the callback reads the selection state at login time. Selected
            // means already liked, so type 2 removes the like and type 1 adds it.
            iv_like.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AccountManager.getInstance().getAccount().isGuest()) {
                        LoginActivity.open(itemView.getContext(), 3, new LoginSuccessCallback() {
                            @Override
                            public void loginSuccess() {
                                if (iv_like.isSelected()) {
                                    like(item, 2);
                                } else {
                                    like(item, 1);
                                }
                            }
                        });
                    } else {
                        if (iv_like.isSelected()) {
                            like(item, 2);
                        } else {
                            like(item, 1);
                        }
                    }
                }
            });

            // Same flow as the like button, using type 4 to remove a dislike and type 3 to add
            // one.
            iv_dislike.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (AccountManager.getInstance().getAccount().isGuest()) {
                        LoginActivity.open(itemView.getContext(), 3, new LoginSuccessCallback() {
                            @Override
                            public void loginSuccess() {
                                if (iv_dislike.isSelected()) {
                                    like(item, 4);
                                } else {
                                    like(item, 3);
                                }
                            }
                        });
                    } else {
                        if (iv_dislike.isSelected()) {
                            like(item, 4);
                        } else {
                            like(item, 3);
                        }
                    }
                }
            });

            // Status 20 shows the iv_good badge; otherwise the badge is hidden explicitly because
            // the row may be recycled.
            if (item.status == 20) {
                iv_good.setVisibility(View.VISIBLE);
            } else {
                iv_good.setVisibility(View.GONE);
            }

            // Review text is hidden only when there is neither text nor an image; with images but
            // no text, the reply branch below still shows the target nickname.
            if (TextUtils.isEmpty(item.text) && (item.imgs == null || item.imgs.isEmpty())) {
                review.setVisibility(View.GONE);
            } else {
                review.setVisibility(View.VISIBLE);

                // With a reply target, modes other than 9 force the child container visible with
                // both previews hidden and only a zero-margin "more" link. This overrides what
                // setOriComment set earlier in bind, so the order of those calls matters.
                if (item.org_user != null) {
                    String s = isCommentDetailList ? "@" : "";
                    review.setNewText(item.text, s + TBUtils.nickFormat(item.org_user.nick));
                    if (mType != 9) {
                        ll_ori_comment.setVisibility(View.VISIBLE);
                        tv_ori_comment.setVisibility(View.GONE);
                        tv_ori_comment_two.setVisibility(View.GONE);
                        LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_more_comment.getLayoutParams();
                        layoutParams.setMargins(0, 0, 0, 0);
                        tv_more_comment.setLayoutParams(layoutParams);
                        tv_more_comment.setVisibility(View.VISIBLE);
                    }
                } else {
                    // Without a reply target, an image-only comment has no text to show, so the
                    // review is hidden again.
                    if (TextUtils.isEmpty(item.text)) {
                        review.setVisibility(View.GONE);
                    } else {
                        review.setNewText(item.text, null);
                    }
                }

                // b true opens the reply target's profile, false counts as a tap on the comment; a
                // long press on the text opens the same action sheet as the row.
                review.setOnMemberClickListener(new ReplyTextView.OnMemberClickListener() {
                    @Override
                    public void onClick(boolean b) {
                        if (b) {//点击 楼下的发评论的用户
                            if (item.org_user != null) {
                                MemberDetailActivity.open(itemView.getContext(), item.org_user.uid);
                            }
                        } else {//点击 review
                            clickItem();
                        }
                    }

                    @Override
                    public void onLongClick() {
                        showBottom();
                    }
                });
            }


            // Row-wide tap and long press, both routed through the same helpers as the text and
            // images.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    clickItem();
                }
            });

            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View view) {
                    showBottom();
                    // Returning true consumes the long press so no click follows it.
                    return true;
                }
            });
        }
    }

    /**
     * Chooses one of three layouts for the child area. Mode 9 hides it. With child comments
     * present, up to two previews are shown and the "more" link only when son_cmt_num is at least
     * 3; for example, two children and a count of 5 show both previews and "5 comments >" with a
     * 4dp top margin. With no child list but a positive count, only the link is shown with zero
     * margin; with a count of 0 the area is hidden.
     */
    private void setOriComment(CommentJson item) {
        if (mType == 9) {
            ll_ori_comment.setVisibility(View.GONE);
        } else if (item.son_cmts != null && !item.son_cmts.isEmpty()) {
            int size = item.son_cmts.size();
            ll_ori_comment.setVisibility(View.VISIBLE);

            final CommentJson comment0 = item.son_cmts.get(0);
            // In this branch the list is non-empty, so size is at least 1 and the first preview is
            // always shown.
            tv_ori_comment.setVisibility(size > 0 ? View.VISIBLE : View.GONE);
            // Preview text is the child's text with its author's nickname; listener type 1 opens
            // that child author's profile.
            tv_ori_comment.setNewText(comment0.text, comment0.user.nick, null);
            tv_ori_comment.setOnMemberClickListener(new CommentReplyTextView.OnMemberClickListener() {
                @Override
                public void onClick(int type) {
                    if (type == 1) {
                        MemberDetailActivity.open(itemView.getContext(), comment0.user.uid);
                    }
                }

                @Override
                public void onLongClick() {
                    showBottom();
                }
            });

            // Visibility is set before the size check so a recycled row that had two children
            // hides the stale second line.
            tv_ori_comment_two.setVisibility(size > 1 ? View.VISIBLE : View.GONE);
            if (size > 1) {
                final CommentJson comment1 = item.son_cmts.get(1);
                tv_ori_comment_two.setNewText(comment1.text, comment1.user.nick, null);
                tv_ori_comment_two.setOnMemberClickListener(new CommentReplyTextView.OnMemberClickListener() {
                    @Override
                    public void onClick(int type) {
                        if (type == 1) {
                            MemberDetailActivity.open(itemView.getContext(), comment1.user.uid);
                        }
                    }

                    @Override
                    public void onLongClick() {
                        showBottom();
                    }
                });
            }
            // With only one or two child comments, the previews already show everything, so the
            // link is hidden below 3.
            if (item.son_cmt_num < 3) {
                tv_more_comment.setVisibility(View.GONE);
            } else {
                tv_more_comment.setText(item.son_cmt_num + " " + itemView.getContext().getResources().getString(R.string.comments) + " >");
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_more_comment.getLayoutParams();
                // The 4dp top margin separates the link from the previews; the other branches
                // reset it to 0 because the holder is reused.
                layoutParams.setMargins(0, UIUtils.dpToPx(4), 0, 0);
                tv_more_comment.setLayoutParams(layoutParams);
                tv_more_comment.setVisibility(View.VISIBLE);
            }
        } else {
            if (item.son_cmt_num > 0) {
                ll_ori_comment.setVisibility(View.VISIBLE);
                tv_ori_comment.setVisibility(View.GONE);
                tv_ori_comment_two.setVisibility(View.GONE);
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) tv_more_comment.getLayoutParams();
                layoutParams.setMargins(0, 0, 0, 0);
                tv_more_comment.setLayoutParams(layoutParams);
                tv_more_comment.setVisibility(View.VISIBLE);
            } else {
                ll_ori_comment.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Bound by ButterKnife. Reply taps post ReplyCommentEvent for a listener elsewhere to open
     * input; preview and container taps open the thread using the post and root_cid of the bound
     * comment.
     */
    @OnClick({R.id.tv_ori_comment, R.id.tv_ori_comment_two, R.id.ll_ori_comment, R.id.iv_share, R.id.iv_reply, R.id.tv_reply})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.iv_reply:
            case R.id.tv_reply:
                EventBus.getDefault().post(new ReplyCommentEvent(mItem));
                break;
            case R.id.iv_share:
                ShareUtil.shareComment(itemView.getContext(), mItem.text, mItem.share, "", mItem.cid);
                break;
            case R.id.ll_ori_comment:
            case R.id.tv_ori_comment:
            case R.id.tv_ori_comment_two:
                CommentDetailActivity.open(itemView.getContext(), mItem.post, mItem.root_cid);
                break;
        }
    }

    /**
     * Rebuilds the medal row on every bind; removeAllViews stops medals from piling up on recycled
     * rows. Each medal is a 13dp square with a 2dp right gap, loaded from its url. Tapping the row
     * opens PostDetailActivity for a fixed post id.
     */
    private void setMedal() {
        if (mItem.user == null || mItem.user.medals == null || mItem.user.medals.isEmpty()) {
            ll_medal.setVisibility(View.GONE);
        } else {
            ll_medal.setVisibility(View.VISIBLE);

            ll_medal.removeAllViews();
            for (MedalJson medalJson : mItem.user.medals) {
                WebImageView webImageView = new WebImageView(itemView.getContext());
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(UIUtils.dpToPx(13), UIUtils.dpToPx(13));
                webImageView.setImageURI(medalJson.url);
                layoutParams.setMargins(0, 0, UIUtils.dpToPx(2), 0);
                webImageView.setLayoutParams(layoutParams);
                ll_medal.addView(webImageView);
            }
            ll_medal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostDetailActivity.open(itemView.getContext(), "5c89f646c19ddf123a6e1989", false);
                }
            });
        }
    }

    /**
     * A tap on your own comment (uid equals the current account id) opens the action sheet; a tap
     * on anyone else's posts a reply event. A comment without a user does nothing.
     */
    private void clickItem() {
        if (mItem.user == null) {
            return;
        }
        if (mItem.user.uid.equals(AccountManager.getInstance().getId())) {
            showBottom();
        } else {
            EventBus.getDefault().post(new ReplyCommentEvent(mItem));
        }
    }

    /**
     * If both flags are set, the liked state wins because it is checked first. participate_num is
     * a net score that the like method raises for likes and lowers for dislikes, and the text
     * color follows the state.
     */
    private void refreshLikeState(CommentJson item) {
        if (item.liked) {
            iv_like.setSelected(true);
            iv_dislike.setSelected(false);
            tv_like.setTextColor(itemView.getResources().getColor(R.color.CC_1));
        } else if (item.disliked) {
            iv_like.setSelected(false);
            iv_dislike.setSelected(true);
            tv_like.setTextColor(itemView.getResources().getColor(R.color.CR));
        } else {
            iv_like.setSelected(false);
            iv_dislike.setSelected(false);
            tv_like.setTextColor(itemView.getResources().getColor(R.color.CT_2));
        }
        tv_like.setText(String.valueOf(item.participate_num));
    }

    /**
     * Types: 1 like, 2 remove like, 3 dislike, 4 remove dislike. The item is changed before the
     * request; for example, a disliked comment at 4 given type 1 becomes liked at 6, and a liked
     * comment at 6 given type 3 becomes disliked at 4.
     */
    private void like(final CommentJson item, final int type) {
        final CommentApi api = new CommentApi();
        // Snapshot of the state before the change, used to roll back if the request fails.
        final boolean oldLiked = item.liked;
        final boolean oldDisliked = item.disliked;
        final int oldNum = item.participate_num;
        switch (type) {
            case 1:
                item.liked = true;
                if (item.disliked) {
                    item.disliked = false;
                    item.participate_num += 2;
                } else {
                    item.participate_num++;
                }
                break;
            case 2:
                item.liked = false;
                item.participate_num--;
                break;
            case 3:
                item.disliked = true;
                if (item.liked) {
                    item.liked = false;
                    item.participate_num -= 2;
                } else {
                    item.participate_num--;
                }
                break;
            case 4:
                item.disliked = false;
                item.participate_num++;
                break;
        }

        refreshLikeState(item);

        // Sends the post id, comment id, the comment author's uid and the type; callbacks are
        // delivered on the main thread because they touch views.
        api.commentLike(item.pid, item.cid, item.user.uid, type)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EmptyJson>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        // Restores the snapshot on the item itself, so a later bind shows the
                        // right state. Views are redrawn only if this holder still shows that
                        // item; otherwise a recycled row would show another comment's state.
                        item.liked = oldLiked;
                        item.disliked = oldDisliked;
                        item.participate_num = oldNum;
                        if (item == mItem) {
                            refreshLikeState(item);
                        }
                    }

                    @Override
                    public void onNext(EmptyJson o) {
                        // Only adding a like or a dislike is sent to analytics, with the current
                        // screen's simple name.
                        if (type == 1 || type == 3) {
                            ReportManager.getInstance().clickFavorComment(BHUtils.getSimpleName(itemView.getContext()), item.cid, type);
                        }
                    }
                });

    }


    /**
     * Own comments get copy (10, only when there is text) and delete (11); other users' comments
     * get reply (15) and report (12). The context is cast to Activity, so the holder must be
     * inflated in an Activity context. A comment without a user shows no sheet.
     */
    public void showBottom() {
        List<BHBottomSheet.OptionItem> list = new ArrayList<>();
        if (mItem.user == null) {
            return;
        }
        if (mItem.user.uid.equals(AccountManager.getInstance().getId())) {

            if (!TextUtils.isEmpty(mItem.text)) {
                BHBottomSheet.OptionItem optionItemCopy = new BHBottomSheet.OptionItem(Constants.kTextCopy, 10);
                list.add(optionItemCopy);
            }
            BHBottomSheet.OptionItem optionItemDelete = new BHBottomSheet.OptionItem(Constants.kTextDelete, 11);
            list.add(optionItemDelete);
        } else {
            BHBottomSheet.OptionItem optionItemReply = new BHBottomSheet.OptionItem(Constants.kTextReply, 15);
            list.add(optionItemReply);
            BHBottomSheet.OptionItem optionItemReport = new BHBottomSheet.OptionItem(Constants.kTextReport, 12);
            list.add(optionItemReport);
        }
        BHBottomSheet bhBottomSheet = new BHBottomSheet((Activity) itemView.getContext(), new BHBottomSheet.OnSheetItemClickListener() {
            @Override
            public void onSheetItemClicked(int which) {
                switch (which) {
                    case 10:
                        // Copies the bound comment's text and confirms with a short toast.
                        BHUtils.copyTxt(mItem.text);
                        ToastUtil.showLENGTH_SHORT("save to the clipboard");
                        break;

                    case 11:
                        delete();
                        break;

                    case 12:
                        report();
                        break;

                    case 15:
                        EventBus.getDefault().post(new ReplyCommentEvent(mItem));
                        break;

                    case 16:
                        ShareUtil.shareComment(itemView.getContext(), mItem.text, mItem.share, "", mItem.cid);
                        break;
                }
            }
        });

        bhBottomSheet.addItems(list);

        bhBottomSheet.showOption();
    }

    /**
     * Asks for confirmation before deleting. On confirm, the comment and adapter position are
     * captured at that moment, so the success events name the row that was tapped even if the
     * holder is rebound. DeleteCommentEvent carries position and comment; PostCommentEvent carries
     * the post id with false. Failures show the error message.
     */
    private void delete() {
        new BHAlertDialog.Builder(itemView.getContext())
                .setMessage(itemView.getResources().getString(R.string.delete_tip))
                .setCancel(itemView.getResources().getString(R.string.cancel_upper), null)
                .setConfirm(itemView.getResources().getString(R.string.delete_upper), new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        final CommentJson comment = mItem;
                        final int position = getAdapterPosition();
                        CommentApi api = new CommentApi();
                        api.commentDelete(comment.cid)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<EmptyJson>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                                    }

                                    @Override
                                    public void onNext(EmptyJson o) {
                                        ToastUtil.showLENGTH_SHORT(itemView.getResources().getString(R.string.delete_success));
                                        EventBus.getDefault().post(new DeleteCommentEvent(position, comment));
                                        EventBus.getDefault().post(new PostCommentEvent(comment.pid, false));
                                    }
                                });
                    }
                }).show();
    }

    /**
     * The report sheet returns the chosen reason as a string, which is sent with the comment id
     * and type 3; the result is shown as a toast on the main thread.
     */
    private void report() {
        BHReportSheet report = new BHReportSheet((Activity) itemView.getContext(), new BHReportSheet.OnSheetItemClickListener() {
            @Override
            public void onSheetItemClicked(String views) {
                BaseApi baseApi = new BaseApi();
                baseApi.report(mItem.cid, 3, views)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<EmptyJson>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.showLENGTH_SHORT(e.getMessage());
                            }

                            @Override
                            public void onNext(EmptyJson o) {
                                ToastUtil.showLENGTH_SHORT(itemView.getResources().getString(R.string.report_success));
                            }
                        });
            }
        });
        report.showComment();
    }
}
