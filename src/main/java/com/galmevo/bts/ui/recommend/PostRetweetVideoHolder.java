/*
 * Binds a retweeted post that holds a native video into a ListVideoPlayer row. The cover image and
 * the player area are sized from the cover's width and height. setPostData computes the layout
 * params, loads the cover through FrescoLoader, sets click handlers, and builds GSY playback
 * options only when the video URL has changed. Taps on the row open post detail, the fullscreen
 * button opens VideoPlayerActivity, and long presses on the cover show the bottom sheet. Detaching
 * the view pauses playback.
 */
package com.galmevo.bts.ui.recommend;

import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import butterknife.BindView;
import butterknife.OnClick;
import butterknife.OnLongClick;

import cn.melsania.image.loader.FrescoLoader;

import com.facebook.drawee.drawable.ScalingUtils;
import com.galmevo.bts.R;
import com.galmevo.bts.json.ImageJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.post.detail.PostDetailActivity;
import com.galmevo.bts.ui.post.video.ListVideoPlayer;
import com.galmevo.bts.ui.post.video.VideoPlayerActivity;
import com.galmevo.bts.widget.WebImageView;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

public class PostRetweetVideoHolder extends PostRetweetBaseHolder {

    /**
     * Play tag given to every player built here. Together with setPlayPosition, it marks which
     * list row a playback belongs to.
     */
    public static final String TAG = "RecyclerViewList";

    @BindView(R.id.wiv_cover)
    WebImageView wiv_cover;

    @BindView(R.id.video_item_player)
    ListVideoPlayer video_item_player;

    @BindView(R.id.surface_container)
    View surface_container;

    @BindView(R.id.thumb)
    View thumb;

    /**
     * Created only by the three-argument constructor, so a holder must be built that way before
     * setPostData builds its options.
     */
    GSYVideoOptionBuilder gsyVideoOptionBuilder;

    public PostRetweetVideoHolder(View itemView) {
        super(itemView);
    }

    public PostRetweetVideoHolder(ViewGroup parent, int type, int rootType) {
        super(parent, type, rootType);
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
    }


    @Override
    public void bind(PostJson item, int position) {
        super.bind(item, position);

    }

    /**
     * Long presses on both the cover image and its frame show the bottom sheet. Returning true
     * consumes the press, so no click follows it.
     */
    @OnLongClick({R.id.wiv_cover, R.id.fl_cover})
    public boolean onLongClick(View view) {
        showBottom();
        return true;
    }

    @Override
    protected void setPostData(PostJson item) {
        if (item.videos != null && !item.videos.isEmpty()) {
            video_item_player.refresh(item);
            if (item.videos.get(0).cover != null) {
                ImageJson imageJson = item.videos.get(0).cover;

                FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) surface_container.getLayoutParams();
                // The default box is portrait 3:4, with height viewWidth * 4/3. For example, a
                // viewWidth of 720 gives a height of 960.
                int videoHeight = (int) (viewWidth / 3f * 4);
                // A zero width or height goes to the else branch, which also keeps the ratio below
                // from dividing by zero.
                if (imageJson.w != 0 && imageJson.h != 0) {
                    float wh = (float) imageJson.w / imageJson.h;
                    // Covers wider than 3:4 fill the width and take their height from the ratio: a
                    // 1280x720 cover at viewWidth 720 gives 720x405. Narrower covers keep the 3:4
                    // height and shrink the width: a 540x1080 cover gives height 960 and width
                    // 480.
                    if (wh > 0.75f) {
                        params.width = viewWidth;
                        params.height = (int) ((float) imageJson.h / imageJson.w * params.width);
                        FrescoLoader.with().url(imageJson.view_url).resize(params.width, params.height).into(wiv_cover);
                    } else {
                        params.width = (int) (((float) imageJson.w / (float) imageJson.h) * videoHeight);
                        params.height = videoHeight;
                        FrescoLoader.with().url(imageJson.view_url).resize(params.width, params.height).into(wiv_cover);
                    }
                } else {
                    // When the size is unknown, the box is full width with a 3:4 height.
                    // FIT_CENTER scales the whole image to fit inside that box and keeps its
                    // aspect ratio.
                    params.width = viewWidth;
                    params.height = (int) (viewWidth / 3f * 4);
                    FrescoLoader.with().url(imageJson.view_url).actualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER).resize(params.width, params.height).into(wiv_cover);
                }
                // One params object is applied to both thumb and surface_container, so the cover
                // thumbnail and the video surface stay the same size.
                thumb.setLayoutParams(params);
                surface_container.setLayoutParams(params);
            }
            // A tap anywhere else on the row opens the detail page for oriPost.
            itemView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    PostDetailActivity.open(itemView.getContext(), oriPost, false);
                }
            });
            // A no-op click listener makes the player clickable, so a tap on it does not fall
            // through to the row's detail handler.
            video_item_player.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            video_item_player.getFullscreenButton().setImageResource(R.drawable.ic_video_full_screeen);
            // Options are rebuilt only when the new URL differs from the player's current one, so
            // rebinding the same video keeps its player state. The play position comes from the
            // base holder's position field.
            if (!TextUtils.equals(video_item_player.getUrl(), item.videos.get(0).url)) {
                // These options turn off touch gestures on the player and caching while playing.
                // In fullscreen the view rotates automatically and locks to landscape.
                gsyVideoOptionBuilder.setIsTouchWiget(false)
                        .setUrl(item.videos.get(0).url)
                        .setCacheWithPlay(false)
                        .setRotateViewAuto(true)
                        .setLockLand(true)
                        .setPlayTag(TAG)
                        .setShowFullAnimation(true)
                        .setNeedLockFull(true)
                        .setPlayPosition(position)
                        .setVideoAllCallBack(new GSYSampleCallBack() {
                            @Override
                            public void onPrepared(String url, Object... objects) {
                                super.onPrepared(url, objects);
                                if (!video_item_player.isIfCurrentIsFullscreen()) {
                                }
                            }

                            @Override
                            public void onQuitFullscreen(String url, Object... objects) {
                                super.onQuitFullscreen(url, objects);
                            }

                            @Override
                            public void onEnterFullscreen(String url, Object... objects) {
                                super.onEnterFullscreen(url, objects);
                            }
                        })
                        .build(video_item_player);
            }
        }
    }

    @Override
    public void setContentText(PostJson item) {

    }

    /**
     * The fullscreen button hands oriPost to VideoPlayerActivity instead of switching this list
     * player to fullscreen.
     */
    @OnClick(R.id.fullscreen)
    public void onClick(View view) {
        VideoPlayerActivity.open(itemView.getContext(), oriPost);
    }

    /**
     * Pausing on detach stops a row that has scrolled out of view from going on playing.
     */
    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        video_item_player.onVideoPause();
    }


}
