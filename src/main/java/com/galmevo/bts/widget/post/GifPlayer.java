/*
 * Shows one GIF entry of a post list as a stack of child views: a cover image with a placeholder
 * icon, a Fresco view for real GIFs, a looping muted video player for GIFs stored as video, and a
 * round progress bar. setImage sizes the layers and shows the cover. play() then either plays a
 * cached file at once or downloads it on an IO thread, streaming Progress events back to the main
 * thread. The download methods and isLocal/isLocalGifVideo build the same cache path, so a
 * finished file is found on the next play.
 */
package com.galmevo.bts.widget.post;

import android.content.Context;
import android.net.Uri;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.facebook.drawee.backends.pipeline.Fresco;
import com.facebook.drawee.drawable.ScalingUtils;
import com.facebook.drawee.interfaces.DraweeController;
import com.galmevo.bts.R;
import com.galmevo.bts.bean.Progress;
import com.galmevo.bts.json.ImageJson;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.manager.PathManager;
import com.galmevo.bts.utils.AutoPlayManager;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.LogUtils;
import com.galmevo.bts.utils.StringUtil;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.RoundProgressBar;
import com.galmevo.bts.widget.WebImageView;
import com.shuyu.gsyvideoplayer.GSYVideoManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;
import com.welvovik.gsy_player.GifVideoPlayer;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;

import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

/**
 * GIF list view item 是本地视频或者本地GIF直接播放
 * 否则走下载，下载完在播放
 */
public class GifPlayer extends FrameLayout {

    /**
     * Width over height of 3:4, used to derive the default height from the screen width and as the
     * wide/tall cutoff in getViewHeight.
     */
    private static float ONE_IMAGE_ASPECT = 0.75F;

    /**
     * The image being shown; set by setImage and compared by the download callbacks against the
     * URL they captured.
     */
    private ImageJson imageJson;

    /**
     * True from play() until pause() or the player's changeNormal callback; stops play() from
     * starting the same image twice.
     */
    private boolean isPlay;

    /**
     * Written on the main thread by play() and pause() and read by the download loop on an IO
     * thread, hence volatile; when true the loop stops after its current chunk and emits a type
     * 100 event.
     */
    private volatile boolean isCancel;

    @BindView(R.id.video_player)
    GifVideoPlayer video_player;

    @BindView(R.id.wiv_gif)
    WebImageView wiv_gif;

    @BindView(R.id.wiv_cover)
    WebImageView wiv_cover;

    @BindView(R.id.roundPBar)
    RoundProgressBar progressView;

    @BindView(R.id.iv_gif)
    ImageView iv_gif;

    @BindView(R.id.cover)
    View cover;
    /**
     * 做点击统计
     */
    private PostJson mPost;

    /**
     * Screen name from BHUtils.getSimpleName, passed with each report call.
     */
    private String refer;

    /**
     * Read buffer of 16 KiB (16384 bytes) for each download chunk.
     */
    protected static final int BUF_SIZE = 16 * 1024;

    /**
     * Replaced with a fresh client at the start of every download.
     */
    private OkHttpClient okHttpClient;

    public GifPlayer(Context context) {
        super(context);
        init();
    }


    public GifPlayer(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        init();
    }


    public GifPlayer(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init();
    }


