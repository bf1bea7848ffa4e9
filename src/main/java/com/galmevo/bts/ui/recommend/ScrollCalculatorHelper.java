/*
 * Chooses which of the first two children of a RecyclerView should autoplay its embedded media and
 * starts it when scrolling settles. When the list goes idle, playVideo measures how much of each
 * child's player (found by playId) is visible and picks the more visible one. It then applies the
 * autoplay preferences held in AutoPlayManager and the Wi-Fi state, and hands the chosen view to
 * play or playSwitch. The three m* fields remember the last started player of each kind, so that
 * starting one pauses the others. pause and release act on those remembered players only.
 */
package com.galmevo.bts.ui.recommend;

import android.content.Context;
import android.graphics.Rect;
import android.os.Build;
import android.os.Handler;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebSettings;

import com.galmevo.bts.R;
import com.galmevo.bts.ui.post.video.ListVideoPlayer;
import com.galmevo.bts.ui.post.video.SwitchUtil;
import com.galmevo.bts.utils.AutoPlayManager;
import com.galmevo.bts.widget.BHAlertDialog;
import com.galmevo.bts.widget.post.GifPlayer;
import com.galmevo.bts.widget.ytb.YTParams;
import com.galmevo.bts.widget.ytb.YoutubeIFramePlayerView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.video.base.GSYBaseVideoPlayer;

public class ScrollCalculatorHelper {

    /**
     * View id searched for inside each child; a child without a view of this id is ignored.
     */
    private int playId;
    /**
     * The range bounds are compared against getLocationOnScreen output in PlayRunnable, so they
     * are screen-pixel y coordinates.
     */
    private int rangeTop;
    private int rangeBottom;

    //播放的view
    private ListVideoPlayer mPlayer;
    /**
     * The three player fields are updated only by play and playSwitch and read by every method
     * that pauses players; at most one of them is meant to be playing.
     */
    private YoutubeIFramePlayerView mYTBPlayer;
    private GifPlayer mGifPlayer;

    private int firstVisible = 0;
    private int lastVisible = 0;
    private int visibleCount = 0;

    /**
     * Created with the no-argument constructor, so it posts to the looper of the thread that
     * builds this helper.
     */
    private Handler playHandler = new Handler();
    private PlayRunnable runnable;

    /**
     * @param playId    播放控件 id
     * @param rangeTop  可播放的最小高度
     * @param rangeBottom 可播放的最大高度
     */
    public ScrollCalculatorHelper(int playId, int rangeTop, int rangeBottom) {
        this.playId = playId;
        this.rangeTop = rangeTop;
        this.rangeBottom = rangeBottom;
    }

    /**
     * Only the idle state triggers selection, so nothing is chosen or paused while a drag or fling
     * is still moving the list.
     */
    public void onScrollStateChanged(RecyclerView view, int scrollState) {
        switch (scrollState) {
            //RecyclerView 处于空闲状态
            case RecyclerView.SCROLL_STATE_IDLE:
                playVideo(view,false);
                break;
            //RecyclerView 处于拖动状态
            case RecyclerView.SCROLL_STATE_DRAGGING:
                break;
            //RecyclerView 处于惯性移动状态
            case RecyclerView.SCROLL_STATE_SETTLING:
                break;
        }
    }

    /**
     * Only stores the positions; playVideo reads the layout manager's children directly instead.
     */
    public void onScroll(RecyclerView view, int firstVisibleItem, int lastVisibleItem, int visibleItemCount) {
        this.firstVisible = firstVisibleItem;
        this.lastVisible = lastVisibleItem;
        this.visibleCount = visibleItemCount;
    }

