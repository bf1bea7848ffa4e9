/*
 * Playback in a post list follows whether the fragment can be seen. A subclass assigns adapter,
 * and the lifecycle callbacks below call adapter.play() only when the fragment is resumed, its
 * user-visible hint is set and the inherited isHidden flag is false. In the other cases they
 * handle, they call adapter.pause(). Each pause also pauses the shared GSYVideoManager player if
 * AutoPlayManager has autoplay off for the current network, Wi-Fi or mobile.
 */
package com.galmevo.bts.ui.base;

import com.galmevo.bts.ui.recommend.PostAdapter;
import com.galmevo.bts.utils.AutoPlayManager;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

public abstract class BasePostFragment extends BaseFragment{
    public PostAdapter adapter;

    @Override
    public void onResume() {
        super.onResume();
        // A resumed fragment that is hidden or not marked user-visible keeps its videos stopped.
        if (adapter!=null&&getUserVisibleHint()&&!isHidden){
            adapter.play();
        }
    }
    @Override
    public void onPause() {
        super.onPause();
        if (adapter!=null&&getUserVisibleHint()&&!isHidden) {
            adapter.pause();
            // When autoplay is on for the current network, only the adapter is paused and the
            // global player is left as it is.
            if (!AutoPlayManager.autoPlayWifi&& CommonUtil.isWifiConnected(getActivity())){
                GSYVideoManager.onPause();
            }else if (!AutoPlayManager.autoPlayMobile&& !CommonUtil.isWifiConnected(getActivity())){
                GSYVideoManager.onPause();
            }
        }
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
        if (adapter!=null){
            if (hidden||!getUserVisibleHint()||!isResumed()){
                // Only the case of becoming hidden while visible and resumed pauses anything;
                // every other case here does nothing.
                if (getUserVisibleHint() && isResumed()) {
                    adapter.pause();
                    if (!AutoPlayManager.autoPlayWifi&& CommonUtil.isWifiConnected(getActivity())){
                        GSYVideoManager.onPause();
                    }else if (!AutoPlayManager.autoPlayMobile&& !CommonUtil.isWifiConnected(getActivity())){
                        GSYVideoManager.onPause();
                    }
                }
            }else {
                adapter.play();
            }
        }
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        if (adapter!=null) {
            if (isVisibleToUser&&isResumed()&&!isHidden) {
                adapter.play();
            }else {
                // Unlike onHiddenChanged, this pauses even when the fragment is not resumed.
                adapter.pause();
                if (!AutoPlayManager.autoPlayWifi&& CommonUtil.isWifiConnected(getActivity())){
                    GSYVideoManager.onPause();
                }else if (!AutoPlayManager.autoPlayMobile&& !CommonUtil.isWifiConnected(getActivity())){
                    GSYVideoManager.onPause();
                }

            }
        }
    }
}
