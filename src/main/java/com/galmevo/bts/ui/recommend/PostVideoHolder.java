/*
 * Binds a feed post carrying a video into a list row that plays the video inline with the GSY list
 * player. bind sizes the cover image, the thumb view and the playback surface from the first
 * video's cover dimensions, and makes a tap on the row open the post detail page. It configures
 * the player only when the player's current URL differs from the post's first video URL. The
 * fullscreen button passes the running player to the browse screen by saving its state and handing
 * over the surface's on-screen rectangle, and detaching the row releases the player state held by
 * SwitchUtil.
 */
package com.galmevo.bts.ui.recommend;

import android.graphics.Rect;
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
import com.galmevo.bts.ui.post.video.SwitchUtil;
import com.galmevo.bts.ui.post.video.VideoBrowseActivity;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.widget.WebImageView;
import com.shuyu.gsyvideoplayer.builder.GSYVideoOptionBuilder;
import com.shuyu.gsyvideoplayer.listener.GSYSampleCallBack;

public class PostVideoHolder extends PostBaseHolder {
    /**
     * Passed as the play tag to each player configured in bind, so every row built by this holder
     * shares one tag.
     */
    public final static String TAG = "RecyclerViewList";

    @BindView(R.id.wiv_cover)
    WebImageView wiv_cover;

    @BindView(R.id.video_item_player)
    ListVideoPlayer video_item_player;

    /**
     * Created in the three-argument constructor and reused on every bind that reconfigures the
     * player, so options set for one video carry over unless they are set again.
     */
    GSYVideoOptionBuilder gsyVideoOptionBuilder;

    @BindView(R.id.surface_container)
    View surface_container;

    @BindView(R.id.thumb)
    View thumb;

    public PostVideoHolder(View itemView) {
        super(itemView);
    }

    public PostVideoHolder(ViewGroup parent, int layoutId, int type) {
        super(parent, layoutId, type);
        gsyVideoOptionBuilder = new GSYVideoOptionBuilder();
    }

    @Override
    public void bind(final PostJson item, int position) {
        super.bind(item, position);
        // Without a video there is nothing to size or play, so the row skips all of the setup
        // below, including the row click listener.
        if (item.videos == null || item.videos.isEmpty()) {
            return;
        }
        video_item_player.refresh(mPost);
        if (item.videos.get(0).cover != null) {
            ImageJson imageJson = item.videos.get(0).cover;
            // The surface container's own LayoutParams object is changed in place and then applied
            // to both thumb and surface, so the two views always get the same size.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) surface_container.getLayoutParams();
            // Height cap of 4/3 of the screen width: on a 1080-pixel-wide screen this is 1440.
            int imageHeight_4 = (int) ((UIUtils.getScreenWidth() / 3f) * 4);
            // Covers with unknown dimensions get a full-width 3:4 box, and FIT_CENTER keeps the
            // image's own aspect ratio inside it.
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
                // Ratios above 0.75 are wider than 3:4 and fill the screen width with a
                // proportional height: a 1920x1080 cover on a 1080-pixel screen gets 1080 by 607.
                if (imageRatio > 0.75f) {
                    layoutParams.width = UIUtils.getScreenWidth();
                    layoutParams.height = (int) (layoutParams.width * (((float) imageJson.h) / imageJson.w));
                    FrescoLoader.with()
                            .url(imageJson.view_url)
                            .resize(layoutParams.width, layoutParams.height)
                            .into(wiv_cover);
                } else {
                    // Covers at 3:4 or taller take the capped height and a proportional width: a
                    // 600x1200 cover (ratio 0.5) on a 1080-pixel screen gets 720 by 1440.
                    layoutParams.width = (int) (imageHeight_4 * imageRatio);
                    layoutParams.height = imageHeight_4;
                    FrescoLoader.with().url(imageJson.view_url)
                            .resize(layoutParams.width, layoutParams.height)
                            .into(wiv_cover);
                }
            }
            thumb.setLayoutParams(layoutParams);
            surface_container.setLayoutParams(layoutParams);
        }
        itemView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PostDetailActivity.open(itemView.getContext(), mPost, false);
            }
        });
        video_item_player.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        video_item_player.getFullscreenButton().setImageResource(R.drawable.ic_video_full_screeen);
        // The player is reconfigured only when it is not already set to this post's first video
        // URL, so binding the same post again leaves a playing video alone.
        if (!TextUtils.equals(video_item_player.getUrl(), item.videos.get(0).url)) {
            SwitchUtil.optionPlayer(video_item_player, item.videos.get(0).url);
            gsyVideoOptionBuilder
                    .setIsTouchWiget(false)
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
                    }).build(video_item_player);
        }
    }

    /**
     * getGlobalVisibleRect fills viewRect with the surface's visible area in global coordinates,
     * and the browse screen receives that rectangle. The player's state is saved and it is made
     * the manager's last listener before the activity opens; isOpenBrowse is set only after the
     * launch call.
     */
    @OnClick(R.id.fullscreen)
    public void onClick(View v) {
        Rect viewRect = new Rect();
        surface_container.getGlobalVisibleRect(viewRect);
        SwitchUtil.savePlayState(video_item_player);
        video_item_player.getGSYVideoManager().setLastListener(video_item_player);
        VideoBrowseActivity.open(itemView.getContext(), mPost, viewRect);
        video_item_player.isOpenBrowse = true;
    }

    /**
     * Every video row that leaves the window releases the player state held by SwitchUtil.
     */
    @Override
    public void onViewDetachedFromWindow() {
        super.onViewDetachedFromWindow();
        SwitchUtil.release();
    }

    /**
     * Returning true consumes the long press on the cover, so it does not also count as a click.
     */
    @OnLongClick({R.id.fl_cover, R.id.wiv_cover})
    public boolean onLongClick(View v) {
        showBottom();
        return true;
    }
}
