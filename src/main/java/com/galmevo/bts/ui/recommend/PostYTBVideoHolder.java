/*
 * Binds a feed post whose video plays from YouTube inside a WebView-based player, showing a cover
 * image and a play icon until the user starts playback. Each bind destroys the previous
 * YoutubeIFramePlayerView and adds a new one to fl_container, sized like the cover from the first
 * video's cover dimensions. Tapping the play icon applies the player's WebSettings, hides the
 * cover and loads the video. The player listener hides the loading view and reports numeric error
 * codes. While attached, the holder listens for VideoPauseEvent, and detaching pauses playback.
 */
package com.galmevo.bts.ui.recommend;

import android.graphics.Color;
import android.os.Build;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.melsania.image.loader.FrescoLoader;

import com.facebook.drawee.drawable.ScalingUtils;
import com.galmevo.bts.R;
import com.galmevo.bts.event.VideoPauseEvent;
import com.galmevo.bts.json.ImageJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.json.post.VideoJson;
import com.galmevo.bts.ui.post.detail.PostDetailActivity;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.WebImageView;
import com.galmevo.bts.widget.ytb.YTParams;
import com.galmevo.bts.widget.ytb.YoutubeIFramePlayerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostYTBVideoHolder extends PostBaseHolder {

    @BindView(R.id.wiv_cover)
    WebImageView wiv_cover;

    @BindView(R.id.iv_play)
    ImageView iv_play;

    @BindView(R.id.loading)
    View loading;

    @BindView(R.id.fl_container)
    FrameLayout fl_container;

    @BindView(R.id.fl_cover)
    View fl_cover;

    /**
     * Created in bind rather than bound from the layout, so each bind starts with a new player
     * instance.
     */
    YoutubeIFramePlayerView video_item_player;

    public PostYTBVideoHolder(View itemView) {
        super(itemView);
    }

    public PostYTBVideoHolder(ViewGroup parent, int layoutId, int type) {
        super(parent, layoutId, type);
    }

    @Override
    public void bind(final PostJson item, int position) {
        super.bind(item, position);
        // The old player is removed and destroyed before a new one is built, so a recycled row
        // does not keep the previous post's page running.
        if (video_item_player != null) {
            fl_container.removeView(video_item_player);
            video_item_player.destroy();
        }
        video_item_player = new YoutubeIFramePlayerView(itemView.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT,
                ViewGroup.LayoutParams.MATCH_PARENT);
        video_item_player.setId(R.id.video_item_player);
        video_item_player.setLayoutParams(params);
        // removeAllViews also clears any other child of the container, leaving the new player as
        // its only child.
        fl_container.removeAllViews();
        fl_container.addView(video_item_player);
        // The cover and play icon are shown again on each bind because starting playback in
        // onClick hides them.
        wiv_cover.setVisibility(View.VISIBLE);
        iv_play.setVisibility(View.VISIBLE);
        // Posts without videos stop here, with an empty player in place and the cover and play
        // icon visible.
        if (item.videos == null || item.videos.isEmpty()) {
            return;
        }
        video_item_player.postJson = mPost;
        video_item_player.setBackgroundColor(Color.BLACK);
        if (item.videos.get(0).cover != null) {
            ImageJson imageJson = item.videos.get(0).cover;
            // This is the params object set just above. It is changed in place and then applied to
            // both cover and player, so the two get the same size.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) video_item_player.getLayoutParams();
            // Height cap of 4/3 of the screen width, 1440 on a 1080-pixel screen. Covers with
            // unknown dimensions get this full-width 3:4 box, with FIT_CENTER keeping the image's
            // aspect ratio.
            int imageHeight_4 = (int) ((UIUtils.getScreenWidth() / 3f) * 4);
            if (imageJson.w == 0 || imageJson.h == 0) {
                layoutParams.width = UIUtils.getScreenWidth();
                layoutParams.height = (int) ((UIUtils.getScreenWidth() / 3f) * 4);
                FrescoLoader.with()
                        .url(imageJson.view_url)
                        .actualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER)
                        .resize(layoutParams.width, layoutParams.height)
                        .into(wiv_cover);
            } else {
                float imageRatio = ((float) imageJson.w) / imageJson.h;
                // Covers wider than 3:4 fill the width: a 1280x720 cover on a 1080-pixel screen
                // gets 1080 by 607. Narrower covers take the capped height: a ratio of 0.5625 gets
                // 810 by 1440.
                if (imageRatio > 0.75f) {
                    layoutParams.width = UIUtils.getScreenWidth();
                    layoutParams.height = (int) (layoutParams.width * (((float) imageJson.h) / imageJson.w));
                    FrescoLoader.with()
                            .url(imageJson.view_url)
                            .resize(layoutParams.width, layoutParams.height)
                            .into(wiv_cover);
                } else {
                    layoutParams.width = (int) (imageHeight_4 * imageRatio);
                    layoutParams.height = imageHeight_4;
                    FrescoLoader.with().url(imageJson.view_url)
                            .resize(layoutParams.width, layoutParams.height)
                            .into(wiv_cover);
                }
            }
            wiv_cover.setLayoutParams(layoutParams);
            video_item_player.setLayoutParams(layoutParams);
            VideoJson videoJson = mPost.videos.get(0);
            // The player only receives the post's YouTube id here; nothing loads until the play
            // icon is tapped.
            video_item_player.videoId = videoJson.youtube_id;
            if (!TextUtils.equals(videoJson.youtube_id, video_item_player.videoId)) {
                iv_play.setVisibility(View.VISIBLE);
                wiv_cover.setVisibility(View.VISIBLE);
            }
        }
        // The loading view stays hidden after bind, and each listener callback that touches it
        // also hides it.
        loading.setVisibility(View.GONE);
        video_item_player.setYoutubeIFramePlayerListener(new YoutubeIFramePlayerView.YoutubeIFramePlayerListener() {
            @Override
            public void onPlayerReady() {
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onStateChange(YoutubeIFramePlayerView.STATE state) {
                loading.setVisibility(View.GONE);
            }

            @Override
            public void onPlaybackQualityChange(String s) {

            }

            @Override
            public void onPlaybackRateChange(String s) {

            }

            @Override
            public void onError(String s) {
                loading.setVisibility(View.GONE);
                try {
                    // The numeric code is reported together with the post id; the parse exception
                    // for any other text is caught below.
                    ReportManager.getInstance().reportYTBError(Integer.parseInt(s), mPost.pid);
                } catch (Exception e) {
                    // non-numeric error codes are not reported
                }
            }

            @Override
            public void onApiChange(String s) {

            }

            @Override
            public void onCurrentSecond(double v) {

            }

            @Override
            public void onDuration(double v) {

            }

            @Override
            public void logs(String content) {

            }
        });
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostDetailActivity.open(itemView.getContext(), mPost, false);
            }
        });
    }

    /**
     * The WebView is resumed and its settings applied before initialize and loadVideo, so the page
     * loads with JavaScript, DOM storage and caching already enabled.
     */
    @OnClick(R.id.iv_play)
    public void onClick(View v) {
        if (video_item_player != null) {
            video_item_player.requestFocus();
            video_item_player.resumeTimers();
            video_item_player.onResume();
            WebSettings webSettings = video_item_player.getSettings();
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setDatabaseEnabled(true);
            webSettings.setAppCacheEnabled(true);
            webSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
            // getDir with mode 0 (private) returns an app-private directory, creating it if
            // needed, and it becomes the WebView's application cache path.
            String appCachePath = video_item_player.getContext().getDir("web_cache", 0).getPath();
            webSettings.setAppCachePath(appCachePath);
            webSettings.setDomStorageEnabled(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setLoadWithOverviewMode(true);
            if (Build.VERSION.SDK_INT >= 17) {
                // Allow the video to start playing without a further user gesture.
                webSettings.setMediaPlaybackRequiresUserGesture(false);
            }
            wiv_cover.setVisibility(View.GONE);
            iv_play.setVisibility(View.GONE);
            video_item_player.initialize(new YTParams());
            video_item_player.loadVideo();
        }
    }

    @OnLongClick({R.id.fl_cover, R.id.wiv_cover})
    public boolean onLongClick(View v) {
        showBottom();
        return true;
    }

    /**
     * Pauses this row's player whenever a VideoPauseEvent is posted; the event arrives only while
     * the row is attached and registered.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ytbPause(VideoPauseEvent event) {
        if (video_item_player != null) {
            video_item_player.pause();
        }
    }

    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    /**
     * Pausing on detach stops a row that has left the window from playing on; the player itself is
     * destroyed only on the next bind.
     */
    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        EventBus.getDefault().unregister(this);
        if (video_item_player != null) {
            video_item_player.pause();
        }
    }
}
