/*
 * Hosts one shared web view taken from WebViewInstance, loads a link into it and resizes it to the
 * page's content height. On creation the view moves the shared web view out of any earlier parent
 * into itself and registers as its client and height listener. After onPageFinished, a 200 ms
 * delay runs updateWebViewLayout, which asks the page for document.body.offsetHeight if the web
 * view still has zero height. The answer comes back through onGetHeight, and runnableHeight
 * applies it and asks again up to three more times, one second apart. destroy cancels the pending
 * runnables and blanks the web view.
 */
package com.galmevo.bts.ui.post.detail;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.FrameLayout;

import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.post.event.LoadRealCompleteEvent;
import com.galmevo.bts.utils.FileEx;
import com.galmevo.bts.utils.LogUtils;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.utils.WebViewClientIntertface;
import com.galmevo.bts.utils.WebViewHeightIntertface;
import com.galmevo.bts.utils.WebViewInstance;
import com.galmevo.bts.webview.BHWebView;

import org.greenrobot.eventbus.EventBus;

import skin.support.SkinCompatManager;

public class LinkCacheContentView extends FrameLayout implements WebViewClientIntertface, WebViewHeightIntertface {
    private static String networkJS;
    /**
     * Latest height reported by the page. runnableHeight applies it as a dp value.
     */
    private int mHeight;
    private String mUserAgent;
    private PostJson mPost;
    private LoadCompleteListener mLoadCompleteListener;
    /**
     * Set to the screen width in buildWebView and used for every layout of the web view.
     */
    public int mWebWiewWidth;
    private BHWebView mWebView;
    private String mWeixinWebPageInjector;

    private String getHeightJs = "document.body.offsetHeight";
    /**
     * Runs in the page a call to mobile.onGetWebContentHeight, passing the height expression both
     * as text and as its evaluated value.
     */
    final String js = "javascript:" + "mobile.onGetWebContentHeight(\"" + getHeightJs + "\"," + getHeightJs + ")";

    /**
     * Height last applied to the layout. It starts at 0, so a reported height of 0 causes no
     * relayout and no event.
     */
    private int lastHeight;

    public LinkCacheContentView(Context context) {
        super(context);
        init(context);
    }

    public LinkCacheContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LinkCacheContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        // Loads the injector script from assets once for each view instance.
        mWeixinWebPageInjector = FileEx.loadFromAssets(context.getAssets(), "weixin_webpage_injector.js", "UTF-8");

        buildWebView(context);
    }

    private void buildWebView(Context context) {
        // There is one shared web view, and a view can have only one parent. Its old parent is
        // therefore cleared before addView; this removes every child of that parent, not just the
        // web view.
        mWebView = WebViewInstance.getInstance().getWebView();
        WebViewInstance.getInstance().setClientListener(this, this);
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(OVER_SCROLL_NEVER);

        mWebWiewWidth = UIUtils.getScreenWidth();
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mWebWiewWidth,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        ViewGroup webParent = (ViewGroup) mWebView.getParent();
        if (webParent != null) {
            webParent.removeAllViews();
        }
        addView(mWebView, params);
    }

    private void updateWebViewLayout(boolean result) {
        if (mWebView != null) {
            // On success with a still-unmeasured web view, the height query is scheduled after one
            // second. In every other case LoadRealCompleteEvent is posted right away.
            if (result && mWebView.getHeight() == 0) {
                String js = "javascript:" + "mobile.onGetWebContentHeight(\"" + getHeightJs + "\"," + getHeightJs + ")";
                postDelayed(runnable, 1000);
            } else {
                EventBus.getDefault().post(new LoadRealCompleteEvent());
            }
        }
    }


    public void load(String url, PostJson post, LoadCompleteListener loadCompleteListener) {
        mWebView.loadUrl(url);
        mPost = post;
        mLoadCompleteListener = loadCompleteListener;
    }

    public void destroy() {
        // Removing all three runnables stops the cycle of height queries and relayouts.
        removeCallbacks(runnable);
        removeCallbacks(runnableFinish);
        removeCallbacks(runnableHeight);
        WebViewInstance.getInstance().clear();
        if (null != mWebView) {
            ViewGroup parent = (ViewGroup) mWebView.getParent();
            if (parent != null) {
                parent.removeAllViews();
            }
            // Loading about:blank stops the current page; any exception from these calls is
            // ignored.
            try {
                mWebView.removeAllViews();
                mWebView.loadUrl("about:blank");
            } catch (Exception e) {

            }

        }
    }

    private void handlePageFailed() {

        if (mWebView != null) {
            // Failure posts LoadRealCompleteEvent first and then tells the listener false.
            updateWebViewLayout(false);
            if (mLoadCompleteListener != null) {
                mLoadCompleteListener.onLinkPostLoadComplete(false);
            }
        }

    }

    /**
     * Shared by every query round and never reset, so one view makes at most three follow-up
     * queries in its lifetime.
     */
    private int count;
    Runnable runnableHeight = new Runnable() {

        @Override
        public void run() {
            if (mWebView != null) {
                // Example: mHeight is 800 and lastHeight is 0, so the web view gets height
                // dpToPx(800) and the event is posted. A second report of 800 changes nothing.
                if (mHeight != lastHeight) {
                    lastHeight = mHeight;
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(
                            mWebWiewWidth, UIUtils.dpToPx(mHeight));
                    mWebView.setLayoutParams(params);
                    EventBus.getDefault().post(new LoadRealCompleteEvent());
                }
                if (count < 3) {
                    LogUtils.i("testlog", count + "");
                    count++;
                    postDelayed(runnable, 1000);
                }
            }
        }
    };
    Runnable runnable = new Runnable() {

        @Override
        public void run() {
            if (mWebView != null) {
                mWebView.loadUrl(js);
            }
        }
    };
    Runnable runnableFinish = new Runnable() {

        @Override
        public void run() {
            handlePageComplete();
        }
    };

    private void handlePageComplete() {
        updateWebViewLayout(true);
    }

    private void processClickAction(String url) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

    }

    @Override
    public void onGetHeight(int height) {
        mHeight = height;
        // The layout change is posted to this view's message queue instead of running inside the
        // callback.
        post(runnableHeight);
    }

    @Override
    public void onPageFinished() {
        if (mWebView != null) {
            // Sets the body's height to auto before the page is measured, so offsetHeight follows
            // the content.
            mWebView.loadUrl("javascript:document.body.setAttribute('style', 'height:auto;')");

            // The height query starts 200 ms later, but the listener is told of success at once,
            // before any height is known.
            postDelayed(runnableFinish, 200);
            if (mLoadCompleteListener != null) {
                mLoadCompleteListener.onLinkPostLoadComplete(true);
            }
        }
    }

    @Override
    public void onReceivedError() {
        handlePageFailed();
    }


    @Override
    public void onReceivedSslError() {
    }

    private void initLocalJsContent() {
        if (SkinCompatManager.getInstance().isNightMode()) {
            // Night mode puts the IS_NIGHT_MODE flag in front of the stored script itself, not in
            // front of a copy.
            mWeixinWebPageInjector = "var IS_NIGHT_MODE = true;" + mWeixinWebPageInjector;
        }
        mWebView.loadUrl("javascript:" + mWeixinWebPageInjector);
    }

    /**
     * Receives true from onPageFinished and false from handlePageFailed.
     */
    public interface LoadCompleteListener {
        void onLinkPostLoadComplete(boolean result);
    }
}
