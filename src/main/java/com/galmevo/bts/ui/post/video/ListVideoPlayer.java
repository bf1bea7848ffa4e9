/*
 * Turns the list-feed video player into a view that shows a cover until playback starts, keeps a
 * shared mute flag, and after playback ends lays a share, replay and download panel over the
 * video. prepareVideo starts the load timer and clears the play span. changeUiToPlayingShow opens
 * a play span and reports load time once. onVideoPause and onAutoCompletion add the span to
 * duration and report it, and both read mPost.pid, so refresh must supply the post first. download
 * streams the post's first video to a file on an IO thread. It emits Progress events that the main
 * thread turns into progress-ring updates and panel swaps.
 */
package com.galmevo.bts.ui.post.video;

import android.content.Context;
import android.content.Intent;
import android.media.AudioManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.Surface;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.galmevo.bts.R;
import com.galmevo.bts.bean.Progress;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.manager.PathManager;
import com.galmevo.bts.utils.AutoPlayManager;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.LogUtils;
import com.galmevo.bts.utils.ShareUtil;
import com.galmevo.bts.utils.StringUtil;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.RoundProgressBar;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.shuyu.gsyvideoplayer.utils.Debuger;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import moe.codeest.enviews.ENDownloadView;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class ListVideoPlayer extends SwitchVideoPlayer {

    /**
     * Set true once the completion panel is shown, and cleared again by replay and by
     * startPlayLogic.
     */
    public boolean isShowShare;

    @BindView(R.id.ll_share)
    View ll_share;

    @BindView(R.id.fl_container)
    View fl_container;

    @BindView(R.id.fl_download)
    View fl_download;

    @BindView(R.id.ll_progress)
    View ll_progress;

    @BindView(R.id.ll_success)
    View ll_success;

    @BindView(R.id.roundPBar)
    RoundProgressBar progressView;

    /**
     * Looked up by hand in init rather than bound, and kept in step with VideoManager.isMute in
     * init, refresh and volumeUp.
     */
    ImageView iv_voice;

    /**
     * A new client is built on the IO thread for every download call.
     */
    private OkHttpClient okHttpClient;

    /**
     * Volatile because the close button writes it on the main thread while the IO-thread read loop
     * polls it after each chunk.
     */
    private volatile boolean isCancel;

    /**
     * Simple name of the hosting context, sent as the source tag with every report in this class.
     */
    private String refer;
    /**
     * Lets the load-duration and manual-play-success reports fire only on the first playing state
     * after each prepareVideo.
     */
    private boolean isFirst = true;
    private long startTime; // 开始加载video的时间
    private long startPlayTime; // start play 时间
    private long duration; // 播放整个视频的时间
    private boolean isPlaying;

    /**
     * Set by refresh; supplies the pid for every report and the video URL for download.
     */
    private PostJson mPost;
    public ListVideoPlayer(Context context, Boolean fullFlag) {
        super(context, fullFlag);
    }

    public ListVideoPlayer(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public ListVideoPlayer(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.view_video_list;
    }

    @Override
    protected void init(Context context) {
        super.init(context);
        // The annotated fields and onClickShare are wired to views found under this view, so those
        // fields stay null until this call.
        ButterKnife.bind(this);
        // A state of -1 is handled like normal and error: nothing is playing, so the cover is
        // shown.
        if (mThumbImageViewLayout != null &&
                (mCurrentState == -1 || mCurrentState == CURRENT_STATE_NORMAL || mCurrentState == CURRENT_STATE_ERROR)) {
            mThumbImageViewLayout.setVisibility(VISIBLE);
        }

        // volume
        iv_voice = findViewById(R.id.iv_voice);

        // If the music stream is already silent, start in the muted state so the shared flag and
        // the icon agree with the device.
        if (mAudioManager.getStreamVolume(AudioManager.STREAM_MUSIC) == 0) {
            VideoManager.isMute = true;
            iv_voice.setImageResource(R.drawable.ic_video_voice_close);
        }

        // Each tap flips the shared flag, the icon and the system music-stream mute together, so
        // the three stay in step.
        iv_voice.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (VideoManager.isMute) {
                    VideoManager.isMute = false;
                    iv_voice.setImageResource(R.drawable.ic_video_voice_open);
                    mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, false);
                } else {
                    VideoManager.isMute = true;
                    iv_voice.setImageResource(R.drawable.ic_video_voice_close);
                    mAudioManager.setStreamMute(AudioManager.STREAM_MUSIC, true);
                }
            }
        });

        setNeedShowWifiTip(false);

        // Taken once here, so every report from this player carries the same source tag.
        refer = BHUtils.getSimpleName(getContext());
    }

    //重播，重置状态
    @Override
    public void startPlayLogic() {
        super.startPlayLogic();
        // Restarting playback takes down the share state raised by onAutoCompletion.
        isShowShare = false;
    }

    @Override
    protected void prepareVideo() {
        super.prepareVideo();
        // The load timer starts here and play-span counters are zeroed, so a re-prepare never
        // carries watched time over from the last play.
        startTime = System.currentTimeMillis();
        isFirst = true;
        isPlaying = false;

        startPlayTime = 0;
        duration = 0;
        // A manual play is reported only when autoplay is off for the current network. On Wi-Fi
        // with autoPlayWifi false it reports. On mobile with autoPlayMobile true nothing is sent.
        if (mPost != null) {
            if (CommonUtil.isWifiConnected(getContext()) && !AutoPlayManager.autoPlayWifi) {
                ReportManager.getInstance().reportVideoManualPlay(mPost.pid, 1, refer);
            } else if (!CommonUtil.isWifiConnected(getContext()) && !AutoPlayManager.autoPlayMobile) {
                ReportManager.getInstance().reportVideoManualPlay(mPost.pid, 1, refer);
            }
        }
    }

    @Override
    public void onStartTrackingTouch(SeekBar seekBar) {
        super.onStartTrackingTouch(seekBar);
        // The larger thumb is shown only while dragging; onStopTrackingTouch puts the normal one
        // back.
        seekBar.setThumb(getResources().getDrawable(R.drawable.bg_seek_thumb_feed_big));
    }

    @Override
    public void onStopTrackingTouch(SeekBar seekBar) {
        super.onStopTrackingTouch(seekBar);
        seekBar.setThumb(getResources().getDrawable(R.drawable.bg_seek_thumb_feed));
    }

    @Override
    protected boolean setUp(String url, boolean cacheWithPlay, File cachePath, String title, boolean changeState) {
        Debuger.printfLog("setUp");
        return super.setUp(url, cacheWithPlay, cachePath, title, changeState);
    }

    @Override
    public String getUrl() {
        // Returns mOriginUrl, the same value check compares against in the download callbacks.
        return mOriginUrl;
    }

    @Override
    protected boolean isShowNetConfirm() {
        return false;
    }

    @Override
    public void setStateAndUi(int state) {
        super.setStateAndUi(state);
    }

    /**
     * All six panel buttons route here through the generated binding.
     */
    @OnClick({R.id.iv_share_wa, R.id.iv_share_fb, R.id.iv_share_tw, R.id.iv_download, R.id.tv_replay, R.id.iv_download_close})
    public void onClickShare(View view) {
        switch (view.getId()) {
            case R.id.iv_share_wa:
            case R.id.iv_share_fb:
            case R.id.iv_share_tw:
                ShareUtil.sharePost(getContext(), mPost);
                break;
            case R.id.iv_download:
                // The panel switches from the share row to the progress view. Only the close
                // button or the end of a download brings the share row back.
                download();
                ll_share.setVisibility(GONE);
                fl_download.setVisibility(VISIBLE);
                ll_progress.setVisibility(VISIBLE);
                ll_success.setVisibility(GONE);
                isCancel = false;
                break;
            case R.id.tv_replay:
                // The overlay is hidden before restarting, because updateStartImage hides the
                // start button while fl_container is visible.
                fl_container.setVisibility(GONE);
                startPlayLogic();
                isShowShare = false;
                break;
            case R.id.iv_download_close:
                ll_share.setVisibility(VISIBLE);
                fl_download.setVisibility(GONE);
                // The IO loop sees this flag at its next chunk, stops, and emits type 100, which
                // deletes the partial file.
                isCancel = true;
                break;
        }
    }

    @Override
    public void onAutoCompletion() {
        // Only an open span is added. With startPlayTime 10000, now 13500 and duration 2000, the
        // report sends 5500. The fields are then zeroed so a later pause cannot count the same
        // time again.
        if (startPlayTime != 0) {
            duration += System.currentTimeMillis() - startPlayTime;
            ReportManager.getInstance().reportVideoPlayDuration(mPost.pid, duration, 1, getGSYVideoManager().getCurrentPosition(), getGSYVideoManager().getDuration(), refer);
        }
        duration = 0;
        startPlayTime = 0;

        // The super call runs after the report, and its UI is then overridden so only the cover
        // and the completion overlay remain.
        super.onAutoCompletion();

        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, VISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);

        // With fl_container visible, the updateStartImage call below hides the start button
        // completely.
        fl_container.setVisibility(VISIBLE);
        ll_share.setVisibility(VISIBLE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        updateStartImage();

        isShowShare = true;
    }

    @Override
    protected void onClickUiToggle() {
        // In a locked fullscreen a tap only reveals the lock button and leaves the controls alone.
        if (mIfCurrentIsFullscreen && mLockCurScreen && mNeedLockFull) {
            setViewShowState(mLockScreen, VISIBLE);
            return;
        }
        // In each handled state a tap switches between the clear and the show layout, based on
        // whether the bottom bar is visible. A hidden bar in pause reuses changeUiToClickPlaying.
        // Any other state ignores the tap.
        if (mCurrentState == CURRENT_STATE_PREPAREING) {
            if (mBottomContainer != null) {
                if (mBottomContainer.getVisibility() == VISIBLE) {
                    changeUiToPrepareingClear();
                } else {
                    changeUiToPreparingShow();
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PLAYING) {
            if (mBottomContainer != null) {
                if (mBottomContainer.getVisibility() == VISIBLE) {
                    changeUiToPlayingClear();
                } else {
                    changeUiToClickPlaying();
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PAUSE) {
            if (mBottomContainer != null) {
                if (mBottomContainer.getVisibility() == VISIBLE) {
                    changeUiToPauseClear();
                } else {
                    changeUiToClickPlaying();
                }
            }
        } else if (mCurrentState == CURRENT_STATE_AUTO_COMPLETE) {
            if (mBottomContainer != null) {
                if (mBottomContainer.getVisibility() == VISIBLE) {
                    changeUiToCompleteClear();
                } else {
                    changeUiToCompleteShow();
                }
            }
        } else if (mCurrentState == CURRENT_STATE_PLAYING_BUFFERING_START) {
            if (mBottomContainer != null) {
                if (mBottomContainer.getVisibility() == VISIBLE) {
                    changeUiToPlayingBufferingClear();
                } else {
                    changeUiToPlayingBufferingShow();
                }
            }
        }
    }

    @Override
    public void onVideoResume() {
        super.onVideoResume();
        // Resuming hides the completion overlay, shows the start button and starts the timer that
        // hides the controls again.
        fl_container.setVisibility(GONE);
        setViewShowState(mStartButton, VISIBLE);
        startDismissControlViewTimer();
    }

    @Override
    protected void changeUiToClickPlaying() {
        Debuger.printfLog("changeUiToPlayingShow");
        setViewShowState(mTopContainer, VISIBLE);
        setViewShowState(mBottomContainer, VISIBLE);
        setViewShowState(mStartButton, VISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        updateStartImage();

    }

    @Override
    protected void changeUiToPauseShow() {
        super.changeUiToPauseShow();
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
    }

    @Override
    public void onVideoPause() {

        Debuger.printfLog("onVideoPause");

        super.onVideoPause();
        // Closes the current play span and reports it, the same way onAutoCompletion does.
        isPlaying = false;

        if (startPlayTime != 0) {
            duration += System.currentTimeMillis() - startPlayTime;
            ReportManager.getInstance().reportVideoPlayDuration(mPost.pid, duration, 1, getGSYVideoManager().getCurrentPosition(), getGSYVideoManager().getDuration(), refer);
        }
        duration = 0;
        startPlayTime = 0;
    }


    @Override
    public void changeUiToPlayingShow() {

        Debuger.printfLog("changeUiToPlayingShow");

        // Set here, and cleared by pause, buffering and prepareVideo.
        isPlaying = true;

        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, INVISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, (mIfCurrentIsFullscreen && mNeedLockFull) ? VISIBLE : GONE);
        if (mLoadingProgressBar instanceof ENDownloadView) {
            ((ENDownloadView) mLoadingProgressBar).reset();
        }
        updateStartImage();

        fl_container.setVisibility(GONE);

        // A new span opens each time the UI enters playing, including after buffering.
        startPlayTime = System.currentTimeMillis();
        // First playing state after a prepare. A prepare at 1000 ms and playing at 2800 ms report
        // a load duration of 1800.
        if (isFirst && mPost != null && startTime != 0) {
            if (mPost != null) {
                if (CommonUtil.isWifiConnected(getContext()) && !AutoPlayManager.autoPlayWifi) {
                    ReportManager.getInstance().reportVideoManualPlaySuccess(mPost.pid, 1, refer);
                } else if (!CommonUtil.isWifiConnected(getContext()) && !AutoPlayManager.autoPlayMobile) {
                    ReportManager.getInstance().reportVideoManualPlaySuccess(mPost.pid, 1, refer);
                }
            }
            isFirst = false;
            ReportManager.getInstance().reportVideoLoadDuration(mPost.pid, System.currentTimeMillis() - startTime, 1, refer);
        }
    }

    @Override
    public void onCompletion() {
        super.onCompletion();
        Debuger.printfLog("onCompletion--");
        // Completion here only clears the span and sends no report.
        duration = 0;
        startPlayTime = 0;
    }

    @Override
    protected void changeUiToPlayingBufferingShow() {
        Debuger.printfLog("changeUiToPlayingBufferingShow");

        isPlaying = false;

        setViewShowState(mTopContainer, INVISIBLE);
        setViewShowState(mBottomContainer, INVISIBLE);
        setViewShowState(mStartButton, INVISIBLE);
        setViewShowState(mLoadingProgressBar, VISIBLE);
        setViewShowState(mThumbImageViewLayout, INVISIBLE);
        setViewShowState(mBottomProgressBar, INVISIBLE);
        setViewShowState(mLockScreen, GONE);

        if (mLoadingProgressBar instanceof ENDownloadView) {
            ENDownloadView enDownloadView = (ENDownloadView) mLoadingProgressBar;
            // The animation starts only when the spinner reports state 0, so repeated buffering
            // calls do not restart it.
            if (enDownloadView.getCurrentState() == 0) {
                ((ENDownloadView) mLoadingProgressBar).start();
            }

        }
    }

    /**
     * Must be called with the post before playback, since reporting and download read mPost. It
     * also syncs the mute icon and hides any completion overlay left from a recycled item.
     */
    public void refresh(PostJson post) {

        this.mPost = post;

        isOpenBrowse = false;
        {
            // 读取设置
            if (VideoManager.isMute) {
                iv_voice.setImageResource(R.drawable.ic_video_voice_close);
            } else {
                iv_voice.setImageResource(R.drawable.ic_video_voice_open);
            }
        }

        fl_container.setVisibility(GONE);
    }

    @Override
    public void volumeUp() {
        // Only the shared flag and the icon change; the stream mute set by the icon tap is left as
        // it is.
        VideoManager.isMute = false;
        iv_voice.setImageResource(R.drawable.ic_video_voice_open);
    }

    @Override
    protected void updateStartImage() {
        // While the overlay is up, the start button is hidden. Otherwise it shows pause when
        // playing and play in every other state, error included.
        if (fl_container.getVisibility() == VISIBLE) {
            mStartButton.setVisibility(GONE);
        } else {
            ImageView imageView = (ImageView) mStartButton;
            if (mCurrentState == CURRENT_STATE_PLAYING) {
                imageView.setImageResource(R.drawable.ic_video_pause);
            } else if (mCurrentState == CURRENT_STATE_ERROR) {
                imageView.setImageResource(R.drawable.ic_video_play);
            } else {
                imageView.setImageResource(R.drawable.ic_video_play);
            }
        }
    }

    @Override
    public void onSurfaceUpdated(Surface surface) {
        super.onSurfaceUpdated(surface);
        // The first surface hides the cover through setVisibility directly, which gets around the
        // filter in setViewShowState.
        if (mThumbImageViewLayout != null && mThumbImageViewLayout.getVisibility() == VISIBLE) {
            mThumbImageViewLayout.setVisibility(INVISIBLE);
        }
    }

    // 封面只允许被设为可见
    @Override
    protected void setViewShowState(View view, int visibility) {
        // Calls that would hide the cover are dropped, so the cover is hidden only through direct
        // setVisibility calls such as in onSurfaceUpdated.
        if (view == mThumbImageViewLayout && visibility != VISIBLE) {
            return;
        } else {
            super.setViewShowState(view, visibility);
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {

        switch (keyCode) {
            // Volume-up unmutes first, and the key is still passed on to the default handling.
            case KeyEvent.KEYCODE_VOLUME_UP:
                volumeUp();
                break;
        }

        return super.onKeyDown(keyCode, event);
    }

    // 下载
    private void download() {

        // Uses the post's first video only, so the videos list must not be empty.
        final String viewUrl = mPost.videos.get(0).url;
        String suffix = null;
        try {
            // Takes the suffix from the last dot to the end, so "a/b.mp4" gives ".mp4". With no
            // dot, lastIndexOf returns -1, substring throws, and the ".mp4" fallback applies.
            suffix = viewUrl.substring(viewUrl.lastIndexOf("."));
        } catch (Exception e) {

        }
        if (TextUtils.isEmpty(suffix)) {
            suffix = ".mp4";
        }
        progressView.setMax(100);
        progressView.setProgress(0);

        // The name is the first 16 hex characters of the URL's MD5 plus the suffix, so the same
        // URL always maps to the same file.
        final String path = PathManager.instance().videoDir() + StringUtil.toMD5Hex(viewUrl).substring(0, 16) + suffix;

        final File file = new File(path);
        // Deleting first matters because the stream below opens in append mode and would otherwise
        // add to an old copy.
        if (file.exists()) {
            file.delete();
        }

        // Runs the body on an IO thread and posts each Progress to the main thread. Type 1 means
        // started, 2 a byte count, 3 done and 100 cancelled.
        Observable.unsafeCreate(new Observable.OnSubscribe<Progress>() {

            @Override
            public void call(Subscriber<? super Progress> subscriber) {

                Request request = new Request.Builder()
                        .url(viewUrl)
                        .build();
                okHttpClient = new OkHttpClient();
                Response response = null;
                FileOutputStream fos = null;
                try {
                    response = okHttpClient.newCall(request).execute();
                    // A non-2xx response goes to onError, and the success check below skips the
                    // file work.
                    if (!response.isSuccessful()) {
                        subscriber.onError(new Exception());
                    }

                    if (response != null && response.isSuccessful()) {

                        // contentLength is -1 when the server sends no length, and the value is
                        // cut to int for Progress.
                        long total = response.body().contentLength();

                        fos = new FileOutputStream(file, true);

                        InputStream is = response.body().byteStream();

                        int by = 0;
                        int sum = 0;
                        long curr = 0;

                        // 每次读取的最大数
                        int once = 16 * 1024;

                        // 每次读取的字节存储
                        byte[] buffer = new byte[once];

                        long ct = 0;

                        Progress progress = new Progress();

                        progress.type = 1;
                        progress.total = (int) total;

                        subscriber.onNext(progress);

                        while (-1 != (by = is.read(buffer))) {

                            // 取消下载
                            if (isCancel) {
                                break;
                            }

                            // 写文件
                            fos.write(buffer, 0, by);

                            // 已写入的字节数
                            sum += by;

                            // 间隔大于200毫秒才更新进度
                            curr = System.currentTimeMillis();

                            // ct starts at 0, so the first chunk always emits. After that at most
                            // one event goes out per 200 ms. At 1000 it emits and ct becomes 1000,
                            // at 1150 it skips, and at 1250 it emits.
                            if (curr > ct + 200) {
                                ct = curr;

                                progress = new Progress();
                                progress.type = 2;
                                progress.total = (int) total;
                                progress.length = sum;

                                subscriber.onNext(progress);
                            }
                        }

                        // 把文件流全部写入文件系统
                        fos.getFD().sync();

                        fos.close();

                        // 关闭流
                        is.close();

                        progress = new Progress();
                        progress.type = 3;

                        // Type 100 replaces 3 when the loop ended through cancel.
                        if (isCancel) {
                            progress.type = 100;
                            subscriber.onNext(progress);
                        } else {

                            subscriber.onNext(progress);

                        }
                    }
                } catch (IOException e) {
                    e.printStackTrace();
                    subscriber.onError(e);
                } finally {
                    // Runs on both success and error, closing the response body and the file
                    // stream.
                    if (response != null) {
                        response.body().close();
                    }
                    if (fos != null) {
                        try {
                            fos.close();
                        } catch (IOException e) {
                            e.printStackTrace();
                        }
                    }
                }
            }
        }).subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(new Subscriber<Progress>() {

                    @Override
                    public void onCompleted() {
                    }

                    // Shows a toast, deletes the partial file and brings back the share row, but
                    // only if the player still holds this URL.
                    @Override
                    public void onError(Throwable e) {

                        ToastUtil.showLENGTH_SHORT("Download error");
                        LogUtils.d("testlog", e.getMessage());
                        if (file != null && file.exists()) {
                            file.delete();
                        }
                        // The share row comes back, as after a cancel.
                        if (check(viewUrl)) {
                            fl_download.setVisibility(GONE);
                            ll_share.setVisibility(VISIBLE);
                        }
                    }

                    @Override
                    public void onNext(Progress progress) {
                        // A recycled player may now show a different video, so events for another
                        // URL are ignored.
                        if (check(viewUrl)) {
                            // Cancelled: hide the panel and delete the partial file.
                            if (progress.type == 100) {
                                fl_download.setVisibility(GONE);
                                ll_share.setVisibility(VISIBLE);

                                File file = new File(path);
                                if (file.exists()) {
                                    file.delete();
                                }
                            } else {
                                switch (progress.type) {
                                    case 1:
                                        progressView.setVisibility(VISIBLE);
                                        break;
                                    case 2:
                                        progressView.setVisibility(VISIBLE);
                                        // The ring's max switches from 100 to total bytes, so a
                                        // total of 2000000 with 500000 written draws a quarter.
                                        progressView.setMax(progress.total);
                                        progressView.setProgress(progress.length);
                                        break;
                                    case 3:
                                        ll_progress.setVisibility(GONE);
                                        ll_success.setVisibility(VISIBLE);

                                        // The success state stays for 2 seconds, then the share
                                        // row returns.
                                        ll_success.postDelayed(new Runnable() {
                                            @Override
                                            public void run() {
                                                fl_download.setVisibility(GONE);
                                                ll_share.setVisibility(VISIBLE);
                                            }
                                        }, 2000);
                                        // call when completed
                                        String filePath = "file://" + path;
                                        if (path != null) {
                                            // A media-scan broadcast on the file URI lets gallery
                                            // apps list the saved video.
                                            Intent intent = new Intent(Intent.ACTION_MEDIA_SCANNER_SCAN_FILE);
                                            intent.setData(Uri.parse(filePath));
                                            getContext().sendBroadcast(intent);
                                        }
                                        break;
                                }
                            }
                        }
                    }
                });
    }

    /**
     * Compares against the current origin URL; two nulls count as equal.
     */
    private boolean check(String url) {
        return TextUtils.equals(mOriginUrl, url);
    }
}