    /**
     * Binding must follow inflation because the lookups search the inflated children. Example
     * default size: a screen width of 1080 gives viewHeight 1080 / 0.75 = 1440.
     */
    private void init() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_gif_list, this);
        ButterKnife.bind(this);
        viewWidth = UIUtils.getScreenWidth();
        viewHeight = (int) (viewWidth / ONE_IMAGE_ASPECT);

        refer = BHUtils.getSimpleName(getContext());
    }


    public void setPost(PostJson mPost) {
        this.mPost = mPost;
    }


    /**
     * Resets the view to its idle look for a new image and sizes every layer the same. With
     * gridColumnWidth 300, maxHeight is 400: a 400x300 image (ratio 1.33 > 0.75) becomes 300x225,
     * a 300x600 image (ratio 0.5) becomes 200x400, and a missing size gives 300x400. A null
     * imageJson leaves everything unchanged.
     */
    public void setImage(ImageJson imageJson, int gridColumnWidth) {
        if (imageJson != null) {
            this.imageJson = imageJson;

            video_player.setVisibility(INVISIBLE);
            wiv_gif.setVisibility(INVISIBLE);
            iv_gif.setVisibility(VISIBLE);
            wiv_cover.setVisibility(VISIBLE);

            FrameLayout.LayoutParams layoutParams = (LayoutParams) wiv_cover.getLayoutParams();
            int maxHeight = (int) (gridColumnWidth / (3f / 4f));
            if (imageJson.w != 0 && imageJson.h != 0) {
                if ((float) imageJson.w / imageJson.h > 0.75F) {
                    layoutParams.width = gridColumnWidth;
                    layoutParams.height = (int) (((float) imageJson.h / imageJson.w) * layoutParams.width);
                } else {
                    layoutParams.width = (int) (((float) imageJson.w / imageJson.h) * maxHeight);
                    layoutParams.height = maxHeight;
                }
            } else {
                layoutParams.width = gridColumnWidth;
                layoutParams.height = (int) (gridColumnWidth / (3f / 4f));
            }
            // The one LayoutParams object goes to all four layers so player, GIF, cover and
            // overlay stay aligned.
            video_player.setLayoutParams(layoutParams);
            wiv_cover.setLayoutParams(layoutParams);
            wiv_gif.setLayoutParams(layoutParams);
            cover.setLayoutParams(layoutParams);
            wiv_cover.setImageURI(imageJson.thumb_url);

            // Clearing isPlay lets the next play() start this image even if the previous one was
            // playing.
            isPlay = false;
        }
    }


    /**
     * Does nothing while already playing or before setImage. isPlay is set whatever the type, so
     * for a type other than 1 or 2 later calls also do nothing until setImage or pause clears it.
     * Clearing isCancel first lets a new download loop run after an earlier pause.
     */
    public void play() {
        if (imageJson != null && !isPlay) {
            isCancel = false;
            // 1: gif, 2: gif转成的视频
            if (imageJson.type == 1) {
                playGif();
            } else if (imageJson.type == 2) {
                playVideo();
            }
            isPlay = true;
        }
    }


    public boolean isPlaying() {
        return isPlay;
    }


    /**
     * 播放gif
     */
    private void playGif() {
        if (!TextUtils.isEmpty(imageJson.raw_url)) {
            // isLocal returns the cache path only when the file exists, so an empty result sends
            // the GIF down the download path.
            String path = isLocal(imageJson.raw_url);
            video_player.setVisibility(INVISIBLE);
            wiv_gif.setVisibility(VISIBLE);

            if (TextUtils.isEmpty(path)) {
                downloadGif();
            } else {
                String filePath = "file://" + path;
                DraweeController mDraweeController = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(filePath)).setAutoPlayAnimations(true)
                        .build();
                wiv_gif.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                wiv_gif.setController(mDraweeController);

                // fresco
                postDelayed(new Runnable() {

                    @Override
                    public void run() {
                        // The cover and placeholder icon stay up for 100 ms after the controller
                        // is set, giving Fresco a moment to start drawing before they hide.
                        wiv_cover.setVisibility(INVISIBLE);
                        iv_gif.setVisibility(INVISIBLE);
                    }
                }, 100);

                // A cached GIF is counted here; downloaded ones are counted in the type 3 handler
                // of downloadGif.
                if (mPost != null) {
                    ReportManager.getInstance().reportGifListPlay(mPost.pid, refer);
                }
            }
        }
    }


    /**
     * 播放gif转变的video
     */
    private void playVideo() {
        // Looks up the video cache by view_url; an empty result means the file must be downloaded
        // first.
        String path = isLocalGifVideo(imageJson.view_url);
        wiv_gif.setVisibility(INVISIBLE);
        video_player.setVisibility(VISIBLE);
        if (TextUtils.isEmpty(path)) {
            downloadVideo();
        } else {
            String filePath = "file://" + path;
            // Muted, looping, touch-disabled playback makes the video act like an inline GIF. Mute
            // is set on the shared GSYVideoManager instance, not on this view alone.
            video_player.setUp(filePath, true, "");
            video_player.setIsTouchWiget(false);
            video_player.setLooping(true);
            GSYVideoManager.instance().setNeedMute(true);
            video_player.startPlayLogic();

            video_player.setCallBack(new GifVideoPlayer.VideoCallBack() {

                @Override
                public void play() {
                    // The player calls play() when playback starts; the 50 ms delay keeps the
                    // cover over the player until it has begun drawing.
                    postDelayed(new Runnable() {

                        @Override
                        public void run() {
                            video_player.setVisibility(VISIBLE);
                            wiv_cover.setVisibility(INVISIBLE);
                            iv_gif.setVisibility(INVISIBLE);
                        }
                    }, 50);
                }


                @Override
                public void changeNormal() {
                    // Back to the cover look, and isPlay is cleared so a later play() can restart
                    // the video.
                    wiv_cover.setVisibility(VISIBLE);
                    iv_gif.setVisibility(VISIBLE);
                    isPlay = false;
                }
            });


            if (mPost != null) {
                // 这里是做播放统计
                ReportManager.getInstance().reportGifListPlay(mPost.pid, refer);
            }
        }
    }


    /**
     * 停止播放
     */
    public void pause() {
        // Stops the video and sets isCancel so a running download loop ends and its callback
        // restores the cover; isPlay is cleared for the next play().
        if (video_player != null) {
            video_player.onVideoPause();
            video_player.setVisibility(INVISIBLE);
            wiv_cover.setVisibility(VISIBLE);
            iv_gif.setVisibility(VISIBLE);
            isPlay = false;
            isCancel = true;
        }
    }


    /**
     * 下载gif转成的视频
     */
    private void downloadVideo() {
        // Resets the bar before the request starts; it is only made visible once the type 1 event
        // arrives.
        progressView.setMax(100);
        progressView.setProgress(0);

        // Cache name is the first 16 characters of StringUtil.toMD5Hex(view_url) inside
        // gifvideoDir, the same path isLocalGifVideo checks.
        final String path = PathManager.instance().gifvideoDir() + StringUtil.toMD5Hex(imageJson.view_url).substring(0, 16);
        final File file = new File(path);
        // Captured so the callbacks can tell whether this view still shows the same image after
        // setImage has replaced imageJson.
        final String viewUrl = imageJson.view_url;

        // Start time for the load-duration report sent when the download completes.
        final long startTime = System.currentTimeMillis();

        // The body runs on Schedulers.io() per subscribeOn below, and events are delivered on the
        // main thread, so the subscriber may touch views directly.
        Observable.unsafeCreate(new Observable.OnSubscribe<Progress>() {

            @Override
            public void call(Subscriber<? super Progress> subscriber) {
                Request request = new Request.Builder().url(viewUrl).build();
                okHttpClient = new OkHttpClient();
                Response response = null;
                FileOutputStream fos = null;
                try {
                    response = okHttpClient.newCall(request).execute();
                    if (!response.isSuccessful()) {
                        subscriber.onError(new Exception());
                    }

                    if (response != null && response.isSuccessful()) {
                        long total = response.body().contentLength();

                        // Opened in append mode, so writes go after any bytes already in the file
                        // at this path.
                        fos = new FileOutputStream(file, true);
                        InputStream is = response.body().byteStream();

                        int length = 0;
                        long totalLength = total;

                        byte[] b = new byte[BUF_SIZE];
                        long updateTime = 0L;
                        // 进度类型: 1 开始, 2 下载中, 3 完成, 100 取消
                        Progress progress = new Progress();
                        // Progress types: 1 start, 2 in progress, 3 done, 100 cancelled.
                        progress.type = 1;
                        progress.total = (int) totalLength;
                        subscriber.onNext(progress);

                        int read;
                        // The loop ends at end of stream or once pause() sets isCancel. updateTime
                        // starts at 0, so the first chunk emits a type 2 event, and later events
                        // come at most every 200 ms: chunks read 0, 120 and 250 ms after the first
                        // emit only at 0 and 250.
                        while (-1 != (read = is.read(b)) && !isCancel) {
                            fos.write(b, 0, read);
                            length += read;
                            long cTime = System.currentTimeMillis();
                            if (cTime > (200 + updateTime)) {
                                updateTime = cTime;
                                progress = new Progress();
                                progress.type = 2;
                                progress.total = (int) totalLength;
                                progress.length = length;
                                subscriber.onNext(progress);
                            }
                        }
                        // Syncing before close pushes the bytes to storage before the type 3 event
                        // hands the path to the player.
                        fos.getFD().sync();
                        fos.close();
                        is.close();

                        progress = new Progress();
                        progress.type = 3;
                        // A cancelled loop emits type 100 instead of 3, so the partial file is
                        // deleted on the main thread rather than played.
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
                    // Closing the body releases the connection whether the copy succeeded, failed
                    // or was cancelled.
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
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Progress>() {

            @Override
            public void onCompleted() {

            }


            @Override
            public void onError(Throwable e) {
                // Request and IO failures arrive here on the main thread.
                ToastUtil.showLENGTH_SHORT("Download error");
                LogUtils.d("testlog", e.getMessage());

                // The partial file is removed so isLocalGifVideo will not later report it as
                // cached.
                if (file != null && file.exists()) {
                    file.delete();
                }
                // Back to the idle look, as on cancel, unless the view now shows another image.
                if (imageJson != null && TextUtils.equals(imageJson.view_url, viewUrl)) {
                    wiv_cover.setVisibility(VISIBLE);
                    progressView.setVisibility(View.INVISIBLE);
                    iv_gif.setVisibility(VISIBLE);
                }
            }


            @Override
            public void onNext(Progress t) {
                // Deletion happens before the URL check so a cancelled partial file is removed
                // even when this view now shows another image.
                if (t.type == 100 && file.exists()) {
                    file.delete();
                }
                // Events for a URL the view no longer shows are dropped, so a recycled list item
                // never shows another image's progress or video.
                if (imageJson == null || !TextUtils.equals(imageJson.view_url, viewUrl))
                    return;

                if (t.type == 100) {
                    wiv_cover.setVisibility(VISIBLE);
                    progressView.setVisibility(View.INVISIBLE);
                    iv_gif.setVisibility(VISIBLE);
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                } else {
                    // The placeholder icon is hidden for every non-cancel event, so it is gone
                    // before the bar or the video appears.
                    iv_gif.setVisibility(View.GONE);
                    switch (t.type) {
                        case 1:
                            progressView.setVisibility(View.VISIBLE);
                            progressView.setMax(100);
                            progressView.setProgress(0);
                            break;
                        case 2:
                            progressView.setVisibility(View.VISIBLE);
                            // Max is the byte total and progress the bytes written so far, e.g.
                            // 300000 of 1200000 is 25%.
                            progressView.setMax(t.total);
                            progressView.setProgress(t.length);
                            break;
                        case 3:
                            String filePath = "file://" + path;
                            // Same setup as the cached branch of playVideo, now on the freshly
                            // written file.
                            video_player.setUp(filePath, true, "");
                            video_player.setIsTouchWiget(false);
                            video_player.setLooping(true);
                            GSYVideoManager.instance().setNeedMute(true);
                            video_player.startPlayLogic();

                            video_player.setCallBack(new GifVideoPlayer.VideoCallBack() {

                                @Override
                                public void play() {
                                    postDelayed(new Runnable() {

                                        @Override
                                        public void run() {
                                            wiv_cover.setVisibility(INVISIBLE);
                                            progressView.setVisibility(View.INVISIBLE);
                                            iv_gif.setVisibility(INVISIBLE);
                                            video_player.setVisibility(VISIBLE);
                                        }
                                    }, 50);
                                }


                                @Override
                                public void changeNormal() {
                                    wiv_cover.setVisibility(VISIBLE);
                                    progressView.setVisibility(View.INVISIBLE);
                                    iv_gif.setVisibility(VISIBLE);
                                    isPlay = false;
                                }
                            });

                            if (mPost != null) {
                                // 这里是做播放统计
                                ReportManager.getInstance().reportGifListPlay(mPost.pid, refer);
                                // Load duration runs from the downloadVideo call to the type 3
                                // event.
                                ReportManager.getInstance().reportGifListLoadDuration(mPost.pid, System.currentTimeMillis() - startTime, refer);
                                // Manual-play success is reported only when auto-play is off for
                                // the network in use, Wi-Fi or mobile.
                                if (CommonUtil.isWifiConnected(getContext()) && !AutoPlayManager.autoPlayWifi) {
                                    ReportManager.getInstance().reportGifListManualPlaySuccess(mPost.pid, refer);
                                } else if (!CommonUtil.isWifiConnected(getContext()) && !AutoPlayManager.autoPlayMobile) {
                                    ReportManager.getInstance().reportGifListManualPlaySuccess(mPost.pid, refer);
                                }
                            }
                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }


    /**
     * 下载gif
     */
    private void downloadGif() {
        // Same pipeline as downloadVideo, but keyed on raw_url under picUrlDir, matching isLocal,
        // and ending in Fresco playback instead of the video player.
        progressView.setMax(100);
        progressView.setProgress(0);

        final String path = PathManager.instance().picUrlDir() + StringUtil.toMD5Hex(imageJson.raw_url).substring(0, 16);
        final File file = new File(path);
        // Captured for the same recycled-view check as viewUrl in downloadVideo.
        final String realUrl = imageJson.raw_url;

        final long startTime = System.currentTimeMillis();

        Observable.unsafeCreate(new Observable.OnSubscribe<Progress>() {

            @Override
            public void call(Subscriber<? super Progress> subscriber) {
                Request request = new Request.Builder().url(realUrl).build();
                okHttpClient = new OkHttpClient();
                Response response = null;
                FileOutputStream fos = null;
                try {
                    response = okHttpClient.newCall(request).execute();
                    if (!response.isSuccessful()) {
                        subscriber.onError(new Exception());
                    }

                    if (response != null && response.isSuccessful()) {
                        long total = response.body().contentLength();

                        fos = new FileOutputStream(file, true);
                        InputStream is = response.body().byteStream();

                        int length = 0;
                        long totalLength = total;

                        byte[] b = new byte[BUF_SIZE];
                        long updateTime = 0L;
                        // 进度类型: 1 开始, 2 下载中, 3 完成, 100 取消
                        Progress progress = new Progress();
                        progress.type = 1;
                        progress.total = (int) totalLength;
                        subscriber.onNext(progress);

                        int read;
                        while (-1 != (read = is.read(b)) && !isCancel) {
                            fos.write(b, 0, read);
                            length += read;
                            long cTime = System.currentTimeMillis();
                            if (cTime > (200 + updateTime)) {
                                updateTime = cTime;
                                progress = new Progress();
                                progress.type = 2;
                                progress.total = (int) totalLength;
                                progress.length = length;
                                subscriber.onNext(progress);
                            }
                        }
                        fos.getFD().sync();
                        fos.close();
                        is.close();

                        progress = new Progress();
                        progress.type = 3;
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
        }).subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Progress>() {

            @Override
            public void onCompleted() {

            }


            @Override
            public void onError(Throwable e) {
                ToastUtil.showLENGTH_SHORT("Download error");

                // The partial file is removed so isLocal will not later report it as cached.
                if (file != null && file.exists()) {
                    file.delete();
                }
                if (imageJson != null && TextUtils.equals(imageJson.raw_url, realUrl)) {
                    wiv_cover.setVisibility(VISIBLE);
                    progressView.setVisibility(View.INVISIBLE);
                    iv_gif.setVisibility(VISIBLE);
                }
            }


            @Override
            public void onNext(Progress t) {
                if (t.type == 100 && file.exists()) {
                    file.delete();
                }
                // Drops events once setImage has moved this view to another GIF.
                if (imageJson == null || !TextUtils.equals(imageJson.raw_url, realUrl))
                    return;

                if (t.type == 100) {
                    wiv_cover.setVisibility(VISIBLE);
                    progressView.setVisibility(View.INVISIBLE);
                    iv_gif.setVisibility(VISIBLE);
                    File file = new File(path);
                    if (file.exists()) {
                        file.delete();
                    }
                } else {
                    iv_gif.setVisibility(View.GONE);
                    switch (t.type) {
                        case 1:
                            progressView.setVisibility(View.VISIBLE);
                            progressView.setMax(100);
                            progressView.setProgress(0);
                            break;
                        case 2:
                            progressView.setVisibility(View.VISIBLE);
                            progressView.setMax(t.total);
                            progressView.setProgress(t.length);
                            break;
                        case 3:
                            String filePath = "file://" + path;
                            // The icon was already hidden before the switch, so after the delay
                            // only the cover and bar need hiding.
                            DraweeController mDraweeController = Fresco.newDraweeControllerBuilder().setUri(Uri.parse(filePath)).setAutoPlayAnimations(true)
                                    .build();
                            wiv_gif.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
                            wiv_gif.setController(mDraweeController);

                            // fresco播放gif
                            postDelayed(new Runnable() {

                                @Override
                                public void run() {
                                    wiv_cover.setVisibility(INVISIBLE);
                                    progressView.setVisibility(View.INVISIBLE);
                                }
                            }, 50);

                            if (mPost != null) {
                                ReportManager.getInstance().reportGifListPlay(mPost.pid, refer);
                                ReportManager.getInstance().reportGifListLoadDuration(mPost.pid, System.currentTimeMillis() - startTime, refer);
                                if (CommonUtil.isWifiConnected(getContext()) && !AutoPlayManager.autoPlayWifi) {
                                    ReportManager.getInstance().reportGifListManualPlaySuccess(mPost.pid, refer);
                                } else if (!CommonUtil.isWifiConnected(getContext()) && !AutoPlayManager.autoPlayMobile) {
                                    ReportManager.getInstance().reportGifListManualPlaySuccess(mPost.pid, refer);
                                }
                            }

                            break;
                        default:
                            break;
                    }
                }
            }
        });
    }

    int viewWidth;

    int viewHeight;


    /**
     * Height for a screen-width image: viewHeight when h is 0 or the image is no wider than 3:4,
     * otherwise h/w scaled to viewWidth. With viewWidth 1080 and viewHeight 1440, a 400x300 image
     * gives 810 and a 300x600 image keeps 1440.
     */
    private int getViewHeight(ImageJson imageJson) {
        int height = viewHeight;
        if (imageJson.h == 0) {
            height = viewHeight;
        } else if (((float) imageJson.w / imageJson.h) > ONE_IMAGE_ASPECT) {
            height = (int) (((float) imageJson.h / imageJson.w) * viewWidth);
        }
        return height;
    }


    /**
     * 是否本地有文件
     * 
     * @param url
     * @return 返回本地地址
     */
    public String isLocal(String url) {
        // Returns the cache path for a GIF URL when the file exists, else null; the name is built
        // as in downloadGif.
        String cachePath = PathManager.instance().picUrlDir() + StringUtil.toMD5Hex(url).substring(0, 16);
        if (TextUtils.isEmpty(cachePath) || !new File(cachePath).exists()) {
            cachePath = null;
        }
        return cachePath;
    }


    public String isLocalGifVideo(String url) {
        // Video counterpart of isLocal, looking under gifvideoDir with the same 16-character name
        // that downloadVideo writes.
        String cachePath = PathManager.instance().gifvideoDir() + StringUtil.toMD5Hex(url).substring(0, 16);
        if (TextUtils.isEmpty(cachePath) || !new File(cachePath).exists()) {
            cachePath = null;
        }
        return cachePath;
    }
}