    public void playVideo(RecyclerView view,boolean isSwitchPage) {
        if (view == null)
            return;
        RecyclerView.LayoutManager layoutManager = view.getLayoutManager();
        View yes = null, no = null;
        boolean yesPlay = false, noPlay = false;
        float yTop = 0, nBot = 0;

        // Only children 0 and 1 are candidates: the top child and the one below it.
        for (int i = 0; i < 2; i++) {
            if (layoutManager.getChildAt(i) != null && layoutManager.getChildAt(i).findViewById(playId) != null) {
                View temp = null;
                temp = layoutManager.getChildAt(i).findViewById(playId);
                Rect rect = new Rect();
                temp.getLocalVisibleRect(rect);
                int videoHeight = temp.getHeight();
                // yesPlay/noPlay mark a candidate as idle, meaning it still needs starting:
                // YouTube not prepared, GSY player in normal or error state, or a GIF not playing.
                if (temp instanceof YoutubeIFramePlayerView) {
                    YoutubeIFramePlayerView current = (YoutubeIFramePlayerView) temp;
                    if (current.isNoPrepare()) {
                        if (i == 0) {
                            yesPlay = true;
                        } else {
                            noPlay = true;
                        }
                    }
                } else if (temp instanceof GSYBaseVideoPlayer) {
                    if (((GSYBaseVideoPlayer) temp).getCurrentPlayer().getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_NORMAL
                            || ((GSYBaseVideoPlayer) temp).getCurrentPlayer().getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_ERROR) {
                        if (i == 0) {
                            yesPlay = true;
                        } else {
                            noPlay = true;
                        }
                    }
                } else if (temp instanceof GifPlayer) {
                    if (!((GifPlayer) temp).isPlaying()) {
                        if (i == 0) {
                            yesPlay = true;
                        } else {
                            noPlay = true;
                        }
                    }
                }

                if (i == 0) {
                    // Fraction of the top child's player still showing, for example height 400 and
                    // rect.top 100 give (400 - 100) / 400 = 0.75.
                    yTop = (float) (videoHeight - rect.top) / (float) videoHeight;
                    yes = temp;
                } else {
                    // Fraction of the second child's player showing from its top, for example
                    // rect.bottom 200 with height 400 gives 0.5.
                    nBot = (float) (rect.bottom) / (float) videoHeight;
                    no = temp;
                }
            }
        }
        // A player flagged isOpenBrowse takes priority over the visibility comparison; the top
        // child is checked first.
        if (yes instanceof ListVideoPlayer && ((ListVideoPlayer) yes).isOpenBrowse){
            playSwitch((ListVideoPlayer) yes);
            return;
        }

        if (no instanceof ListVideoPlayer && ((ListVideoPlayer) no).isOpenBrowse){
            playSwitch((ListVideoPlayer) no);
            return;
        }

        boolean startPlay = false;
        View willPlay = null;
        // A ratio above 1 is not a real visible fraction, so it is treated as not visible at all.
        if (yTop > 1) yTop = 0;
        if (nBot > 1) nBot = 0;

        // Ties go to the top child; with 0.75 against 0.5 the top player wins. When both are 0,
        // willPlay stays null.
        if (yTop >= nBot && yTop > 0) {
            willPlay = yes;
            startPlay = yesPlay;
        } else if (nBot > yTop && nBot > 0) {
            willPlay = no;
            startPlay = noPlay;
        }

        // Nothing visible enough, so the remembered GSY player is paused before the branches
        // below.
        if (willPlay == null) {
            if (mPlayer != null) mPlayer.onVideoPause();
        }

        if (willPlay == null && mYTBPlayer != null) {
            mYTBPlayer.pause();
        } else if (!AutoPlayManager.autoPlayWifi && CommonUtil.isWifiConnected(view.getContext())) {
            GSYVideoManager.onPause();
        } else if (!AutoPlayManager.autoPlayMobile && !CommonUtil.isWifiConnected(view.getContext()) && AutoPlayManager.autoPlayTip) {
            GSYVideoManager.onPause();
        } else if (!yesPlay && !noPlay && yTop == 0 && nBot == 0) {
            GSYVideoManager.onPause();
            if (willPlay instanceof YoutubeIFramePlayerView) {
                ((YoutubeIFramePlayerView) willPlay).pause();
            }
        } else {
            // Before a new idle player starts, the remembered player is paused only if it holds
            // different media (URL or YouTube videoId). The same media keeps playing.
            if (yesPlay || noPlay) {
                if (willPlay != null) {
                    if (willPlay instanceof ListVideoPlayer && mPlayer != null) {
                        if (!TextUtils.equals(((ListVideoPlayer) willPlay).getUrl(), mPlayer.getUrl())) {
                            mPlayer.onVideoPause();
                        }
                    }
                    if (willPlay instanceof YoutubeIFramePlayerView && mYTBPlayer != null) {
                        if (!TextUtils.equals(((YoutubeIFramePlayerView) willPlay).videoId, mYTBPlayer.videoId)) {
                            mYTBPlayer.pause();
                        }
                    }
                }
            }
            // A chosen GSY player that was paused, not idle, is resumed in place through its
            // manager rather than restarted. Any exception from resuming is swallowed.
            if (willPlay != null && !startPlay && willPlay instanceof ListVideoPlayer
                    && !((ListVideoPlayer) willPlay).isShowShare
                    && ((ListVideoPlayer) willPlay).getCurrentState() == GSYBaseVideoPlayer.CURRENT_STATE_PAUSE) {
                try {
                    ((ListVideoPlayer) willPlay).getGSYVideoManager().start();
                    ((ListVideoPlayer) willPlay).setStateAndUi(GSYBaseVideoPlayer.CURRENT_STATE_PLAYING);
                } catch (Exception e) {
                }
            } else if (willPlay != null && startPlay && (AutoPlayManager.autoPlayWifi || !CommonUtil.isWifiConnected(view.getContext()))) {
                // On mobile data with mobile autoplay off, the dialog is shown once. autoPlayTip
                // is set either way, so later passes fall into the pause branch above instead of
                // asking again.
                if (!AutoPlayManager.autoPlayMobile && !CommonUtil.isWifiConnected(view.getContext())) {
                    if (!AutoPlayManager.autoPlayTip){
                        final View finalWillPlay = willPlay;
                        new BHAlertDialog.Builder(view.getContext())
                                .setCancel(view.getResources().getString(R.string.later), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View v) {

                                    }
                                }).setConfirm(view.getResources().getString(R.string.yes), new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                // Accepting enables mobile autoplay and plays the view captured
                                // when the dialog was built.
                                AutoPlayManager.setAutoInMobile(true);
                                play(finalWillPlay);
                            }
                        }).setCanceledOnTouchOutside(false)
                                .setMessage(view.getResources().getString(R.string.mobile_tip)).show();
                    }
                    AutoPlayManager.autoPlayTip = true;
                } else {
                    play(willPlay);
                }
            }
        }
    }

    /**
     * Makes the given player current, pauses the others, resumes playback and clears isOpenBrowse.
     * Clearing the flag stops the next playVideo pass from routing here again.
     */
    private void playSwitch(ListVideoPlayer listVideoPlayer){
        if (mYTBPlayer != null) {
            mYTBPlayer.pause();
        }
        if (mPlayer != null && mPlayer != listVideoPlayer) {
            mPlayer.onVideoPause();
        }
        if (mGifPlayer != null) {
            mGifPlayer.pause();
        }
        mPlayer = listVideoPlayer;
        SwitchUtil.optionPlayer(listVideoPlayer,listVideoPlayer.getUrl());
        SwitchUtil.clonePlayState(listVideoPlayer);
        listVideoPlayer.getCurrentPlayer().onVideoResume(false);
        listVideoPlayer.getGSYVideoManager().start();
        listVideoPlayer.isOpenBrowse = false;
        listVideoPlayer.setLooping(false);
        // The surface is attached 100 ms later rather than at once, after the resume and start
        // calls above have run.
        listVideoPlayer.postDelayed(new Runnable() {
            @Override
            public void run() {
                listVideoPlayer.setSurfaceToPlay();
            }
        },100);
    }

    /**
     * Each branch starts the new view, pauses every remembered player, then records the new one.
     * The pause calls run before the new player actually starts, because the GSY and GIF starts
     * are posted to the handler.
     */
    private void play(final View willPlay){
        if (willPlay instanceof ListVideoPlayer) {
            // A zero delay still defers the start to a later message, after the pauses below.
            // PlayRunnable then re-checks the screen position.
            runnable = new PlayRunnable((ListVideoPlayer) willPlay);
            playHandler.postDelayed(runnable, 0);
            if (mYTBPlayer != null) {
                mYTBPlayer.pause();
            }
            if (mPlayer != null) {
                mPlayer.onVideoPause();
            }
            if (mGifPlayer != null) {
                mGifPlayer.pause();
            }
            mPlayer = (ListVideoPlayer) willPlay;
        } else if (willPlay instanceof YoutubeIFramePlayerView) {
            playYTB((YoutubeIFramePlayerView) willPlay);
            // The cover and play-icon views are looked up in the player's grandparent and hidden,
            // so the web player shows.
            ViewGroup parent = (ViewGroup) willPlay.getParent();
            ViewGroup parentOri = (ViewGroup) parent.getParent();
            View wiv_cover = parentOri.findViewById(R.id.wiv_cover);
            View iv_play = parentOri.findViewById(R.id.iv_play);
            iv_play.setVisibility(View.GONE);
            wiv_cover.setVisibility(View.GONE);
            if (mYTBPlayer != null && mYTBPlayer != willPlay) {
                mYTBPlayer.pause();
            }
            if (mPlayer != null) {
                mPlayer.onVideoPause();
            }
            if (mGifPlayer != null) {
                mGifPlayer.pause();
            }
            mYTBPlayer = (YoutubeIFramePlayerView) willPlay;
        }else if (willPlay instanceof GifPlayer){
            // The GIF starts 200 ms later.
            playHandler.postDelayed(new Runnable() {
                @Override
                public void run() {
                    ((GifPlayer)willPlay).play();
                }
            },200);
            if (mGifPlayer != null) {
                mGifPlayer.pause();
            }
            if (mYTBPlayer != null) {
                mYTBPlayer.pause();
            }
            if (mPlayer != null) {
                mPlayer.onVideoPause();
            }
            mGifPlayer = (GifPlayer) willPlay;
        }
    }

    /**
     * Sets up the WebView for inline YouTube playback with JavaScript, DOM storage and caching on.
     * From API 17 it also allows media to start without a user tap, which autoplay relies on.
     * Settings are applied before initialize and loadVideo.
     */
    private void playYTB(YoutubeIFramePlayerView ytb_player) {
        ytb_player.requestFocus();
        ytb_player.resumeTimers();
        ytb_player.onResume();
        WebSettings localWebSettings = ytb_player.getSettings();
        localWebSettings.setAllowFileAccess(true);
        localWebSettings.setAllowContentAccess(true);
        localWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        localWebSettings.setDatabaseEnabled(true);
        localWebSettings.setAppCacheEnabled(true);
        // Cached resources are used when present, otherwise the network.
        localWebSettings.setCacheMode(WebSettings.LOAD_CACHE_ELSE_NETWORK);
        localWebSettings
                .setAppCachePath(ytb_player.getContext().getDir("web_cache", Context.MODE_PRIVATE).getPath());
        localWebSettings.setDomStorageEnabled(true);
        localWebSettings.setJavaScriptEnabled(true);
        localWebSettings.setPluginState(WebSettings.PluginState.ON);
        localWebSettings.setRenderPriority(WebSettings.RenderPriority.HIGH);
        localWebSettings.setLoadWithOverviewMode(true);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1) {
            localWebSettings.setMediaPlaybackRequiresUserGesture(false);
        }

        ytb_player.initialize(new YTParams());
        ytb_player.loadVideo();
    }

    private void startPlayLogic(GSYBaseVideoPlayer gsyBaseVideoPlayer, Context context) {
        gsyBaseVideoPlayer.startPlayLogic();
    }

    /**
     * Pauses without forgetting the players, so a later playVideo pass can resume them.
     */
    public void pause(){
        if (mPlayer != null) {
            mPlayer.onVideoPause();
        }
        if (mYTBPlayer != null) {
            mYTBPlayer.pause();
        }
        if (mGifPlayer != null) {
            mGifPlayer.pause();
        }
    }

    /**
     * Only the GSY player is released; the YouTube and GIF players are just paused, and all three
     * references are kept.
     */
    public void release(){
        if (mPlayer != null) {
            mPlayer.release();
        }
        if (mYTBPlayer != null) {
            mYTBPlayer.pause();
        }
        if (mGifPlayer != null){
            mGifPlayer.pause();
        }
    }

    /**
     * Starts a GSY player only if its vertical centre is still inside [rangeTop, rangeBottom] when
     * the posted task runs.
     */
    private class PlayRunnable implements Runnable {
        GSYBaseVideoPlayer gsyBaseVideoPlayer;

        public PlayRunnable(GSYBaseVideoPlayer gsyBaseVideoPlayer) {
            this.gsyBaseVideoPlayer = gsyBaseVideoPlayer;
        }

        @Override
        public void run() {
            boolean canPlay = false;
            if (gsyBaseVideoPlayer != null) {
                int[] location = new int[2];
                gsyBaseVideoPlayer.getLocationOnScreen(location);
                // For example, a screen y of 300 and height 400 give a centre of 500, which plays
                // when the range is 200 to 1200.
                int y = location[1] + (gsyBaseVideoPlayer.getHeight() / 2);
                if (y >= rangeTop && y <= rangeBottom) canPlay = true;
                if (canPlay)
                    startPlayLogic(gsyBaseVideoPlayer, gsyBaseVideoPlayer.getContext());
            }
        }
    }
}
