/*
 * Binds a retweeted post whose video plays in a YoutubeIFramePlayerView, a web-based player
 * created fresh on each setPostData call and placed inside fl_container. Binding only shows the
 * cover image and play icon and sets up the player, and nothing is loaded until the play icon is
 * tapped. That tap applies the WebView settings, hides the cover and calls initialize and then
 * loadVideo. While attached, the holder is registered with EventBus so that a VideoPauseEvent
 * pauses the player, and on detach it unregisters and pauses.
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
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.WebImageView;
import com.galmevo.bts.widget.ytb.YTParams;
import com.galmevo.bts.widget.ytb.YoutubeIFramePlayerView;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class PostRetweetYTBVideoHolder extends PostRetweetBaseHolder {

    @BindView(R.id.wiv_cover)
    WebImageView wiv_cover;

    @BindView(R.id.fl_cover)
    View fl_cover;

    @BindView(R.id.fl_container)
    FrameLayout fl_container;

    /**
     * Not bound by Butter Knife, because setPostData builds it. It is null until the first
     * setPostData, which is what the null checks below guard against.
     */
    YoutubeIFramePlayerView video_item_player;


    @BindView(R.id.iv_play)
    ImageView iv_play;

    /**
     * Loading indicator, hidden at bind time and again when the player reports it is ready, a
     * state change or an error.
     */
    @BindView(R.id.loading)
    View loading;

    public PostRetweetYTBVideoHolder(View itemView) {
        super(itemView);
    }

    public PostRetweetYTBVideoHolder(ViewGroup parent, int type, int rootType) {
        super(parent, type, rootType);
    }


    @Override
    public void bind(PostJson item, int position) {
        super.bind(item, position);

    }

    @OnLongClick({R.id.wiv_cover, R.id.fl_cover})
    public boolean onLongClick(View view) {
        showBottom();
        return true;
    }

    @Override
    protected void setPostData(final PostJson item) {
        // The previous player is removed and destroyed before a new one is made, so a recycled row
        // does not keep an old page running.
        if (video_item_player != null) {
            fl_container.removeView(video_item_player);
            video_item_player.destroy();
        }
        // A new player on every bind means no state from the previous post carries over. It is
        // given R.id.video_item_player, so lookups by that id still find it.
        video_item_player = new YoutubeIFramePlayerView(itemView.getContext());
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
        video_item_player.setId(R.id.video_item_player);
        video_item_player.setLayoutParams(params);
        // removeAllViews clears anything else in fl_container, leaving the new player as its only
        // child.
        fl_container.removeAllViews();
        fl_container.addView(video_item_player);

        // The cover and play icon are reset to visible on every bind, because onClick hides them
        // when playback starts.
        wiv_cover.setVisibility(View.VISIBLE);
        iv_play.setVisibility(View.VISIBLE);

        // With no videos, the row keeps a fresh, empty player and the cover, but gets no sizing,
        // player listener or row click handler.
        if (item.videos != null && !item.videos.isEmpty()) {
            video_item_player.postJson = oriPost;
            video_item_player.setBackgroundColor(Color.BLACK);
            if (item.videos.get(0).cover != null) {
                ImageJson imageJson = item.videos.get(0).cover;

                // Sizing matches the native video holder. Covers wider than 3:4 fill the width;
                // narrower covers get a fixed 3:4 height and a scaled width. If either dimension
                // is zero, the box is full width with a 3:4 height and FIT_CENTER. For example, at
                // viewWidth 720 a 1920x1080 cover gives 720x405.
                FrameLayout.LayoutParams params1 = (FrameLayout.LayoutParams) video_item_player.getLayoutParams();
                int videoHeight = (int) (viewWidth / 3f * 4);
                if (imageJson.w != 0 && imageJson.h != 0) {
                    float wh = (float) imageJson.w / imageJson.h;
                    if (wh > 0.75f) {
                        params1.width = viewWidth;
                        params1.height = (int) ((float) imageJson.h / imageJson.w * params1.width);
                        FrescoLoader.with().url(imageJson.view_url).resize(params1.width, params1.height).into(wiv_cover);
                    } else {
                        params1.width = (int) (((float) imageJson.w / (float) imageJson.h) * videoHeight);
                        params1.height = videoHeight;
                        FrescoLoader.with().url(imageJson.view_url).resize(params1.width, params1.height).into(wiv_cover);
                    }
                } else {
                    params1.width = viewWidth;
                    params1.height = (int) (viewWidth / 3f * 4);
                    FrescoLoader.with().url(imageJson.view_url).actualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).resize(params1.width, params1.height).into(wiv_cover);
                }
                // One params object is applied to both the cover and the player, so the image sits
                // over the same area the video will fill.
                wiv_cover.setLayoutParams(params1);
                video_item_player.setLayoutParams(params1);

                // These lines read from oriPost, while the guard above checks item, so oriPost
                // must also hold at least one video.
                VideoJson videoJson = oriPost.videos.get(0);
                video_item_player.videoId = videoJson.youtube_id;
                if (!TextUtils.equals(videoJson.youtube_id, video_item_player.videoId)) {
                    iv_play.setVisibility(View.VISIBLE);
                    wiv_cover.setVisibility(View.VISIBLE);
                }
            }

            // Hidden here because nothing loads until the play icon is tapped.
            loading.setVisibility(View.GONE);

            // The row reacts only to readiness, state changes and errors, each of which hides the
            // loading view. The other callbacks do nothing.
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
                public void onPlaybackQualityChange(String quality) {
                }

                @Override
                public void onPlaybackRateChange(String rate) {
                }

                @Override
                public void onError(String error) {
                    loading.setVisibility(View.GONE);
                    // The error string is reported as an integer code. Any exception, including
                    // parseInt failing on a non-numeric string, skips the report silently.
                    try {
                        ReportManager.getInstance().reportYTBError(Integer.parseInt(error), oriPost.pid);
                    } catch (Exception e) {

                    }
                }

                @Override
                public void onApiChange(String api) {
                }

                @Override
                public void onCurrentSecond(double v) {
                }

                @Override
                public void onDuration(double v) {
                }

                @Override
                public void logs(String logs) {

                }
            });
            // Row taps open post detail for oriPost. This handler is set only when the post has
            // videos.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostDetailActivity.open(itemView.getContext(), oriPost, false);
                }
            });
        }
    }

    @Override
    public void setContentText(PostJson item) {

    }


    /**
     * A play tap resumes the WebView and applies its settings, then hides the cover and icon. The
     * settings are applied before initialize and loadVideo, so they take effect for the page those
     * calls load.
     */
    @OnClick(R.id.iv_play)
    public void onClick(View view) {
        if (video_item_player != null) {
            video_item_player.requestFocus();
            // resumeTimers resumes JavaScript timers for every WebView in the process, and
            // onResume resumes this view.
            video_item_player.resumeTimers();
            video_item_player.onResume();
            android.webkit.WebSettings webSettings = video_item_player.getSettings();
            webSettings.setAllowFileAccess(true);
            webSettings.setAllowContentAccess(true);
            webSettings.setRenderPriority(android.webkit.WebSettings.RenderPriority.HIGH);
            webSettings.setDatabaseEnabled(true);
            webSettings.setAppCacheEnabled(true);
            // Cached resources are used whenever present, even if stale, and the network is used
            // only when they are missing. The app cache lives in the app's private web_cache
            // directory.
            webSettings.setCacheMode(android.webkit.WebSettings.LOAD_CACHE_ELSE_NETWORK);
            webSettings.setAppCachePath(video_item_player.getContext().getDir("web_cache", 0).getPath());
            webSettings.setDomStorageEnabled(true);
            webSettings.setJavaScriptEnabled(true);
            webSettings.setPluginState(WebSettings.PluginState.ON);
            webSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
            webSettings.setLoadWithOverviewMode(true);
            // setMediaPlaybackRequiresUserGesture exists only from API 17, so older devices skip
            // it. Turning it off lets the page start media without a further tap inside the web
            // view.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                webSettings.setMediaPlaybackRequiresUserGesture(false);
            }

            wiv_cover.setVisibility(View.GONE);
            iv_play.setVisibility(View.GONE);

            // initialize gets a default YTParams, and videoId was already assigned in setPostData
            // before this tap.
            video_item_player.initialize(new YTParams());
            video_item_player.loadVideo();
        }
    }

    /**
     * Events are delivered on the main thread, which the WebView calls need. They arrive only
     * while the view is attached, because registration follows the attach and detach callbacks.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void ytbPause(VideoPauseEvent event) {
        if (video_item_player != null) {
            video_item_player.pause();
        }
    }

    /**
     * This registration is paired with unregister in onViewDetachedFromWindow. EventBus throws if
     * a subscriber registers twice, so the two calls must stay balanced.
     */
    @Override
    public void onViewAttachedToWindow() {
        super.onViewAttachedToWindow();
        EventBus.getDefault().register(this);
    }

    /**
     * Pausing on detach stops a row that has scrolled off screen from going on playing.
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
