/*
 * Full-screen player for a single post passed in through open(). onCreate reads the post extra,
 * then either configures the WebView-based iframe player with the first video's youtube_id (post
 * type 32) or gives the native player the first video's URL list, falling back through later URLs
 * on error. Like and dislike taps update the screen at once by posting a PostLikeEvent, which this
 * activity also receives through its EventBus registration, and only then send the request,
 * posting inverse events if it fails. A bottom sheet offers share, retweet, collect, and delete or
 * report, each calling its own API. Orientation changes swap the top and bottom controls, and the
 * lifecycle callbacks pause, resume and release both players.
 */
package com.galmevo.bts.ui.post.video;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.res.Configuration;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.webkit.WebSettings;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.api.collection.CollectApi;
import com.galmevo.bts.api.config.BaseApi;
import com.galmevo.bts.api.post.PostApi;
import com.galmevo.bts.common.Constants;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.json.post.VideoJson;
import com.galmevo.bts.ui.auth.LoginActivity;
import com.galmevo.bts.ui.auth.LoginSuccessCallback;
import com.galmevo.bts.ui.post.RetweetActivity;
import com.galmevo.bts.ui.post.detail.PostDetailActivity;
import com.galmevo.bts.ui.post.event.DeletePostEvent;
import com.galmevo.bts.ui.post.event.PostLikeEvent;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.LogUtils;
import com.galmevo.bts.utils.ShareUtil;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.Util;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.BHAlertDialog;
import com.galmevo.bts.widget.BHBottomSheet;
import com.galmevo.bts.widget.BHReportSheet;
import com.galmevo.bts.widget.ytb.YTParams;
import com.galmevo.bts.widget.ytb.YoutubeIFramePlayerView;
import com.shuyu.gsyvideoplayer.utils.OrientationUtils;
import com.welvovik.gsy_player.BHPlayerListener;
import com.welvovik.gsy_player.PostVideoPlayer;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

/**
 *视频播放的页面
 */

public class VideoPlayerActivity extends AppCompatActivity {

    /**
     * Native player, used for every post type other than 32; pause, resume, back and volume
     * handling still call it even when the iframe player is the one in use.
     */
    @BindView(R.id.post_video_player)
    PostVideoPlayer videoPlayer;
    /**
     * WebView-based player, made visible only after initYTB has loaded a video id.
     */
    @BindView(R.id.ytb_player)
    YoutubeIFramePlayerView ytb_player;

    /**
     * Controls swapped by onConfigurationChanged: fl_top and ll_bottom show only in portrait,
     * iv_full_back only in landscape.
     */
    @BindView(R.id.fl_top)
    View fl_top;
    @BindView(R.id.iv_full_back)
    View iv_full_back;
    @BindView(R.id.layout_bottom)
    View layout_bottom;
    @BindView(R.id.ll_bottom)
    View ll_bottom;
    @BindView(R.id.tv_like)
    TextView tv_like;
    @BindView(R.id.tv_comment)
    TextView tv_comment;
    @BindView(R.id.iv_like)
    ImageView iv_like;
    @BindView(R.id.iv_dislike)
    ImageView iv_dislike;

    /**
     * Created only in init, so it stays null on the iframe path; onBackPressed and onDestroy
     * depend on that null check.
     */
    OrientationUtils orientationUtils;
    /**
     * First entry of mPost.videos, set by whichever init path runs; the error listener reads its
     * urls when falling back.
     */
    private VideoJson videoJson;
    /**
     * Post being shown; the like and collect handlers change its liked, disliked, participate_num
     * and collected fields in place, and the views are redrawn from them.
     */
    PostJson mPost;
    private PostApi postApi = new PostApi();
    private String DEV_KEY = "YOUR_YOUTUBE_API_KEY";

    /**
     * 当前播放视频的列表的index ，当前视频播放出错时，切换到下一个视频来播放
     */
    private int curIndex;


