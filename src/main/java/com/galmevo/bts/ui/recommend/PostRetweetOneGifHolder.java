/*
 * Renders a retweeted post whose content is a single GIF. It passes the post and its first image
 * to a GifPlayer and handles taps on the cover. It overrides the base holder's setPostData and
 * leaves setContentText empty, so no caption text is drawn here. A tap starts playback, or, if the
 * GIF is already playing, releases all players and opens the media browser.
 */
package com.galmevo.bts.ui.recommend;

import android.view.View;
import android.view.ViewGroup;

import butterknife.BindView;
import butterknife.OnClick;

import com.galmevo.bts.R;
import com.galmevo.bts.json.ImageJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.mediabrowse.MediaBrowseActivity;
import com.galmevo.bts.utils.AutoPlayManager;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.post.GifPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.ArrayList;

public class PostRetweetOneGifHolder extends PostRetweetBaseHolder {

    @BindView(R.id.video_item_player)
    GifPlayer postGif;


    public PostRetweetOneGifHolder(View itemView) {
        super(itemView);
    }

    public PostRetweetOneGifHolder(ViewGroup parent, int type, int rootType) {
        super(parent, type, rootType);
    }

    @Override
    public void bind(PostJson item, int position) {
        super.bind(item, position);

    }


    /**
     * Expects item.imgs to hold at least one entry, because get(0) on an empty list throws. The
     * GIF is sized from viewWidth, which the base holder supplies.
     */
    @Override
    protected void setPostData(PostJson item) {
        postGif.setPost(item);
        ImageJson imageJson = item.imgs.get(0);
        postGif.setImage(imageJson, viewWidth);
    }

    @Override
    public void setContentText(PostJson item) {

    }

    /**
     * This is a two-state tap. If the GIF is already playing, every GSY player is released before
     * MediaBrowseActivity opens on the images of oriPost at index 0. Otherwise playback starts
     * here.
     */
    @OnClick(R.id.cover)
    public void onClick(View view) {
        if (postGif.isPlaying()) {
            GSYVideoManager.releaseAllVideos();
            MediaBrowseActivity.open(itemView.getContext(), (ArrayList) oriPost.imgs, 0);
        } else {
            postGif.play();
            // A manual-play report is sent only when auto-play is off for the current network: on
            // Wi-Fi when autoPlayWifi is false, and off Wi-Fi when autoPlayMobile is false. When
            // auto-play is on, no report is made.
            if (CommonUtil.isWifiConnected(itemView.getContext()) && !AutoPlayManager.autoPlayWifi) {
                ReportManager.getInstance().reportGifListManualPlay(oriPost.pid, BHUtils.getSimpleName(itemView.getContext()));
            } else if (!CommonUtil.isWifiConnected(itemView.getContext()) && !AutoPlayManager.autoPlayMobile) {
                ReportManager.getInstance().reportGifListManualPlay(oriPost.pid, BHUtils.getSimpleName(itemView.getContext()));
            }
        }
    }
}
