/*
 * Shows a post's share, comment and like/dislike bar with its first highlighted comment, and keeps
 * that bar in step across views through EventBus. setData stores the post and a type code, fills
 * the labels and sets the click handlers. A like or dislike tap first posts a PostLikeEvent, so
 * every registered view with that pid, this one included, updates mPost in updateLikeState and
 * redraws through refreshLikeState. Only then is the request sent, and inverse events are posted
 * if it fails. The host must call setData before onViewAttachedToWindow and pair that call with
 * onViewDetachedFromWindow, because both event handlers read mPost.
 */
package com.galmevo.bts.widget.post;

import android.content.Context;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.api.post.PostApi;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.comment.CommentJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.auth.LoginActivity;
import com.galmevo.bts.ui.auth.LoginSuccessCallback;
import com.galmevo.bts.ui.mediabrowse.MediaBrowseActivity;
import com.galmevo.bts.ui.member.MemberDetailActivity;
import com.galmevo.bts.ui.post.detail.PostDetailActivity;
import com.galmevo.bts.ui.post.event.FlashBBEvent;
import com.galmevo.bts.ui.post.event.PostCommentEvent;
import com.galmevo.bts.ui.post.event.PostLikeEvent;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.DataUtils;
import com.galmevo.bts.utils.ShareUtil;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.CommentTextView;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class PostOperateView extends FrameLayout {
    /**
     * Each constructor inflates view_post_operate into this FrameLayout and binds the fields, so
     * every view field is set before setData can run.
     */
    public PostOperateView(@NonNull Context context) {
        super(context);
        initOperateView();
    }

    public PostOperateView(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initOperateView();
    }

    public PostOperateView(@NonNull Context context, @Nullable AttributeSet attrs,
            int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initOperateView();
    }

    @BindView(R.id.tv_share)
    TextView tv_share;
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    @BindView(R.id.tv_like)
    TextView tv_like;

    @BindView(R.id.fl_like)
    View fl_like;
    @BindView(R.id.ll_comment_action)
    View ll_comment_action;
    @BindView(R.id.ll_share_action)
    View ll_share_action;

    @BindView(R.id.iv_like)
    ImageView iv_like;
    @BindView(R.id.iv_dislike)
    ImageView iv_dislike;

    @BindView(R.id.ll_comment)
    View ll_comment;
    @BindView(R.id.tv_fine_count)
    TextView tv_fine_count;
    @BindView(R.id.tv_fine_comment)
    CommentTextView tv_fine_comment;

    @BindView(R.id.ll_operate)
    View ll_operate;
    @BindView(R.id.multiImgView)
    CommentMultiDraweeView multiImgView;
    @BindView(R.id.tv_comment_nick)
    TextView tv_comment_nick;

    /**
     * The object passed to setData, not a copy: updateLikeState and updateCommentState change its
     * flags and counters in place, so the caller's PostJson sees them too.
     */
    private PostJson mPost;
    /**
     * Display mode. 2 hides the share and comment labels and the highlighted comment, blocks the
     * comment tap and makes both event handlers return at once. 1 saves the post to the cache
     * after each event update.
     */
    private int mType;
    private PostApi postApi = new PostApi();

    private void initOperateView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_post_operate, this);
        ButterKnife.bind(this);
    }

    /**
     * Must be called before the view is attached, since the event handlers dereference mPost;
     * calling it again replaces the post and the listeners.
     */
    public void setData(PostJson postJson, int type) {
        mPost = postJson;
        mType = type;

        // 分享
        ll_share_action.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View view) {
                ShareUtil.sharePost(getContext(), postJson);
            }
        });
        // A count of zero or below shows the generic "comments" label instead of a number.
        if (mPost.cmts <= 0) {
            tv_comment.setText(getResources().getString(R.string.comments));
        } else {
            tv_comment.setText(BHUtils.getNumStyle(mPost.cmts));
        }
        // 评论
        ll_comment_action.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // In mode 2 the comment tap does nothing.
                if (mType != 2) PostDetailActivity.open(getContext(), postJson, true);
            }
        });
        // 转发数量
        if (mPost.shares <= 0) {
            // The share count is shown as a plain number, unlike the comment and like counts,
            // which go through getNumStyle.
            tv_share.setText(getResources().getString(R.string.share));
        } else {
            tv_share.setText(String.valueOf(mPost.shares));
        }
        // 热门评论
        setGoodComment();

        // Sets the icon selection before the click handlers below read it to pick an action.
        refreshLikeState(postJson);
        // 点赞
        iv_like.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                // Guests open the login screen with code 3. The callback reads the icon selection
                // only after login, so the action follows the state at that moment.
                if (AccountManager.getInstance().getAccount().isGuest()) {
                    LoginActivity.open(getContext(), 3,
                            new LoginSuccessCallback() {
                                @Override
                                public void loginSuccess() {
                                    if (iv_like.isSelected()) {
                                        like(postJson, 2);
                                    } else {
                                        like(postJson, 1);
                                    }
                                }
                            });
                } else {
                    // A selected like icon means the post is already liked, so the tap sends 2
                    // (unlike); otherwise it sends 1 (like).
                    if (iv_like.isSelected()) {
                        like(postJson, 2);
                    } else {
                        like(postJson, 1);
                    }
                }
            }
        });

        // 拍砖
        iv_dislike.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (AccountManager.getInstance().getAccount().isGuest()) {
                    LoginActivity.open(getContext(), 3,
                            new LoginSuccessCallback() {
                                @Override
                                public void loginSuccess() {
                                    if (iv_dislike.isSelected()) {
                                        like(postJson, 4);
                                    } else {
                                        like(postJson, 3);
                                    }
                                }
                            });
                } else {
                    // The dislike icon works the same way: selected sends 4 (undo dislike),
                    // unselected sends 3 (dislike).
                    if (iv_dislike.isSelected()) {
                        like(postJson, 4);
                    } else {
                        like(postJson, 3);
                    }
                }
            }
        });


        // Only the labels are hidden here; the share, comment and like controls themselves stay
        // visible.
        if (mType == 2) {
            tv_share.setVisibility(GONE);
            tv_comment.setVisibility(GONE);
        }
    }

    private void setGoodComment() {
        // Only the first entry of fine_comments is shown; null, empty or mode 2 hides the whole
        // block.
        if (mPost.fine_comments == null || mPost.fine_comments.isEmpty() || mType == 2) {
            ll_comment.setVisibility(GONE);
        } else {
            final CommentJson commentJson = mPost.fine_comments.get(0);
            ll_comment.setVisibility(VISIBLE);
            tv_fine_count.setText(String.valueOf(commentJson.likes));

            // A null user on the comment would throw here, so the comment must carry its author.
            tv_comment_nick.setText(commentJson.user.nick + ":");
            tv_fine_comment.setText(commentJson.text);
            tv_fine_comment.setOnMemberClickListener(new CommentTextView.OnMemberClickListener() {
                @Override
                public void onClick(int action) {
                    // Action codes come from CommentTextView: 1 opens the comment's author, 2
                    // opens org_user if present and otherwise the post detail, and any other code
                    // opens the post detail.
                    if (action == 1) {
                        MemberDetailActivity.open(getContext(), commentJson.user.uid);
                    } else if (action == 2) {
                        if (commentJson.org_user != null) {
                            MemberDetailActivity.open(getContext(), commentJson.org_user.uid);
                        } else {
                            PostDetailActivity.open(getContext(), mPost, true);
                        }
                    } else {
                        PostDetailActivity.open(getContext(), mPost, true);
                    }
                }

                @Override
                public void onLongClick() {
                    //do nothing
                }
            });

            if (commentJson.imgs == null || commentJson.imgs.isEmpty()) {
                multiImgView.setVisibility(GONE);
            } else {
                multiImgView.setVisibility(VISIBLE);
                multiImgView.setImageUris(commentJson.imgs);
                multiImgView.setOnItemClickListener(new CommentMultiDraweeView.OnItemClickListener() {
                    @Override
                    public void onPicClick(int picIndex, Rect itemRect) {
                        // An index outside the image list, such as -1, falls back to opening the
                        // post detail instead of the browser.
                        if (picIndex >= commentJson.imgs.size() || picIndex < 0) {
                            PostDetailActivity.open(getContext(), mPost, true);
                        } else {
                            // The raw cast needs commentJson.imgs to really be an ArrayList at
                            // runtime; any other List type throws ClassCastException.
                            MediaBrowseActivity.open(getContext(), (ArrayList) commentJson.imgs,
                                    picIndex, mPost.pid);
                        }
                    }

                    @Override
                    public void onLongClick() {
                        //do nothing
                    }
                });
            }
        }
    }

    /**
     * ButterKnife binds this through the generated binding, which wraps it in a debouncing
     * listener.
     */
    @OnClick({R.id.ll_comment})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.ll_comment:
                PostDetailActivity.open(getContext(), mPost, true);
                break;
        }
    }

    /**
     * Liked is checked first, so if both flags are set the view shows the liked state. The number
     * shown is participate_num, which likes raise and dislikes lower.
     */
    private void refreshLikeState(PostJson item) {
        if (item.liked) {
            iv_like.setSelected(true);
            iv_dislike.setSelected(false);
            tv_like.setTextColor(getResources().getColor(R.color.CMG));
        } else if (item.disliked) {
            iv_like.setSelected(false);
            iv_dislike.setSelected(true);
            tv_like.setTextColor(getResources().getColor(R.color.CR));
        } else {
            iv_like.setSelected(false);
            iv_dislike.setSelected(false);
            tv_like.setTextColor(getResources().getColor(R.color.CT_2));
        }
        tv_like.setText(BHUtils.getNumStyle(item.participate_num));
    }

    private void press(PostJson item, int action) {
        // The local event is posted before the request; a failed request only shows a toast with
        // the error message.
        EventBus.getDefault().post(new FlashBBEvent(item.pid, action)); // 本地发布
        postApi.postFlashPress(item.pid, action)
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
                    public void onNext(EmptyJson s) {
                    }
                });
    }

    private void like(final PostJson postJson, final int action) {
        // The event is posted before the request. This view and every other registered view
        // showing the same pid update at once through updateLikeState. A failed request posts the
        // events that undo the change; a success only triggers the report.
        final String pid = mPost.pid;
        // Read these before posting. Events posted on the main thread to a MAIN subscriber are
        // delivered at once, so updateLikeState has already changed mPost by the time post
        // returns.
        final boolean wasLiked = mPost.liked;
        final boolean wasDisliked = mPost.disliked;
        // The request below uses postJson.pid and postJson.user.uid; setData passes the same
        // object as mPost, so both pids match.
        EventBus.getDefault().post(new PostLikeEvent(mPost.pid, action)); // 本地发布
        postApi.postLike(postJson.pid, postJson.user.uid, action)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EmptyJson>() {
                    @Override
                    public void onCompleted() {

                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                        revertLike(pid, action, wasLiked, wasDisliked);
                    }

                    @Override
                    public void onNext(EmptyJson s) {
                        // Only the forward actions, like and dislike, are reported; undoing one of
                        // them is not.
                        if (action == 1 || action == 3) {
                            ReportManager.getInstance().clickFavorPost
                                    (BHUtils.getSimpleName(getContext()),
                                            mPost.pid, action);
                        }
                    }
                });
    }

    /**
     * Undoes an action by posting its inverse and, where the first event had cleared the opposite
     * flag, restores that flag too. Example: disliked with participate_num 10, then like gives 12.
     * On failure, 2 gives 11 and 3 gives 10, with disliked set again.
     */
    private void revertLike(String pid, int action, boolean wasLiked, boolean wasDisliked) {
        switch (action) {
            case 1:
                EventBus.getDefault().post(new PostLikeEvent(pid, 2));
                if (wasDisliked) {
                    EventBus.getDefault().post(new PostLikeEvent(pid, 3));
                }
                break;
            case 2:
                EventBus.getDefault().post(new PostLikeEvent(pid, 1));
                break;
            case 3:
                EventBus.getDefault().post(new PostLikeEvent(pid, 4));
                // Mirror case: liked at 10, then dislike gives 8. On revert, 4 gives 9 and 1 gives
                // 10, with liked restored.
                if (wasLiked) {
                    EventBus.getDefault().post(new PostLikeEvent(pid, 1));
                }
                break;
            case 4:
                EventBus.getDefault().post(new PostLikeEvent(pid, 3));
                break;
        }
    }

    /**
     * Delivered on the main thread to every registered view, so each view showing this pid applies
     * the same change to its own mPost.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateLikeState(PostLikeEvent event) {
        if (mType == 2) {
            return;
        }
        if (mPost.pid.equals(event.postId)) {
            switch (event.action) {
                case 1: // like
                    mPost.liked = true;
                    // Moving straight from dislike to like adds 2, one to cancel the dislike and
                    // one for the like. For example, 5 becomes 7.
                    if (mPost.disliked) {
                        mPost.disliked = false;
                        mPost.participate_num += 2;
                    } else {
                        mPost.participate_num++;
                    }
                    break;
                case 2: // unLike
                    mPost.liked = false;
                    // Unlike removes one without touching disliked; the click handlers send 2 only
                    // when the like icon is selected.
                    mPost.participate_num--;
                    break;
                case 3: // dislike
                    mPost.disliked = true;
                    // Moving from like to dislike subtracts 2, so 7 becomes 5.
                    if (mPost.liked) {
                        mPost.liked = false;
                        mPost.participate_num -= 2;
                    } else {
                        mPost.participate_num--;
                    }
                    break;
                case 4: // unDisLike
                    mPost.disliked = false;
                    mPost.participate_num++;
                    break;
                default:
                    break;
            }
            refreshLikeState(mPost);
            // Writes the changed post to the cache only in mode 1; other modes keep it in memory
            // only.
            if (mType == 1) {
                DataUtils.saveCache(mPost);
            }
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateCommentState(PostCommentEvent event) {
        if (mType == 2) {
            return;
        }
        if (mPost.pid.equals(event.postId)) {
            if (event.isAdd) {
                mPost.cmts++;
            } else {
                mPost.cmts--;
            }

            if (mPost.cmts <= 0) {
                tv_comment.setText(getResources().getString(R.string.comments));
            } else {
                tv_comment.setText(BHUtils.getNumStyle(mPost.cmts));
            }

            if (mType == 1) {
                DataUtils.saveCache(mPost);
            }
        }
    }

    /**
     * The host calls these in pairs; EventBus throws if a subscriber registers twice, so an attach
     * call without a matching detach call fails.
     */
    public void onViewAttachedToWindow() {
        EventBus.getDefault().register(this);
    }

    public void onViewDetachedFromWindow() {
        EventBus.getDefault().unregister(this);
    }


}
