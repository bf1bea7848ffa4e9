/*
 * Plays a YouTube IFrame player page inside a WebView: getHTML reads an HTML template from assets,
 * fills its placeholders from YTParams, the video id and the background color, and the page is
 * loaded with the YouTube base URL. Playback commands reach the page as javascript: URLs, while
 * the page calls back through PlayerBridge, registered as "Bridge", which updates the playing
 * flag, state, position and length and forwards events to one listener. initialize has to run
 * before a page is loaded. Load and play spans are also timed and sent as analytics reports keyed
 * by the post's pid.
 */
package com.galmevo.bts.widget.ytb;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.util.DisplayMetrics;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebView;

import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.utils.AutoPlayManager;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.LogUtils;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.shuyu.gsyvideoplayer.utils.CommonUtil;

import java.io.IOException;
import java.io.InputStream;
import java.lang.reflect.Field;
import java.util.Locale;

public class YoutubeIFramePlayerView extends WebView {
    private static final String TAG = "YoutubeIFramePlayerView";
    private static final String PLAYER_FILE_NAME = "yt_iframe_player.html";
    private static final boolean CLEAR_ON_EXIT = false;

    public interface YoutubeIFramePlayerListener {
        public void onPlayerReady();

        public void onStateChange(STATE state);

        public void onPlaybackQualityChange(String arg);

        public void onPlaybackRateChange(String arg);

        public void onError(String arg);

        public void onApiChange(String arg);

        public void onCurrentSecond(double second);

        public void onDuration(double duration);

        public void logs(String arg);
    }

    /**
     * Single receiver for bridge events; every forward checks it for null, so the view works with
     * none set.
     */
    private YoutubeIFramePlayerListener mPlayerbackListener = null;

    private YTParams mParams = new YTParams();

    private String mBackgroundColor = "#000000";

    /**
     * Height-to-width ratio of 9:16 for the player; a 1080-pixel-wide screen gives 1080 × 0.5625 =
     * 607.5, truncated to 607.
     */
    private float mWithHeightRatio = 0.5625f;

    /**
     * Base URL passed to loadDataWithBaseURL and written into the page's [ORIGIN] placeholder.
     */
    private String mUrlYT = "http://www.youtube.com";

    private String mUrlDailycast = "http://www.dailycast.tv";

    private STATE mState;

    private PlayerBridge mBridge = new PlayerBridge();

    private boolean mIsPlaying = false;

    /**
     * Both values are in milliseconds, converted from the seconds the page reports through
     * currentSeconds and duration.
     */
    private long mCurrentPosition;
    private long mTotalDuration;

    private int mHeight;
    private int mTouchSlop;

    public PostJson postJson;
    /**
     * Stays 0 until the no-argument loadVideo runs, and the load-time report on the first PLAYING
     * event requires it to be non-zero.
     */
    private long startTime; // 开始加载的时间
    public String videoId; // 视频的ID

    private long duration; // 播放视频的总时长
    private long startPlayTime; // 开始播放视频的时间

    /**
     * Set by the no-argument loadVideo and cleared on the first PLAYING event after it, so load
     * time and manual-play success are reported once per load.
     */
    private boolean isFirst = true;
    /**
     * Simple name derived from the constructing context, sent with every analytics report.
     */
    private String refer;

    public enum STATE {
        UNSTARTED, ENDED, PLAYING, PAUSED, BUFFERING, CUED, NONE;
    }

    public YoutubeIFramePlayerView(Context context) {
        super(context);
        refer = BHUtils.getSimpleName(context);
    }

