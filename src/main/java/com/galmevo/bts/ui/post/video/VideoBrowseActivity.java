/*
 * Shows one video post full screen, starting from the on-screen rectangle of the thumbnail it was
 * opened from. Over the looping player it lays out the author, text, tags and controls for like,
 * dislike, comment, follow and share. onCreate reads the post and bounds from the intent, then
 * runs initStart before initPlayer, because initPlayer needs the container height that initStart
 * computes. Like, dislike and follow post EventBus events before their network request, and on
 * failure post events again. Collect, delete and report change nothing until the server answers.
 * The OrientationUtils screen type (1 portrait, 0 landscape) decides whether the overlay bars show
 * and what back does.
 */
package com.galmevo.bts.ui.post.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.graphics.Rect;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentActivity;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.api.collection.CollectApi;
import com.galmevo.bts.api.config.BaseApi;
import com.galmevo.bts.api.follow.FollowApi;
import com.galmevo.bts.api.post.PostApi;
import com.galmevo.bts.common.Constants;
import com.galmevo.bts.json.BaseTagJson;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.ImageJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.auth.LoginActivity;
import com.galmevo.bts.ui.auth.LoginSuccessCallback;
import com.galmevo.bts.ui.member.MemberDetailActivity;
import com.galmevo.bts.ui.post.RetweetActivity;
import com.galmevo.bts.ui.post.detail.PostDetailActivity;
import com.galmevo.bts.ui.post.event.DeletePostEvent;
import com.galmevo.bts.ui.post.event.PostLikeEvent;
import com.galmevo.bts.ui.post.event.UserFollowEvent;
import com.galmevo.bts.ui.tagdetail.TagDetailActivity;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.ShareUtil;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.utils.Util;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.BHAlertDialog;
import com.galmevo.bts.widget.BHBottomSheet;
import com.galmevo.bts.widget.BHReportSheet;
import com.galmevo.bts.widget.WebImageView;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class VideoBrowseActivity extends FragmentActivity {

    private static final String OPTION_VIEW = "view";

    /**
     * Set by ButterKnife.bind in onCreate. Its layout_bottom and surface_container children are
     * resized directly by this class.
     */
    @BindView(R.id.detail_player)
    SmoothVideoPlayer  detailPlayer;
    @BindView(R.id.ll_top)
    View               ll_top;
    @BindView(R.id.ll_bottom)
    View               ll_bottom;
    @BindView(R.id.root)
    View               root;
    @BindView(R.id.tv_nick)
    TextView           tv_nick;
    @BindView(R.id.tv_text)
    TextView           tv_text;
    @BindView(R.id.tv_follow)
    TextView           tv_follow;
    @BindView(R.id.iv_like)
    ImageView          iv_like;
    @BindView(R.id.iv_dislike)
    ImageView          iv_dislike;
    @BindView(R.id.ll_tag_container)
    LinearLayout       ll_tag_container;
    @BindView(R.id.tv_dot)
    TextView           tv_dot;
    @BindView(R.id.tv_comment)
    TextView           tv_comment;
    @BindView(R.id.tv_like)
    TextView           tv_like;
    @BindView(R.id.tv_share)
    TextView           tv_share;
    @BindView(R.id.wiv_avatar)
    WebImageView       wiv_avatar;

    /**
     * Layout params of the player's surface container. initStart fills them and initPlayer reads
     * the height for the entry offset, so initStart must run first.
     */
    FrameLayout.LayoutParams layoutParams;
    /**
     * Status bar height in pixels. The entry offset in initPlayer adds it back because the
     * vertical centring is done over the screen height without it.
     */
    int statusHeight;

    /**
     * Created on the first follow tap and reused after that.
     */
    private FollowApi  followApi;
    private PostApi    postApi = new PostApi();

    private boolean    isPause;
    /**
     * On-screen rectangle of the thumbnail passed to open. It sets where the player starts and is
     * handed to the player with setBounds.
     */
    private Rect       mBounds;
    private PostJson mPostJson;

    /**
     * Created in initPlayer. Its screen type is set to 1 in portrait and 0 in landscape in
     * onConfigurationChanged, and onAlphaChange and onBackPressed read it.
     */
    private OrientationUtils orientationUtils;

    /**
     * The "post" and "bounds" extra keys must match the ones onCreate reads. PostJson and Rect are
     * both carried as Parcelable extras.
     */
    public static void open(Context context, PostJson postJson, Rect bounds) {
        Intent intent = new Intent(context, VideoBrowseActivity.class);
        intent.putExtra("post", postJson);
        intent.putExtra("bounds", bounds);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Turns off the system window transition, so only the player's own movement from the
        // thumbnail bounds is visible.
        overridePendingTransition(0, 0);
        setContentView(R.layout.activity_video_browse);
        // Must come before any bound view is touched; every init method below depends on it.
        ButterKnife.bind(this);

        // The post is read without a null check. Every later method dereferences mPostJson, so the
        // post extra is required.
        mPostJson = getIntent().getParcelableExtra("post");
        mBounds = getIntent().getParcelableExtra("bounds");

        statusHeight = UIUtils.getStatusHeightByDimen(this);

        // initStart sets layoutParams and initPlayer reads layoutParams.height, so these two calls
        // cannot be swapped.
        initStart();
        initPlayer();
        initView();
    }

    private void initView() {


        // A zero or negative count shows the plain "comments" label instead of a number.
        if (mPostJson.cmts <= 0) {
            tv_comment.setText(getResources().getString(R.string.comments));
        } else {
            tv_comment.setText(BHUtils.getNumStyle(mPostJson.cmts));
        }

        wiv_avatar.setImageURI(mPostJson.user.avatar);
        // When the author is already followed, the follow button and its separator dot are hidden
        // together; otherwise both are shown.
        if (mPostJson.user.favored) {
            tv_dot.setVisibility(View.GONE);
            tv_follow.setVisibility(View.GONE);

        } else {
            tv_follow.setVisibility(View.VISIBLE);
            tv_dot.setVisibility(View.VISIBLE);

        }

        refreshLikeState();
        tv_nick.setText(mPostJson.user.nick);
        // The caption is set only for posts of type 30. Other types keep whatever text the layout
        // defines.
        if (mPostJson.type == 30) {
            tv_text.setText(mPostJson.text);
        }
        // Each non-empty tag becomes a 20dp-tall chip with a 4dp right margin. A null or empty
        // list adds nothing, and tags with an empty name are skipped. The click listener captures
        // the loop's final tagJson, so each chip opens its own tag.
        if (mPostJson.tags != null && !mPostJson.tags.isEmpty()) {
            for (final BaseTagJson tagJson : mPostJson.tags) {
                if (!TextUtils.isEmpty(tagJson.name)) {
                    TextView textView = (TextView) LayoutInflater.from(this).inflate(R.layout.view_video_tag, null);
                    LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, UIUtils.dpToPx(20));
                    layoutParams.setMargins(0, 0, UIUtils.dpToPx(4), 0);
                    textView.setLayoutParams(layoutParams);
                    textView.setText(tagJson.name);
                    textView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TagDetailActivity.open(VideoBrowseActivity.this, tagJson.tid);
                        }
                    });
                    ll_tag_container.addView(textView);
                }
            }
        }

    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        // Android calls this only when the activity handles the orientation change itself instead
        // of being recreated.
        super.onConfigurationChanged(newConfig);
        // These are the params of the player's own bottom control bar. They are edited in place
        // and then set back at the end so the new margin takes effect.
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) detailPlayer.layout_bottom.getLayoutParams();


        // In portrait, a 100dp bottom margin keeps the player's controls above this screen's
        // bottom bar, which becomes visible again here.
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            params.setMargins(0, 0, 0, UIUtils.dpToPx(100));
            ll_top.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.VISIBLE);
            orientationUtils.setScreenType(1);
        }
        // In landscape, the overlay bars are only made invisible, so they keep their space, and
        // the player's bottom bar drops to the edge.
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            params.setMargins(0, 0, 0, 0);
            ll_top.setVisibility(View.INVISIBLE);
            ll_bottom.setVisibility(View.INVISIBLE);
            orientationUtils.setScreenType(0);
        }
        detailPlayer.layout_bottom.setLayoutParams(params);
    }

    @OnClick({R.id.back, R.id.wiv_avatar, R.id.tv_comment, R.id.tv_follow, R.id.tv_share, R.id.iv_more, R.id.iv_like, R.id.iv_dislike})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.wiv_avatar:
                MemberDetailActivity.open(this, mPostJson.user.uid);
                break;
            // The detail screen is opened with the comment flag set, and this screen finishes so
            // it is not left underneath.
            case R.id.tv_comment:
                PostDetailActivity.open(this, mPostJson, true);
                finish();
                break;
            case R.id.tv_follow:

                if (followApi == null) {
                    followApi = new FollowApi();
                }
                // The button and dot are hidden before the request starts, so the change shows at
                // once. onError shows them again.
                tv_dot.setVisibility(View.GONE);
                tv_follow.setVisibility(View.GONE);

                // The selected state of the follow view decides between follow and unfollow. The
                // success toast appears only for a follow.
                final boolean isCancel = tv_follow.isSelected();


                followApi.follow(isCancel, true, mPostJson.user.uid)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<EmptyJson>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.showLENGTH_SHORT(e.getMessage());
                                // Show the follow button again and flip the other views back,
                                // since the change did not go through.
                                tv_dot.setVisibility(View.VISIBLE);
                                tv_follow.setVisibility(View.VISIBLE);
                                EventBus.getDefault().post(new UserFollowEvent(mPostJson.user.uid));
                            }

                            @Override
                            public void onNext(EmptyJson longResp) {
                                if (!isCancel) {
                                    ToastUtil.showLENGTH_SHORT(getResources().getString(R.string.follow_success));
                                }
                            }
                        });
                // This event is posted right after subscribing, before any response. A failure
                // posts a second UserFollowEvent from onError.
                EventBus.getDefault().post(new UserFollowEvent(mPostJson.user.uid));
                break;
            // A guest is sent to log in first. The callback reads iv_like's selection only after
            // login, so it acts on the state at that moment.
            case R.id.iv_like:
                if (AccountManager.getInstance().getAccount().isGuest()) {
                    LoginActivity.open(this, 3, new LoginSuccessCallback() {
                        @Override
                        public void loginSuccess() {
                            // Selected means the post is already liked, so 2 undoes the like;
                            // otherwise 1 likes it.
                            if (iv_like.isSelected()) {
                                like(mPostJson, 2);
                            } else {
                                like(mPostJson, 1);
                            }
                        }

                    });
                } else {
                    if (iv_like.isSelected()) {
                        like(mPostJson, 2);
                    } else {
                        like(mPostJson, 1);
                    }
                }

                break;

            case R.id.iv_dislike:
                if (AccountManager.getInstance().getAccount().isGuest()) {
                    LoginActivity.open(this, 3, new LoginSuccessCallback() {
                        @Override
                        public void loginSuccess() {
                            // Same scheme as like: 4 undoes an existing dislike, 3 dislikes.
                            if (iv_dislike.isSelected()) {
                                like(mPostJson, 4);
                            } else {
                                like(mPostJson, 3);
                            }
                        }

                    });
                } else {
                    if (iv_dislike.isSelected()) {
                        like(mPostJson, 4);
                    } else {
                        like(mPostJson, 3);
                    }
                }


                break;
            case R.id.tv_share:
                ShareUtil.sharePost(this, mPostJson);
                break;
            case R.id.iv_more:
                showBottom();
                break;
        }
    }

    /**
     * Builds the overflow menu from the post's current state each time it opens, so labels such as
     * collect or uncollect are always current.
     */
    public void showBottom() {
        Util.hideSoftInput(this);

        List<BHBottomSheet.OptionItem> list = new ArrayList<>();
        // The numbers are tags that onSheetItemClicked switches on: 16 share, 106 retweet, 13
        // collect, 11 delete, 12 report.
        BHBottomSheet.OptionItem optionItemShare = new BHBottomSheet.OptionItem(Constants.kTextShare, 16);
        list.add(optionItemShare);

        BHBottomSheet.OptionItem optionItemRetweet = new BHBottomSheet.OptionItem(Constants.kTextRetweet, 106);
        list.add(optionItemRetweet);


        BHBottomSheet.OptionItem optionItemCollect;
        // Both collect labels share tag 13. collect() reads mPostJson.collected again to pick the
        // request.
        if (mPostJson.collected) {
            optionItemCollect = new BHBottomSheet.OptionItem(Constants.kTextCollectCancel, 13);
        } else {
            optionItemCollect = new BHBottomSheet.OptionItem(Constants.kTextCollect, 13);
        }
        list.add(optionItemCollect);

        // The viewer's own post gets delete and any other post gets report, so a menu shows only
        // one of the two.
        if (mPostJson.user.uid.equals(AccountManager.getInstance().getId())) {
            BHBottomSheet.OptionItem optionItemDelete = new BHBottomSheet.OptionItem(Constants.kTextDelete, 11);
            list.add(optionItemDelete);
        } else {
            BHBottomSheet.OptionItem optionItemReport = new BHBottomSheet.OptionItem(Constants.kTextReport, 12);
            list.add(optionItemReport);
        }

        BHBottomSheet bhBottomSheet = new BHBottomSheet(this, new BHBottomSheet.OnSheetItemClickListener() {
            @Override
            public void onSheetItemClicked(int tag) {

                switch (tag) {
                    case 16:
                        ShareUtil.sharePost(VideoBrowseActivity.this, mPostJson);
                        break;
                    case 13:
                        // Guests only get the login screen, with no callback, so collecting needs
                        // a second tap after logging in.
                        if (AccountManager.getInstance().getAccount().isGuest()) {
                            LoginActivity.open(VideoBrowseActivity.this, 5);
                        } else {
                            collect();
                        }
                        break;
                    case 11:
                        delete();
                        break;
                    case 12:
                        report();
                        break;
                    case 106:
                        RetweetActivity.open(VideoBrowseActivity.this, mPostJson);
                        break;
                    case 10:
                        BHUtils.copyTxt(mPostJson.text);
                        ToastUtil.show(getResources().getString(R.string.success));
                        break;
                }
            }
        });

        bhBottomSheet.addItems(list);
        bhBottomSheet.showOption();
    }

    /**
     * liked is checked before disliked, so if both flags are set only the like icon is selected.
     */
    private void refreshLikeState() {

        if (mPostJson.liked) {
            iv_like.setSelected(true);
            iv_dislike.setSelected(false);
        } else if (mPostJson.disliked) {
            iv_like.setSelected(false);
            iv_dislike.setSelected(true);
        } else {
            iv_like.setSelected(false);
            iv_dislike.setSelected(false);
        }
        // A participate_num of 1234 shows as BHUtils.getNumStyle(1234), while 0 or less shows the
        // plain "like" label.
        if (mPostJson.participate_num > 0) {
            tv_like.setText(BHUtils.getNumStyle(mPostJson.participate_num));
        } else {
            tv_like.setText(getResources().getString(R.string.like));
        }

    }


    //播放
    private void initPlayer() {

        // Must exist before the alpha listener and onConfigurationChanged use its screen type.
        orientationUtils = new OrientationUtils(this, detailPlayer);

        // Only the first entry of videos is played, so the post must carry at least one video.
        SwitchUtil.optionPlayer(detailPlayer, mPostJson.videos.get(0).url);
        // Copies the play state that SwitchUtil holds into this player; release at the end of this
        // method follows this setup.
        SwitchUtil.clonePlayState(detailPlayer);
        detailPlayer.setLooping(true);
        detailPlayer.setSurfaceToPlay();
        detailPlayer.setBounds(mBounds);

        // The alpha reported by the player drives the background dim and the overlay bars.
        detailPlayer.setAlphaChangeListener(new OnAlphaChangeListener() {
            @Override
            public void onAlphaChange(int alpha) {
                // Alpha is divided by 255 to get a fraction of black, so 128 gives a background
                // about half opaque.
                root.setBackgroundColor(UIUtils.getColorWithAlpha(alpha / 255f, Color.BLACK));
                // The bars show only when the background is fully opaque and the screen type is
                // portrait; any fade or landscape hides them.
                if (alpha == 255 && orientationUtils.getScreenType() == 1) {
                    ll_top.setVisibility(View.VISIBLE);
                    ll_bottom.setVisibility(View.VISIBLE);
                } else {
                    ll_top.setVisibility(View.INVISIBLE);
                    ll_bottom.setVisibility(View.INVISIBLE);
                }
            }
        });

        // Gap between where a vertically centred container's top would sit and the thumbnail's top
        // edge. With screen height 1920, status 60, height 607 and top 500: 930 - 303.5 + 60 - 500
        // = 186.5.
        float transY = (float) (UIUtils.getScreenHeight() - statusHeight) / 2 - layoutParams.height / 2F
                + statusHeight - mBounds.top;
        float f = (float) UIUtils.getScreenWidth() / 2 - (mBounds.right - mBounds.left) / 2F;
        // Shifting up by that gap places the player over the thumbnail before start(transY) is
        // called with the same distance.
        detailPlayer.setTranslationY(-transY);
        detailPlayer.setLooping(true);

        detailPlayer.getCurrentPlayer().onVideoResume(false);
        detailPlayer.getGSYVideoManager().start();
        detailPlayer.start(transY);

        // The fullscreen button only requests the opposite orientation. The layout change itself
        // happens in onConfigurationChanged.
        detailPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
        // Runs last, after the shared state has been cloned and playback started.
        SwitchUtil.release();
    }

    /**
     * Sizes the surface container from the cover's aspect ratio, with a 3:4 box of screen width as
     * the largest size.
     */
    private void initStart() {

        ImageJson imageJson = mPostJson.videos.get(0).cover;

        layoutParams = (FrameLayout.LayoutParams) detailPlayer.surface_container.getLayoutParams();

        // Screen width 1080 gives a maxHeight of 1440.
        int maxHeight = (int) (UIUtils.getScreenWidth() / 3F * 4);

        // A zero width or height skips the ratio branches, which also avoids dividing by zero, and
        // falls back to the full 3:4 box.
        if (imageJson.w != 0 && imageJson.h != 0) {
            // Covers wider than 3:4 fill the width. For 1920x1080 on a 1080 screen, the height is
            // 1080/1920*1080 = 607.
            if ((float) imageJson.w / (float) imageJson.h > 0.75F) {
                layoutParams.width = UIUtils.getScreenWidth();
                layoutParams.height = (int) ((float) imageJson.h / imageJson.w * (float) layoutParams.width);
            } else {
                // Taller covers take maxHeight. For 720x1280, the width is 0.5625*1440 = 810 and
                // the height is 1440.
                layoutParams.width = (int) ((float) imageJson.w / imageJson.h * (float) maxHeight);
                layoutParams.height = maxHeight;
            }
        } else {
            layoutParams.width = UIUtils.getScreenWidth();
            layoutParams.height = (int) (UIUtils.getScreenWidth() / 3F * 4);
        }

        detailPlayer.surface_container.setLayoutParams(layoutParams);
    }

    @Override
    protected void onPause() {
        // The video is paused before super.onPause so playback stops as the screen leaves the
        // foreground.
        detailPlayer.getCurrentPlayer().onVideoPause();
        super.onPause();
        isPause = true;
    }

    @Override
    protected void onResume() {
        super.onResume();
        isPause = false;
    }

    @Override
    public void onBackPressed() {
        // In landscape, back clicks the fullscreen button to return to portrait. Otherwise the
        // player's exit animation runs, and super is never called here.
        if (orientationUtils.getScreenType() == 0) {
            detailPlayer.getFullscreenButton().performClick();
        } else {
            detailPlayer.animOut(0);
        }
    }

    /**
     * 点赞 取消
     *
     * @param postJson the post to like or dislike
     * @param action   like/dislike
     */
    private void like(final PostJson postJson, final int action) {
        // The event is posted before the request, so listeners update at once; a failed request
        // posts the events that undo the change. Only actions 1 and 3 are reported to analytics on
        // success.
        final boolean wasLiked = mPostJson.liked;
        // Both flags are read before the event below is posted, so they hold the state from before
        // this action. revertLike uses them to restore a replaced like or dislike.
        final boolean wasDisliked = mPostJson.disliked;
        EventBus.getDefault().post(new PostLikeEvent(mPostJson.pid, action));
        postApi.postLike(postJson.pid, postJson.user.uid, action)
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<EmptyJson>() {
                    @Override
                    public void onCompleted() {
                    }

                    @Override
                    public void onError(Throwable e) {
                        ToastUtil.showLENGTH_SHORT(e.getMessage());
                        revertLike(action, wasLiked, wasDisliked);
                    }

                    @Override
                    public void onNext(EmptyJson likeResp) {
                        if (action == 1 || action == 3) {
                            ReportManager.getInstance().clickFavorPost(BHUtils.getSimpleName(VideoBrowseActivity.this), mPostJson.pid, action);
                        }
                    }
                });

    }

    /**
     * Posts the opposite actions of a failed request. For example, a failed 1 on a post that was
     * disliked posts 2 and then 3, which restores the dislike. Actions 2 and 4 only re-post 1 or
     * 3.
     */
    private void revertLike(int action, boolean wasLiked, boolean wasDisliked) {
        switch (action) {
            case 1:
                EventBus.getDefault().post(new PostLikeEvent(mPostJson.pid, 2));
                if (wasDisliked) {
                    EventBus.getDefault().post(new PostLikeEvent(mPostJson.pid, 3));
                }
                break;
            case 2:
                EventBus.getDefault().post(new PostLikeEvent(mPostJson.pid, 1));
                break;
            case 3:
                EventBus.getDefault().post(new PostLikeEvent(mPostJson.pid, 4));
                if (wasLiked) {
                    EventBus.getDefault().post(new PostLikeEvent(mPostJson.pid, 1));
                }
                break;
            case 4:
                EventBus.getDefault().post(new PostLikeEvent(mPostJson.pid, 3));
                break;
        }
    }


    private void collect() {

        CollectApi collectApi = new CollectApi();
        // The collected flag changes only in onNext, so a failed request leaves both the flag and
        // the menu label as they were.
        if (mPostJson.collected) {
            collectApi.collect(true, mPostJson.pid)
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
                        public void onNext(EmptyJson jsonResp) {
                            mPostJson.collected = false;
                            ToastUtil.show(getResources().getString(R.string.collect_cancel));
                        }
                    });
        } else {
            collectApi.collect(false, mPostJson.pid)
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
                        public void onNext(EmptyJson jsonResp) {
                            mPostJson.collected = true;
                            ToastUtil.show(getResources().getString(R.string.collect));
                            // Only a new collect is reported to analytics; a cancelled one is not.
                            ReportManager.getInstance().clickCollectPost(VideoBrowseActivity.this.getClass().getSimpleName(), mPostJson.pid);
                        }
                    });
        }
    }

    private void delete() {

        // The request runs only from the confirm button. Cancel passes a null listener.
        new BHAlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.delete_tip))
                .setCancel(getResources().getString(R.string.cancel_upper), null)
                .setConfirm(getResources().getString(R.string.delete_upper), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PostApi postApi = new PostApi();
                        postApi.postDelete(mPostJson.pid)
                                .observeOn(AndroidSchedulers.mainThread())
                                .subscribe(new Subscriber<EmptyJson>() {
                                    @Override
                                    public void onCompleted() {
                                    }

                                    @Override
                                    public void onError(Throwable e) {
                                        ToastUtil.show(e.getMessage());
                                    }

                                    @Override
                                    public void onNext(EmptyJson zonePostJsonBHResp) {
                                        ToastUtil.show(getResources().getString(R.string.delete_success));
                                        if (mPostJson != null) {
                                            // The event carries -1 with the deleted post, and this
                                            // screen then finishes because the post no longer
                                            // exists.
                                            EventBus.getDefault().post(new DeletePostEvent(-1, mPostJson));
                                        }
                                        VideoBrowseActivity.this.finish();
                                    }
                                });
                    }
                })
                .show();

    }

    private void report() {

        // The chosen reason tag arrives as a string and is sent with the post id.
        final BHReportSheet reportSheet = new BHReportSheet(this, new BHReportSheet.OnSheetItemClickListener() {

            @Override
            public void onSheetItemClicked(String tag) {
                BaseApi baseApi = new BaseApi();
                // The post id is reported with 2 and the chosen tag. Success and failure only show
                // a toast.
                baseApi.report(mPostJson.pid, 2, tag)
                        .observeOn(AndroidSchedulers.mainThread())
                        .subscribe(new Subscriber<EmptyJson>() {
                            @Override
                            public void onCompleted() {
                            }

                            @Override
                            public void onError(Throwable e) {
                                ToastUtil.show(e.getMessage());
                            }

                            @Override
                            public void onNext(EmptyJson stringBHResp) {
                                ToastUtil.show(getResources().getString(R.string.report_success));
                            }
                        });
            }
        });
        // The sheet is given the reported post when it opens.
        reportSheet.showPost(mPostJson);
    }


    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Guarded because the field is set only inside initPlayer.
        if (orientationUtils != null)
            orientationUtils.releaseListener();

    }
}