    /**
     * Passes the post under the "post" extra, the same key onCreate reads back with
     * getParcelableExtra.
     */
    public static void open(Context context, PostJson postJson) {
        Intent intent = new Intent(context, VideoPlayerActivity.class);
        intent.putExtra("post", postJson);
        context.startActivity(intent);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_video_play);
        // Registered before any click can post a PostLikeEvent, so this screen's own likes come
        // back through updateLikeState; unregistered in onDestroy.
        EventBus.getDefault().register(this);
        ButterKnife.bind(this);
        mPost = getIntent().getParcelableExtra("post");
        // With no post nothing is initialised, and onResume skips the like refresh.
        if (mPost != null) {
            // Type 32 posts go to the iframe player; all other types use the native player.
            if (mPost.type == 32) {
                initYTB();
            } else {
                init();
            }
            // A count of zero or below shows the generic comments label instead of a number.
            if (mPost.cmts <= 0) {
                tv_comment.setText(getResources().getString(R.string.comments));
            } else {
                tv_comment.setText(BHUtils.getNumStyle(mPost.cmts));
            }
        }
    }

    /**
     * 初始化播放器
     */
    private void initYTB() {
        // Returns without loading when there is no video or the first video has no youtube_id, so
        // the player is never initialised or made visible.
        if (mPost.videos == null || mPost.videos.isEmpty()) {
            return;
        }
        videoJson = mPost.videos.get(0);
        if (TextUtils.isEmpty(videoJson.youtube_id)) {
            return;
        }
        ytb_player.setBackgroundColor(Color.BLACK);
        ytb_player.requestFocus();// 用于捕获手势
        ytb_player.resumeTimers();// 恢复执行所有与webview相关的布局计时器
        ytb_player.onResume();
        // The settings are applied before initialize and loadVideo, so the first page load already
        // runs with JavaScript, DOM storage and the on-disk cache turned on.
        WebSettings settings = ytb_player.getSettings();
        settings.setAllowFileAccess(true);
        settings.setAllowContentAccess(true);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setDatabaseEnabled(true);// 开启Database storage API功能
        settings.setAppCacheEnabled(true);// 开启Application Caches功能
        settings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);// 有缓存时优先使用缓存，否则从网络上取数据
        settings.setAppCachePath(getDir("web_cache", 0).getPath());// 设置Application
        // Caches缓存目录
        settings.setDomStorageEnabled(true);// 开启DOM storage API功能
        settings.setJavaScriptEnabled(true);
        settings.setPluginState(WebSettings.PluginState.ON);
        settings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        settings.setLoadWithOverviewMode(true);
        // setMediaPlaybackRequiresUserGesture exists only from API 17, hence the version check;
        // turning it off lets the loaded video start without a tap.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            settings.setMediaPlaybackRequiresUserGesture(false);
        }
        ytb_player.initialize(new YTParams());
        ytb_player.loadVideo(videoJson.youtube_id);
        ytb_player.setVisibility(View.VISIBLE);
    }

    private void init() {
        // Same guards as initYTB, except that the first video must have at least one playable URL.
        if (mPost.videos == null || mPost.videos.isEmpty()) {
            return;
        }
        videoJson = mPost.videos.get(0);
        if (videoJson.urls == null || videoJson.urls.isEmpty()) {
            return;
        }
        videoPlayer.setVisibility(View.VISIBLE);
        // curIndex is still 0 here, so the first URL plays; later entries are tried only by the
        // error listener.
        videoPlayer.setUp(videoJson.urls.get(curIndex).url, true, "");
        videoPlayer.setIsTouchWiget(false);
        //外部辅助的旋转，帮助全屏
        orientationUtils = new OrientationUtils(this, videoPlayer);
        // Looping replays the same URL when it ends; moving to the next URL happens only on error.
        videoPlayer.setLooping(true);

        if (videoPlayer.getFullscreenButton() != null) {
            videoPlayer.getFullscreenButton().setImageResource(R.drawable.ic_video_full_screeen);
        }

        videoPlayer.startPlayLogic();

        setListener();

        //设置全屏按键功能
        videoPlayer.getFullscreenButton().setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The button toggles on the current orientation: portrait requests landscape and
                // hides the status bar with FLAG_FULLSCREEN, any other orientation requests
                // portrait. The controls themselves are swapped in onConfigurationChanged.
                if (getResources().getConfiguration().orientation == Configuration.ORIENTATION_PORTRAIT) {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                    getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                            WindowManager.LayoutParams.FLAG_FULLSCREEN);
                } else {
                    setRequestedOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        });
    }

    private void setListener() {
        videoPlayer.setBhPlayerListener(new BHPlayerListener() {
            @Override
            public void onError() {
                LogUtils.d("videoPlayer", "error");
                // Each playback error moves on to the next URL of the same video. With three URLs,
                // failures raise curIndex to 1, 2 and then 3; at 3 the check fails and the player
                // stays on the failed URL. curIndex is never reset.
                curIndex++;
                if (curIndex < videoJson.urls.size()) {
                    String url = videoJson.urls.get(curIndex).url;
                    videoPlayer.setUp(url, true, "");
                    videoPlayer.startPlayLogic();
                }
            }
        });
    }

    /**
     * participate_num is a net score: a like adds 1 and a dislike subtracts 1, so switching from
     * dislike to like adds 2 (5 becomes 7) and the reverse subtracts 2. Actions 1 and 2 set and
     * clear liked, 3 and 4 set and clear disliked. Any other value changes nothing but still
     * redraws.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateLikeState(PostLikeEvent postLikeEvent) {
        int action = postLikeEvent.action;
        switch (action) {
            case 1:
                mPost.liked = true;
                if (mPost.disliked) {
                    mPost.disliked = false;
                    mPost.participate_num = mPost.participate_num + 2;
                } else {
                    mPost.participate_num = mPost.participate_num + 1;
                }
                break;
            case 2:
                mPost.liked = false;
                mPost.participate_num = mPost.participate_num - 1;
                break;
            case 3:
                mPost.disliked = true;
                if (mPost.liked) {
                    mPost.liked = false;
                    mPost.participate_num = mPost.participate_num - 2;
                } else {
                    mPost.participate_num = mPost.participate_num - 1;
                }
                break;
            case 4:
                mPost.disliked = false;
                mPost.participate_num = mPost.participate_num + 1;
                break;
        }
        refreshLikeState();
    }

    /**
     * liked takes precedence over disliked when choosing the selected icon; a score of zero or
     * below shows the plain like label instead of a number.
     */
    private void refreshLikeState() {
        if (mPost.liked) {
            iv_like.setSelected(true);
            iv_dislike.setSelected(false);
        } else if (mPost.disliked) {
            iv_like.setSelected(false);
            iv_dislike.setSelected(true);
        } else {
            iv_like.setSelected(false);
            iv_dislike.setSelected(false);
        }

        if (mPost.participate_num > 0) {
            tv_like.setText(BHUtils.getNumStyle(mPost.participate_num));
        } else {
            tv_like.setText(getResources().getString(R.string.like));
        }
    }

    /**
     * Portrait brings back the top bar and bottom action row with the portrait background;
     * landscape hides them and leaves only the full-screen back button on the landscape
     * background. Other orientation values change nothing.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        if (newConfig.orientation == Configuration.ORIENTATION_PORTRAIT) {
            fl_top.setVisibility(View.VISIBLE);
            ll_bottom.setVisibility(View.VISIBLE);
            iv_full_back.setVisibility(View.GONE);
            layout_bottom.setBackground(getResources().getDrawable(R.drawable.bg_play_option));
        }
        if (newConfig.orientation == Configuration.ORIENTATION_LANDSCAPE) {
            fl_top.setVisibility(View.GONE);
            ll_bottom.setVisibility(View.GONE);
            iv_full_back.setVisibility(View.VISIBLE);
            layout_bottom.setBackground(getResources().getDrawable(R.drawable.bg_play_land_option));
        }
    }

    /**
     * back and iv_full_back both go through onBackPressed, so leaving the landscape fullscreen
     * state is decided there.
     */
    @OnClick({R.id.back, R.id.iv_like, R.id.iv_dislike, R.id.tv_comment, R.id.tv_share, R.id.iv_more, R.id.iv_full_back})
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.back:
            case R.id.iv_full_back:
                onBackPressed();
                break;
            case R.id.iv_like:
                // Guests are sent to login first, and the tap itself is dropped by the return. The
                // callback reads the icon's selection when login succeeds, not when the tap
                // happened.
                if (AccountManager.getInstance().getAccount().isGuest()) {
                    LoginActivity.open(this, 3, new LoginSuccessCallback() {
                        @Override
                        public void loginSuccess() {
                            if (iv_like.isSelected()) {
                                like(mPost, 2);
                            } else {
                                like(mPost, 1);
                            }
                        }
                    });
                    return;
                }
                // A selected like icon means the post is already liked, so the tap sends 2 to
                // clear it, otherwise 1 to like it; the dislike branch below does the same with 4
                // and 3.
                if (iv_like.isSelected()) {
                    like(mPost, 2);
                } else {
                    like(mPost, 1);
                }
                break;
            case R.id.iv_dislike:
                if (AccountManager.getInstance().getAccount().isGuest()) {
                    LoginActivity.open(this, 3, new LoginSuccessCallback() {
                        @Override
                        public void loginSuccess() {
                            if (iv_dislike.isSelected()) {
                                like(mPost, 4);
                            } else {
                                like(mPost, 3);
                            }
                        }
                    });
                    return;
                }
                if (iv_dislike.isSelected()) {
                    like(mPost, 4);
                } else {
                    like(mPost, 3);
                }
                break;
            case R.id.tv_comment:
                // Opens the post's detail with the third argument true and closes this player, so
                // back from the detail does not return here.
                PostDetailActivity.open(this, mPost, true);
                finish();
                break;
            case R.id.tv_share:
                ShareUtil.sharePost(this, mPost);
                break;
            case R.id.iv_more:
                showBottom();
                break;
        }
    }

    /**
     * The previous flags are captured, then the PostLikeEvent is posted; because this runs on the
     * main thread, updateLikeState applies it before the request goes out. On failure the error
     * message is shown and revertLike posts inverse events. Only successful like (1) and dislike
     * (3) actions are reported to ReportManager.
     */
    private void like(PostJson postJson, final int action) {
        final boolean wasLiked = mPost.liked;
        final boolean wasDisliked = mPost.disliked;
        EventBus.getDefault().post(new PostLikeEvent(mPost.pid, action));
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
                    public void onNext(EmptyJson emptyJson) {
                        if (action == 1 || action == 3) {
                            ReportManager.getInstance().clickFavorPost(BHUtils.getSimpleName(VideoPlayerActivity.this), mPost.pid, action);
                        }
                    }
                });
    }

    /**
     * Undoes an early update with inverse events. Undoing 1 on a post that was disliked posts 2
     * then 3: the like is cleared (-1) and the dislike restored (-1), cancelling the earlier +2.
     * Undoing 3 on a post that was liked posts 4 then 1 (+1, +1), cancelling the earlier -2.
     * Undoing 2 or 4 needs one event, because those actions never touch the other flag.
     */
    private void revertLike(int action, boolean wasLiked, boolean wasDisliked) {
        switch (action) {
            case 1:
                EventBus.getDefault().post(new PostLikeEvent(mPost.pid, 2));
                if (wasDisliked) {
                    EventBus.getDefault().post(new PostLikeEvent(mPost.pid, 3));
                }
                break;
            case 2:
                EventBus.getDefault().post(new PostLikeEvent(mPost.pid, 1));
                break;
            case 3:
                EventBus.getDefault().post(new PostLikeEvent(mPost.pid, 4));
                if (wasLiked) {
                    EventBus.getDefault().post(new PostLikeEvent(mPost.pid, 1));
                }
                break;
            case 4:
                EventBus.getDefault().post(new PostLikeEvent(mPost.pid, 3));
                break;
        }
    }

    /**
     * Builds the option list anew on each open: share (16), retweet (106), collect or
     * cancel-collect (13) depending on the current collected flag, then delete (11) for the
     * viewer's own post or report (12) for anyone else's. The listener maps the same tags back to
     * their handlers.
     */
    public void showBottom() {
        Util.hideSoftInput(this);
        List<BHBottomSheet.OptionItem> items = new ArrayList<>();
        BHBottomSheet.OptionItem share = new BHBottomSheet.OptionItem(Constants.kTextShare, 16);
        items.add(share);
        BHBottomSheet.OptionItem retweet = new BHBottomSheet.OptionItem(Constants.kTextRetweet, 106);
        items.add(retweet);

        BHBottomSheet.OptionItem collect;
        if (mPost.collected) {
            collect = new BHBottomSheet.OptionItem(Constants.kTextCollectCancel, 13);
        } else {
            collect = new BHBottomSheet.OptionItem(Constants.kTextCollect, 13);
        }
        items.add(collect);
        if (mPost.user.uid.equals(AccountManager.getInstance().getId())) {
            BHBottomSheet.OptionItem delete = new BHBottomSheet.OptionItem(Constants.kTextDelete, 11);
            items.add(delete);
        } else {
            BHBottomSheet.OptionItem report = new BHBottomSheet.OptionItem(Constants.kTextReport, 12);
            items.add(report);
        }
        BHBottomSheet bhBottomSheet = new BHBottomSheet(this, new BHBottomSheet.OnSheetItemClickListener() {
            @Override
            public void onSheetItemClicked(int tag) {
                switch (tag) {
                    case 10:
                        BHUtils.copyTxt(mPost.text);
                        ToastUtil.show(getResources().getString(R.string.success));
                        break;
                    case 16:
                        ShareUtil.sharePost(VideoPlayerActivity.this, mPost);
                        break;
                    case 13:
                        // Guests are sent to login without a callback, so collect has to be tapped
                        // again after signing in.
                        if (AccountManager.getInstance().getAccount().isGuest()) {
                            LoginActivity.open(VideoPlayerActivity.this, 5);
                            return;
                        }
                        collect();
                        break;
                    case 11:
                        delete();
                        break;
                    case 12:
                        report();
                        break;
                    case 106:
                        RetweetActivity.open(VideoPlayerActivity.this, mPost);
                        break;
                }
            }
        });
        bhBottomSheet.addItems(items);
        bhBottomSheet.showOption();
    }

    /**
     * collect is called with true when the post is already collected, and success then clears the
     * flag; false collects the post and sets the flag. mPost.collected changes only on success, so
     * the next bottom sheet reflects the confirmed state.
     */
    private void collect() {
        CollectApi collectApi = new CollectApi();
        if (mPost.collected) {
            collectApi.collect(true, mPost.pid)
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
                            mPost.collected = false;
                            ToastUtil.show(getResources().getString(R.string.collect_cancel));
                        }
                    });
        } else {
            collectApi.collect(false, mPost.pid)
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
                            mPost.collected = true;
                            ToastUtil.show(getResources().getString(R.string.collect));
                            // Only new collections are reported, not cancellations.
                            ReportManager.getInstance().clickCollectPost(VideoPlayerActivity.this.getClass().getSimpleName(), mPost.pid);
                        }
                    });
        }
    }

    private void delete() {
        // Nothing is sent until the dialog's confirm button is pressed; cancel just closes the
        // dialog.
        new BHAlertDialog.Builder(this)
                .setMessage(getResources().getString(R.string.delete_tip))
                .setCancel(getResources().getString(R.string.cancel_upper), null)
                .setConfirm(getResources().getString(R.string.delete_upper), new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        PostApi postApi = new PostApi();
                        postApi.postDelete(mPost.pid)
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
                                    public void onNext(EmptyJson emptyJson) {
                                        // On success a DeletePostEvent carrying the post is
                                        // broadcast and the screen closes; on failure the screen
                                        // stays open and shows the error.
                                        ToastUtil.show(getResources().getString(R.string.delete_success));
                                        if (mPost != null) {
                                            EventBus.getDefault().post(new DeletePostEvent(-1, mPost));
                                        }
                                        finish();
                                    }
                                });
                    }
                })
                .show();
    }

    private void report() {
        // The sheet returns the chosen reason as a string tag, which is sent with the post id;
        // showPost(mPost) displays the sheet for this post.
        BHReportSheet reportSheet = new BHReportSheet(this, new BHReportSheet.OnSheetItemClickListener() {
            @Override
            public void onSheetItemClicked(String tag) {
                BaseApi baseApi = new BaseApi();
                baseApi.report(mPost.pid, 2, tag)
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
                            public void onNext(EmptyJson emptyJson) {
                                ToastUtil.show(getResources().getString(R.string.report_success));
                            }
                        });
            }
        });
        reportSheet.showPost(mPost);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Called on every pause, including on the iframe path where the native player was never
        // set up.
        videoPlayer.onVideoPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        videoPlayer.onVideoResume();
        if (mPost != null) {
            // onCreate never draws the like state, so the resume that follows creation gives the
            // first draw.
            refreshLikeState();
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // orientationUtils exists only on the native path, hence the null check; the WebView is
        // emptied and destroyed after EventBus is unregistered.
        if (orientationUtils != null) {
            orientationUtils.releaseListener();
        }
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this);
        }
        if (ytb_player != null) {
            ytb_player.removeAllViews();
            ytb_player.destroy();
        }
    }

    @Override
    public void onBackPressed() {
        // orientationUtils is only created for non-YouTube videos
        if (orientationUtils != null && orientationUtils.getScreenType() == 0) {
            // When the orientation helper reports screen type 0, back clicks the fullscreen
            // button, which requests portrait, instead of leaving the screen.
            videoPlayer.getFullscreenButton().performClick();
        } else {
            videoPlayer.setVideoAllCallBack(null);
            super.onBackPressed();
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Volume up also raises the player's volume, but the key still goes to super, so the
        // default handling runs too; other keys go straight to super.
        switch (keyCode) {
            case KeyEvent.KEYCODE_VOLUME_UP:
                if (videoPlayer != null)
                    videoPlayer.volumeUp();
                break;
        }
        return super.onKeyDown(keyCode, event);
    }

}