    public YoutubeIFramePlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        refer = BHUtils.getSimpleName(context);
    }

    public void setYoutubeIFramePlayerListener(YoutubeIFramePlayerListener l) {
        mPlayerbackListener = l;
    }

    /**
     * Registers the bridge under the JavaScript name "Bridge", which is why this must precede
     * loading; a null params keeps the current YTParams. It calls setAutoPlayerHeight, so the same
     * context and layout-params rules apply.
     */
    @SuppressLint("AddJavascriptInterface")
    public void initialize(@Nullable YTParams params) {
        if (null != params) {
            mParams = params;
        }
        addJavascriptInterface(mBridge, "Bridge");
        setOnTouchListener(new View.OnTouchListener() {

            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // Returning true for two or more pointers consumes the event before the WebView
                // handles it, so multi-finger gestures do nothing while single touches pass
                // through.
                return event.getPointerCount() > 1; // 拦截多指操作
            }
        });
        setVerticalScrollBarEnabled(false);
        setHorizontalScrollBarEnabled(false);
        setScrollContainer(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        ViewConfiguration configuration = ViewConfiguration.get(getContext());
        mTouchSlop = configuration.getScaledTouchSlop();
        setAutoPlayerHeight(getContext());
        DisplayMetrics dm = getResources().getDisplayMetrics();
        int screenWidth = dm.widthPixels;
        mHeight = (int) (screenWidth * mWithHeightRatio);
        setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                return true; //屏蔽长按事件，去掉拷贝，查询和分享功能
            }
        });
    }

    /**
     * Refusing over-scroll here and ignoring scrollTo keep the page fixed at its origin.
     */
    @Override
    protected boolean overScrollBy(int deltaX, int deltaY, int scrollX, int scrollY, int scrollRangeX, int scrollRangeY, int maxOverScrollX, int maxOverScrollY, boolean isTouchEvent) {
        return false;
    }

    @Override
    public void scrollTo(int x, int y) {
    }

    /**
     * Affects only pages built afterwards, because [FS] is filled in when getHTML builds the HTML.
     */
    public void disableFullScreen() {
        if (null != mParams) {
            mParams.fs = 0;
        }
    }

    /**
     * Like the default "#000000", the value is put into the [BG_COLOR] placeholder on the next
     * load.
     */
    public void setBackgroundColor(String bgColor) {
        mBackgroundColor = bgColor;
    }

    /**
     * Sets the layout height from the display width times mWithHeightRatio; the cast needs an
     * Activity context, and the view must already have layout params.
     */
    public void setAutoPlayerHeight(Context context) {
        DisplayMetrics dm = new DisplayMetrics();
        ((Activity) context).getWindowManager().getDefaultDisplay().getMetrics(dm);
        ViewGroup.LayoutParams params = this.getLayoutParams();
        params.height = (int) (dm.widthPixels * mWithHeightRatio);
    }

    /**
     * Builds the page for the given id and loads it, returning false when the template could not
     * be read; unlike the no-argument form it neither resets load timing nor sends reports.
     */
    public boolean loadVideo(String id) {
        String html = getHTML(id);
        if (TextUtils.isEmpty(html)) {
            return false;
        }
        loadDataWithBaseURL(getBaseUrl(), html, "text/html", "utf-8", null);
        return true;
    }

    /**
     * Loads the public videoId after restarting the load timer and the first-play flag. When
     * postJson is set and autoplay is off for the current network type, Wi-Fi or not, a
     * manual-play event is reported before loading.
     */
    public boolean loadVideo() {
        startTime = System.currentTimeMillis();
        isFirst = true;
        if (postJson != null) {
            if (CommonUtil.isWifiConnected(getContext()) && !AutoPlayManager.autoPlayWifi) {
                ReportManager.getInstance().reportVideoManualPlay(postJson.pid, 2, refer);
            } else if (!CommonUtil.isWifiConnected(getContext()) && !AutoPlayManager.autoPlayMobile) {
                ReportManager.getInstance().reportVideoManualPlay(postJson.pid, 2, refer);
            }
        }
        if (!TextUtils.isEmpty(videoId)) {
            String html = getHTML(videoId);
            if (TextUtils.isEmpty(html)) {
                return false;
            }
            loadDataWithBaseURL(getBaseUrl(), html, "text/html", "utf-8", null);
            return true;
        }
        return false;
    }

    private String getBaseUrl() {
        return mUrlYT;
    }

    /**
     * String.replace swaps every occurrence, so a placeholder may appear several times in the
     * template. Only the video id goes through escapeJsString. An IOException or OutOfMemoryError
     * is swallowed, and callers treat a null or empty result as failure.
     */
    private String getHTML(String videoId) {
        String html = null;
        try {
            InputStream is = getContext().getAssets().open(PLAYER_FILE_NAME);
            if (is != null) {
                html = StringUtils.streamToString(is);
                html = html.replace("[VIDEO_ID]", escapeJsString(videoId)).replace("[BG_COLOR]", mBackgroundColor);
                html = html.replace("[AUTO_PLAY]", String.valueOf(mParams.autoPlay))
                        .replace("[AUTO_HIDE]", String.valueOf(mParams.autohide))
                        .replace("[REL]", String.valueOf(mParams.rel))
                        .replace("[SHOW_INFO]", String.valueOf(mParams.showinfo))
                        .replace("[ENABLE_JS_API]", String.valueOf(mParams.enablejsapi))
                        .replace("[DISABLE_KB]", String.valueOf(mParams.disablekb))
                        .replace("[CONTROLS]", String.valueOf(mParams.controls))
                        .replace("[THEME]", String.valueOf(mParams.theme))
                        .replace("[MODESTBRANDING]", String.valueOf(mParams.modestbranding))
                        .replace("[IV_LOAD_POLICY]", String.valueOf(mParams.iv_load_policy))
                        .replace("[LOOP]", String.valueOf(mParams.loop))
                        .replace("[FS]", String.valueOf(mParams.fs))
                        .replace("[ORIGIN]", String.valueOf(getBaseUrl()));
            }
        } catch (IOException e) {
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
        return html;
    }

    private static String escapeJsString(String value) {
        if (value == null) {
            return null;
        }
        StringBuilder sb = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            if (c == '\\' || c == '\'' || c == '"' || c == '<' || c == '>' || c == '&' || c == '/'
                    || c == '%' || c < 0x20 || c == 0x2028 || c == 0x2029) {
                sb.append(String.format(Locale.US, "\\u%04x", (int) c));
            } else {
                sb.append(c);
            }
        }
        return sb.toString();
    }

    // 移动时间轴
    public void seekToMillis(long millis) {
        // onSeekTo must be defined by the asset page; millis is passed as a bare number.
        loadUrl("javascript:onSeekTo(" + millis + ")");
    }

    // 当前进行进度
    public long getCurrentPosition() {
        return mCurrentPosition;
    }

    // 总进度
    public long getTotalDuration() {
        return mTotalDuration;
    }

    // 视频暂停
    public void pause() {
        loadUrl("javascript:onVideoPause()");
    }

    // 视频播放
    public void play() {
        loadUrl("javascript:onVideoPlay()");
    }

    // js调用加载加载视频
    public void loadVideo(String videoId, float seconds) {
        // The escaped id sits inside single quotes in the script, and seconds uses Float's string
        // form, e.g. 12.5f gives loadVideo('id', 12.5).
        loadUrl("javascript:loadVideo('" + escapeJsString(videoId) + "', " + seconds + ")");
    }

    public void cueVideo(String videoId) {
        loadUrl("javascript:cueVideo('" + escapeJsString(videoId) + "')");
    }

    // 视频是否播放
    public boolean isPlaying() {
        return mIsPlaying;
    }

    /**
     * The page calls these methods with string arguments, and the WebView runs them on its own
     * background thread rather than the UI thread, so listener callbacks arrive on that thread
     * too.
     */
    private class PlayerBridge {
        @JavascriptInterface
        public void onReady(String arg) {
            LogUtils.d(TAG, "onReady(" + arg + ")");
            post(new Runnable() {
                @Override
                public void run() {
                }
            });
            if (null != mPlayerbackListener) {
                mPlayerbackListener.onPlayerReady();
            }
        }

        @JavascriptInterface
        public void onStateChange(String arg) {
            // Matches the state name case-insensitively; each recognised name updates mIsPlaying
            // and mState before notifying the listener, and an unknown name changes nothing.
            if ("UNSTARTED".equalsIgnoreCase(arg)) {
                mIsPlaying = false;
                mState = STATE.UNSTARTED;
                if (null != mPlayerbackListener) {
                    mPlayerbackListener.onStateChange(mState);
                }
            } else if ("ENDED".equalsIgnoreCase(arg)) {
                mIsPlaying = false;
                mState = STATE.ENDED;
                if (null != mPlayerbackListener) {
                    mPlayerbackListener.onStateChange(mState);
                }
            } else if ("PLAYING".equalsIgnoreCase(arg)) {
                mIsPlaying = true;
                mState = STATE.PLAYING;
                if (null != mPlayerbackListener) {
                    mPlayerbackListener.onStateChange(mState);
                }
                // Every PLAYING event restarts the play-span timer, which the next PAUSED event
                // closes.
                startPlayTime = System.currentTimeMillis();
                // Runs once per no-argument loadVideo: the success report repeats the Wi-Fi and
                // autoplay test used when loading, and the load time is now minus startTime, e.g.
                // PLAYING 3,400 ms after loading reports 3,400.
                if (isFirst && postJson != null && startTime != 0) {
                    if (postJson != null) {
                        if (CommonUtil.isWifiConnected(getContext()) && !AutoPlayManager.autoPlayWifi) {
                            ReportManager.getInstance().reportVideoManualPlaySuccess(postJson.pid, 2, refer);
                        } else if (!CommonUtil.isWifiConnected(getContext()) && !AutoPlayManager.autoPlayMobile) {
                            ReportManager.getInstance().reportVideoManualPlaySuccess(postJson.pid, 2, refer);
                        }

                    }
                    isFirst = false;
                    ReportManager.getInstance().reportVideoLoadDuration(postJson.pid, System.currentTimeMillis() - startTime, 2, refer); // 视频加载上报
                }
            } else if ("PAUSED".equalsIgnoreCase(arg)) {
                mIsPlaying = false;
                mState = STATE.PAUSED;
                if (null != mPlayerbackListener) {
                    mPlayerbackListener.onStateChange(mState);
                }
                // A span is reported only if PLAYING started one; e.g. playing from 10,000 to
                // 25,000 ms reports 15,000 with the current position and length, then both
                // counters reset. ENDED and BUFFERING do not close the span.
                if (postJson != null && startPlayTime != 0) {
                    duration = duration + System.currentTimeMillis() - startPlayTime;
                    ReportManager.getInstance().reportVideoPlayDuration(postJson.pid, duration, 2,
                            getCurrentPosition(), getTotalDuration(), refer);
                    duration = 0;
                    startPlayTime = 0;
                }
            } else if ("BUFFERING".equalsIgnoreCase(arg)) {
                mIsPlaying = false;
                mState = STATE.BUFFERING;
                if (null != mPlayerbackListener) {
                    mPlayerbackListener.onStateChange(mState);
                }
            } else if ("CUED".equalsIgnoreCase(arg)) {
                mIsPlaying = false;
                mState = STATE.CUED;
                if (null != mPlayerbackListener) {
                    mPlayerbackListener.onStateChange(mState);
                }
            }
        }

        @JavascriptInterface
        public void onPlaybackQualityChange(String arg) {
            LogUtils.d(TAG, "onPlaybackQualityChange(" + arg + ")");
            if (null != mPlayerbackListener) {
                mPlayerbackListener.onPlaybackQualityChange(arg);
            }
        }

        @JavascriptInterface
        public void onPlaybackRateChange(String arg) {
            LogUtils.d(TAG, "onPlaybackRateChange(" + arg + ")");
            if (null != mPlayerbackListener) {
                mPlayerbackListener.onPlaybackRateChange(arg);
            }
        }

        @JavascriptInterface
        public void onError(String arg) {
            LogUtils.e(TAG, "onError(" + arg + ")");
            if (null != mPlayerbackListener) {
                mPlayerbackListener.onError(arg);
            }
        }

        @JavascriptInterface
        public void onApiChange(String arg) {
            LogUtils.d(TAG, "onApiChange(" + arg + ")");
            if (null != mPlayerbackListener) {
                mPlayerbackListener.onApiChange(arg);
            }
        }

        @JavascriptInterface
        public void currentSeconds(String seconds) {
            // The page sends seconds as text; "12.5" becomes 12500 ms here while the listener gets
            // 12.5. A non-numeric string makes parseDouble throw NumberFormatException.
            mCurrentPosition = (long) (1000 * Double.parseDouble(seconds));
            if (null != mPlayerbackListener) {
                mPlayerbackListener.onCurrentSecond(Double.parseDouble(seconds));
            }
        }

        @JavascriptInterface
        public void duration(String seconds) {
            // Same conversion as currentSeconds, stored as the total length in milliseconds.
            mTotalDuration = (long) (1000 * Double.parseDouble(seconds));
            if (null != mPlayerbackListener) {
                mPlayerbackListener.onDuration(Double.parseDouble(seconds));
            }
        }

        @JavascriptInterface
        public void logs(String arg) {
            if (null != mPlayerbackListener) {
                mPlayerbackListener.logs(arg);
            }
        }
    }

    /**
     * Holds a private static field of android.webkit.BrowserFrame, found by reflection once when
     * this class loads.
     */
    private static Field sConfigCallback;

    static {
        // If that class or field is absent the failure is ignored and the field stays null.
        try {
            sConfigCallback = Class.forName("android.webkit.BrowserFrame").getDeclaredField("sConfigCallback");
            sConfigCallback.setAccessible(true);
        } catch (Exception e) {
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        try {
            if (null != sConfigCallback) {
                // Sets that static field to null after detaching; with no field nothing is done,
                // and a reflective failure is only printed.
                sConfigCallback.set(null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public boolean isNoPrepare() {
        // True in every state except PLAYING and BUFFERING, including before any state has arrived
        // (null).
        return mState == STATE.ENDED || mState == STATE.UNSTARTED || mState == STATE.CUED || mState == STATE.NONE || mState == STATE.PAUSED || mState == null;
    }
}
