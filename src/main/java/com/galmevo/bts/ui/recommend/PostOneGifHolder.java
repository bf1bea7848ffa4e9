/*
 * Shows a post's first image in a GifPlayer, at a target width of the full screen. A tap on the
 * cover does one of two things. While the GIF is playing, it releases all players and opens the
 * media browser at index 0. Otherwise it starts playback and reports a manual-play event if
 * auto-play is off for the current network.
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
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.post.GifPlayer;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.util.ArrayList;

public class PostOneGifHolder extends PostBaseHolder {

    @BindView(R.id.video_item_player)
    GifPlayer postGif;
    /**
     * Read once when the holder is created and passed to setImage as the width the image is laid
     * out to.
     */
    public int viewWidth = UIUtils.getScreenWidth();

    public PostOneGifHolder(View itemView) {
        super(itemView);
    }


    public PostOneGifHolder(ViewGroup parent, int layout, int type) {
        super(parent, layout, type);
    }

    @Override
    public void bind(PostJson item, int position) {
        super.bind(item, position);

        postGif.setPost(mPost);
        // Needs item.imgs to hold at least one entry; with an empty list, get(0) throws
        // IndexOutOfBoundsException.
        ImageJson imageJson = item.imgs.get(0);
        postGif.setImage(imageJson, viewWidth);
    }

    @OnClick(R.id.cover)
    public void onClick(View view) {
        if (postGif.isPlaying()) {
            // Releasing every player first stops playback so it does not keep running behind the
            // media browser.
            GSYVideoManager.releaseAllVideos();
            MediaBrowseActivity.open(itemView.getContext(), (ArrayList<ImageJson>) mPost.imgs, 0);
        } else {
            postGif.play();
             /*统计手动播放点击事件*/
            if (CommonUtil.isWifiConnected(itemView.getContext()) && (AutoPlayManager.autoPlayWifi == false)) {
                ReportManager.getInstance().reportGifListManualPlay(mPost.pid, BHUtils.getSimpleName(itemView.getContext()));
            } else if (!CommonUtil.isWifiConnected(itemView.getContext()) && (AutoPlayManager.autoPlayMobile == false)) {
                ReportManager.getInstance().reportGifListManualPlay(mPost.pid, BHUtils.getSimpleName(itemView.getContext()));
            }
        }
    }
}
