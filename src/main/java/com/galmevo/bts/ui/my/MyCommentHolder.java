/*
 * Binds one comment by the signed-in user's list row: author, time, attached images, medals, the
 * reply text and a summary of the post it belongs to. bind stores the item in mItem, which
 * setMedal, showBottom, delete and report read later. The long-press, option icon and image
 * long-press all lead to showBottom. showBottom picks Copy/Delete or Report and dispatches to
 * delete or report. Those call the comment and report APIs and answer on the main thread with a
 * toast; delete also posts a DeleteCommentEvent.
 */
package com.galmevo.bts.ui.my;

import android.app.Activity;
import android.graphics.Rect;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;

import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.api.comment.CommentApi;
import com.galmevo.bts.api.config.BaseApi;
import com.galmevo.bts.common.Constants;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.MedalJson;
import com.galmevo.bts.json.comment.CommentJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.base.BaseViewHolder;
import com.galmevo.bts.ui.mediabrowse.MediaBrowseActivity;
import com.galmevo.bts.ui.member.MemberDetailActivity;
import com.galmevo.bts.ui.post.detail.PostDetailActivity;
import com.galmevo.bts.ui.post.event.DeleteCommentEvent;
import com.galmevo.bts.utils.BHTimeUtils;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.TBUtils;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.widget.BHAlertDialog;
import com.galmevo.bts.widget.BHBottomSheet;
import com.galmevo.bts.widget.BHReportSheet;
import com.galmevo.bts.widget.ReplyTextView;
import com.galmevo.bts.widget.WebImageView;
import com.galmevo.bts.widget.avatar.AvatarView;
import com.galmevo.bts.widget.post.CommentMultiDraweeView;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class MyCommentHolder extends BaseViewHolder<CommentJson> {
    @BindView(R.id.review)
    ReplyTextView review;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.wiv_cover)
    WebImageView wiv_cover;
    @BindView(R.id.avatarView)
    AvatarView avatarView;
    @BindView(R.id.tv_nick)
    TextView tv_nick;
    @BindView(R.id.tv_time)
    TextView tv_time;
    @BindView(R.id.iv_video)
    ImageView iv_video;
    @BindView(R.id.iv_option)
    ImageView iv_option;
    @BindView(R.id.ll_medal)
    LinearLayout ll_medal;
    @BindView(R.id.multiImgView)
    CommentMultiDraweeView multiImgView;
    @BindView(R.id.ll_related_post)
    View ll_related_post;
    /**
     * The comment last passed to bind; every later action (medals, sheet, delete, report) acts on
     * this item, so it must be set before any of them run.
     */
    private CommentJson mItem;

    public MyCommentHolder(View itemView) {
        super(itemView);
    }

    public MyCommentHolder(ViewGroup parent, int layout) {
        super(parent, layout);
    }

    @Override
    public void bind(final CommentJson item, int position) {
        // Stored first because setMedal, called at the end of bind, reads mItem rather than the
        // parameter.
        mItem = item;
        // Everything below runs only when the comment has a user; with a null user no view or
        // listener is touched, so the row keeps whatever the previous bind left in it.
        if (item.user != null) {
            avatarView.setUser(item.user);
            avatarView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    MemberDetailActivity.open(itemView.getContext(),
                            item.user.uid);
                }
            });
            tv_nick.setText(item.user.nick);
            // ct is multiplied to milliseconds with a long literal, so the product is long
            // arithmetic: even an int ct of 3,000,000 gives 3,000,000,000 rather than wrapping
            // past 2,147,483,647.
            tv_time.setText(BHTimeUtils.getTimeFormat(item.ct * 1000L));
            if (item.imgs != null && !item.imgs.isEmpty()) {
                multiImgView.setVisibility(View.VISIBLE);
                multiImgView.setImageUris(item.imgs);
                multiImgView.setOnItemClickListener(new CommentMultiDraweeView.OnItemClickListener() {
                    @Override
                    public void onPicClick(int picIndex, Rect itemRect) {
                        // The index is range-checked against item.imgs before opening the media
                        // browser, so a stray index from the view is ignored instead of throwing.
                        if(picIndex<item.imgs.size() && picIndex>=0)
                            MediaBrowseActivity.open(itemView.getContext(),(ArrayList)item.imgs,picIndex);
                    }

                    @Override
                    public void onLongClick() {
                        showBottom();
                    }
                });
            } else {
                multiImgView.setVisibility(View.GONE);
            }
            // The related-post block is shown exactly when the comment carries a post; the
            // branches below fill it.
            ll_related_post.setVisibility(
                    item.post == null ? View.GONE : View.VISIBLE);
            if (item.post != null) {
                // Type 10 posts show the text of their first feed comment, or an empty title when
                // there is none, and hide both the cover and the video icon.
                if (item.post.type == 10) {
                    if (item.post.feed_comments != null && !item.post.feed_comments.isEmpty()) {
                        tv_title.setText(item.post.feed_comments.get(0).text);
                    } else {
                        tv_title.setText("");
                    }
                    wiv_cover.setVisibility(View.GONE);
                    iv_video.setVisibility(View.INVISIBLE);
                } else {
                    PostJson post = item.post;
                    // Types 1, 3 and 40 take their cover thumbnail and title from post.card,
                    // hiding the cover when card has no image infos.
                    if (post.type == 1
                            || post.type == 3
                            || post.type == 40) {
                        if (post.card.img_infos != null && !post.card.img_infos.isEmpty()) {
                            wiv_cover.setVisibility(View.VISIBLE);
                            wiv_cover.setImageURI(post.card.img_infos.get(0).thumb_url);
                        } else {
                            wiv_cover.setVisibility(View.GONE);
                        }
                        tv_title.setText(post.card.title);
                    } else {
                        // Every other type uses the first of post.imgs as cover and post.text as
                        // title, falling back to post.title when the text is empty.
                        if (item.post.imgs.isEmpty()) {
                            wiv_cover.setVisibility(View.GONE);
                        } else {
                            wiv_cover.setVisibility(View.VISIBLE);
                            wiv_cover.setImageURI(item.post.imgs.get(0).thumb_url);
                        }
                        String text = post.text;
                        if (TextUtils.isEmpty(text)) {
                            text = post.title;
                        }
                        tv_title.setText(text);
                    }
                    // Runs after the branches above, so for types 30 and 32 it overrides the cover
                    // visibility. The cover is swapped for the first video's cover when one
                    // exists. If it is absent, the view is shown with whatever URI the imgs branch
                    // set, or none.
                    if (post.type == 30 || post.type == 32) {
                        wiv_cover.setVisibility(View.VISIBLE);
                        iv_video.setVisibility(View.VISIBLE);
                        if (post.videos != null && !post.videos.isEmpty()
                                && post.videos.get(0).cover != null) {
                            wiv_cover.setImageURI(post.videos.get(0).cover.view_url);
                        }
                    } else {
                        // INVISIBLE rather than GONE keeps the video icon's space in the layout,
                        // so rows line up whether or not the icon shows.
                        iv_video.setVisibility(View.INVISIBLE);
                    }
                }
                itemView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The listener fires later, so pid is checked again at click time; cid is
                        // passed along so the detail screen can be opened from this comment.
                        if (item.post != null && !TextUtils.isEmpty(item.post.pid)) {
                            PostDetailActivity.openFromComment(itemView.getContext(), item.post.pid, item.cid);
                        }
                    }
                });

            } else {
                // Rows are recycled, so a row without a post must drop the click listener a
                // previous item may have set.
                itemView.setOnClickListener(null);
            }
            if (TextUtils.isEmpty(item.text)) {
                review.setVisibility(View.GONE);
            } else {
                review.setVisibility(View.VISIBLE);
                // When the comment answers another user, that user's nick, formatted by
                // TBUtils.nickFormat, is handed to the text view; otherwise null is passed.
                if (item.org_user != null) {
                    review.setNewText(item.text, TBUtils.nickFormat(item.org_user.nick));
                } else {
                    review.setNewText(item.text, null);
                }
                review.setOnMemberClickListener(new ReplyTextView.OnMemberClickListener() {
                    @Override
                    public void onClick(boolean isMember) {
                        // isMember true means the tap landed on the replied-to user and opens that
                        // profile; any other tap behaves like a row click and opens the post.
                        if (isMember) {
                            if (item.org_user != null)
                                MemberDetailActivity.open(itemView.getContext(),
                                        item.org_user.uid);
                        } else {
                            if (item.post != null && !TextUtils.isEmpty(item.post.pid)) {
                                PostDetailActivity.openFromComment(itemView.getContext(), item.post.pid, item.cid);
                            }
                        }
                    }

                    @Override
                    public void onLongClick() {
                        showBottom();
                    }
                });
            }
            itemView.setOnLongClickListener(new View.OnLongClickListener() {
                @Override
                public boolean onLongClick(View v) {
                    showBottom();
                    // Returning true consumes the long press, so releasing the finger does not
                    // also trigger the row's click and open the post.
                    return true;
                }
            });
            iv_option.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showBottom();
                }
            });
            setMedal();
        }
    }

    private void setMedal(){
        // Shows one icon per medal of the comment's author, or hides the strip when there are
        // none.
        if(mItem.user != null && mItem.user.medals != null && !mItem.user.medals.isEmpty()){
            ll_medal.setVisibility(View.VISIBLE);
            // Cleared first because the holder is reused; without it icons from earlier items
            // would pile up.
            ll_medal.removeAllViews();
            for (MedalJson medalJson : mItem.user.medals) {
                WebImageView webImageView = new WebImageView(itemView.getContext());
                // Each icon is a 15dp square with a 2dp right margin, so three medals take about 3
                // × (15 + 2) = 51dp of width.
                LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(
                        UIUtils.dpToPx(15), UIUtils.dpToPx(15));
                webImageView.setImageURI(medalJson.url);
                layoutParams.setMargins(0,0,UIUtils.dpToPx(2),0);
                webImageView.setLayoutParams(layoutParams);
                ll_medal.addView(webImageView);
            }
            ll_medal.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Tapping the medals opens a fixed post
                    PostDetailActivity.open(itemView.getContext(),"5c89f646c19ddf123a6e1989", false);
                }
            });
        }else {
            ll_medal.setVisibility(View.GONE);
        }
    }

    /**
     * Builds the action sheet for the bound comment: the author sees Copy (only when the comment
     * has text) and Delete, anyone else sees Report. The integers 10, 11 and 12 are the option
     * tags that the switch below maps back to copy, delete and report. The sheet requires the
     * holder's context to be an Activity, because of the cast below.
     */
    public void showBottom() {
        List<BHBottomSheet.OptionItem> list = new ArrayList<>();
        // Without a user there is no uid to compare with the signed-in account, so no sheet is
        // shown.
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
            BHBottomSheet.OptionItem optionItemReport = new BHBottomSheet.OptionItem(Constants.kTextReport, 12);
            list.add(optionItemReport);
        }
        BHBottomSheet bhBottomSheet = new BHBottomSheet((Activity) itemView.getContext(), new BHBottomSheet.OnSheetItemClickListener() {
            @Override
            public void onSheetItemClicked(int tag) {
                switch (tag) {
                    case 10:
                        // Copies the full comment text; this tag is only offered when that text is
                        // non-empty.
                        BHUtils.copyTxt(mItem.text);
                        ToastUtil.showLENGTH_SHORT(itemView.getResources().
                                getString(R.string.success));
                        break;
                    case 11:
                        delete();
                        break;
                    case 12:
                        report();
                        break;
                    default:
                        break;
                }
            }
        });
        bhBottomSheet.addItems(list);
        bhBottomSheet.showOption();
    }

    /**
     * Asks for confirmation; the cancel button has no listener and just closes the dialog, while
     * confirming calls the comment-delete API for the bound comment.
     */
    private void delete() {
        new BHAlertDialog.Builder(itemView.getContext())
                .setMessage(itemView.getResources().getString(R.string.delete_tip))
                .setCancel(itemView.getResources().getString(R.string.cancel_upper),null)
                .setConfirm(itemView.getResources().getString(R.string.delete_upper), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Both values are taken into locals because the holder can be rebound to
                        // another comment before the server answers.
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
                                        // Any failure only shows the error message; the row stays
                                        // in the list.
                                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                                    }

                                    @Override
                                    public void onNext(EmptyJson emptyJson) {
                                        ToastUtil.showLENGTH_SHORT(itemView.getResources().
                                                getString(R.string.delete_success));
                                        // The adapter position and item are read when Delete was
                                        // confirmed. The event carries both the
                                        // position and the item for whoever removes the row.
                                        EventBus.getDefault().post(new DeleteCommentEvent(position, comment));
                                    }
                                });
                    }
                })
                .show();
    }
    /**
     * Opens the report sheet; the reason string chosen there is sent as the tag in report(cid, 3,
     * tag) for the bound comment, and the outcome is reported with a toast.
     */
    private void report() {
        BHReportSheet reportSheet = new BHReportSheet((Activity) itemView.getContext(), new BHReportSheet.OnSheetItemClickListener() {
            @Override
            public void onSheetItemClicked(String tag) {
                BaseApi api = new BaseApi();
                api.report(mItem.cid, 3, tag)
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
                            public void onNext(EmptyJson emptyJson) {
                                ToastUtil.showLENGTH_SHORT(itemView.getResources().
                                        getString(R.string.report_success));
                            }
                        });
            }
        });
        reportSheet.showComment();
    }
}
