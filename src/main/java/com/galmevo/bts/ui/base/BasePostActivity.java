/*
 * Ties the post adapter's playback to this screen's lifecycle, pausing in onPause and playing in
 * onResume.
 */
package com.galmevo.bts.ui.base;

import com.galmevo.bts.ui.recommend.PostAdapter;
import com.galmevo.bts.utils.AutoPlayManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

public abstract class BasePostActivity extends BaseActivity {

    public PostAdapter adapter;

    @Override
    protected void onPause() {
        super.onPause();
        if (adapter != null) {
            adapter.pause();
        }
        // The shared video player pauses only when autoplay is turned off for the current network,
        // Wi-Fi or mobile; otherwise it keeps playing.
        if (!AutoPlayManager.autoPlayWifi && CommonUtil.isWifiConnected(this)) {
            GSYVideoManager.onPause();
        }else if (!AutoPlayManager.autoPlayMobile && !CommonUtil.isWifiConnected(this)) {
            GSYVideoManager.onPause();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
       if(adapter != null) {
           adapter.play();
       }
    }
}
