/*
 * Embeds a bridge-enabled web view that loads a link post's URL and then sizes itself to the
 * height the page reports. When a page finishes, the client sets the body height to auto, waits
 * 200 ms and starts a height query. The page answers through the "mobile" interface with
 * document.body.offsetHeight, and runnableHeight applies that value as dp and queries again at
 * one-second intervals a limited number of times. Layout changes and failures are announced with
 * LoadRealCompleteEvent on the default EventBus, while the caller's listener is told on each
 * finish or error. destroy() cancels the three pending runnables before blanking the page.
 */
package com.galmevo.bts.ui.post.detail;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.widget.FrameLayout;

import cn.melsania.jsbridge.WebInit;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.galmevo.bts.R;
import com.galmevo.bts.json.post.PostJson;
import com.galmevo.bts.ui.post.event.LoadRealCompleteEvent;
import com.galmevo.bts.utils.FileEx;
import com.galmevo.bts.utils.LogUtils;
import com.galmevo.bts.utils.UIUtils;
import com.galmevo.bts.webview.BHWebView;

import org.greenrobot.eventbus.EventBus;

import skin.support.SkinCompatManager;

public class LinkPostContentView extends FrameLayout {
    private BHWebView mWebView;
    private String getHeightJs = "document.body.offsetHeight";
    /**
     * Script URL that calls back into the "mobile" interface, passing the height expression as
     * text and its evaluated value as the number; runnable loads it to query the height.
     */
    final String js = "javascript:mobile.onGetWebContentHeight(\"" + getHeightJs + "\"," + getHeightJs +")";
    private LoadCompleteListener mLoadCompleteListener;
    private PostJson mPost;
    private String mWeixinWebPageInjector;
    private static String networkJS;
    private String mUserAgent;
    /**
     * Last height reported by the page, treated as dp; it is written from the JavaScript bridge
     * thread and read by runnableHeight on the UI thread.
     */
    private int mHeight;
    /**
     * Width in pixels, set to the screen width when the view is built and reused each time the
     * height is changed.
     */
    public int mWebWiewWidth;
    /**
     * Height last applied to the layout; a repeated report with the same value skips relayout and
     * the event, and since it starts at 0 a report of 0 changes nothing.
     */
    private int lastHeight;
    /**
     * Follow-up height queries scheduled so far; capped at 3 and never reset, so each instance
     * re-queries at most three times over its life.
     */
    private int count;

    public interface LoadCompleteListener {
        void onLinkPostLoadComplete(boolean isSuccess);
    }

    public LinkPostContentView(Context context) {
        super(context);
        init(context);
    }

    public LinkPostContentView(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public LinkPostContentView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        mWeixinWebPageInjector = FileEx.loadFromAssets(context.getAssets(), "weixin_webpage_injector.js", "UTF-8");
        buildWebView(context);
    }

    private void buildWebView(Context context) {
        // Inflated without a parent, so its layout params come from the FrameLayout.LayoutParams
        // added below.
        mWebView = (BHWebView) LayoutInflater.from(context).inflate(R.layout.webview,null);
        mWebView.setWebViewClient(new MyWebViewClient(mWebView));
        setHorizontalScrollBarEnabled(false);
        setVerticalScrollBarEnabled(false);
        setOverScrollMode(View.OVER_SCROLL_NEVER);
        WebInit.init(mWebView, null,"1.1.6");
        // The name must match "mobile" in js, because that script calls onGetWebContentHeight on
        // this object.
        mWebView.addJavascriptInterface(new Mobile(),"mobile");
        mWebWiewWidth = UIUtils.getScreenWidth();
        // Width is fixed to the screen and height wraps until runnableHeight sets an explicit
        // height.
        FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mWebWiewWidth, ViewGroup.LayoutParams.WRAP_CONTENT);
        addView(mWebView,params);
    }

    /**
     * Schedules the height query one second later only for a successful load whose view has not
     * been laid out yet (height 0); otherwise the current layout is announced at once.
     */
    private void updateWebViewLayout(boolean isSuccess) {
        if (mWebView != null){
            if (isSuccess && mWebView.getHeight() == 0) {
                String js = "javascript:mobile.onGetWebContentHeight(\"" + getHeightJs + "\"," + getHeightJs +")";
                postDelayed(runnable,1000);
            } else {
                EventBus.getDefault().post(new LoadRealCompleteEvent());
            }
        }
    }

    /**
     * The post and listener are kept in fields so the client callbacks, which fire after loading
     * has started, can reach them.
     */
    public void load(String url, PostJson data,LoadCompleteListener listener) {
        mWebView.loadUrl(url);
        mPost = data;
        mLoadCompleteListener = listener;
    }

    public void destroy() {
        // Cancels every scheduled runnable first so none of them touches the web view after it has
        // been blanked.
        removeCallbacks(runnable);
        removeCallbacks(runnableFinish);
        removeCallbacks(runnableHeight);
        //先移除，再释放
        if (mWebView != null){
            // Failures during teardown are ignored so destroy() always returns normally.
            try {
                mWebView.removeAllViews();
                mWebView.loadUrl("about:blank");
            } catch (Exception e) {

            }
        }
    }

    /**
     * errorCode and description are not used; updateWebViewLayout(false) already posts
     * LoadRealCompleteEvent and this method posts it again, so subscribers get two events per
     * failure.
     */
    private void handlePageFailed(int errorCode, String description) {
        if (mWebView != null) {
            updateWebViewLayout(false);
            if (mLoadCompleteListener != null){
                // The listener receives true here, the same value as a finished load, so
                // PostWebHolder does not hide the view.
                mLoadCompleteListener.onLinkPostLoadComplete(true);
            }
            EventBus.getDefault().post(new LoadRealCompleteEvent());
        }
    }


    private void handlePageComplete() {
        updateWebViewLayout(true);
    }

    class MyWebViewClient extends BridgeWebViewClient {

        public MyWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mWebView != null) {
                // Setting the body height to auto makes offsetHeight follow the content; the 200
                // ms delay lets that style apply before the height is queried.
                mWebView.loadUrl("javascript:document.body.setAttribute('style', 'height:auto;')");
                postDelayed(runnableFinish,200);
                if (mLoadCompleteListener != null){
                    mLoadCompleteListener.onLinkPostLoadComplete(true);
                }
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            // Every reported error goes through handlePageFailed.
            handlePageFailed(errorCode, description);
        }

        //证书错误时只提示并取消，不继续加载
        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // The dialog uses the web view's context and offers only a cancel button, so the
            // handler stays pending until that button is pressed.
            AlertDialog.Builder builder = new AlertDialog.Builder(view.getContext());
            builder.setMessage("SSL Certificate error.");
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            AlertDialog dialog = builder.create();
            dialog.show();
        }
    }

    private void processClickAction(String src) {
        if (TextUtils.isEmpty(src)){

        }
    }

    /**
     * Object exposed to page script as "mobile"; its method is called off the UI thread, so the
     * layout work is handed to runnableHeight through post().
     */
    public class Mobile {
        //由页面JS回传内容高度
        @JavascriptInterface
        public void onGetWebContentHeight(String unused, int height){
            // The first string argument is ignored; only the numeric height is used.
            mHeight = height;
            post(runnableHeight);
        }
    }

    //按回传高度调整WebView，并再次查询高度，最多3次
    Runnable runnableHeight = new Runnable() {
        @Override
        public void run() {
            if (mWebView != null) {
                // Example: a report of 800 sets the height to dpToPx(800), 2400 px at density 3,
                // and stores 800, so a later report of 800 only schedules another query.
                if (mHeight != lastHeight) {
                    lastHeight = mHeight;
                    FrameLayout.LayoutParams params = new FrameLayout.LayoutParams(mWebWiewWidth, UIUtils.dpToPx(mHeight));
                    mWebView.setLayoutParams(params);
                    EventBus.getDefault().post(new LoadRealCompleteEvent());
                }
                // With count starting at 0, the first three reports each schedule another query
                // and the fourth does not, so at most four reports are acted on for a view.
                if (count < 3){
                    LogUtils.i("testlog",count+"");
                    count++;
                    postDelayed(runnable,1000);
                }
            }
        }
    };

    /**
     * Evaluates js in the page, which leads to a Mobile.onGetWebContentHeight call.
     */
    Runnable runnable = new Runnable() {
        @Override
        public void run() {
            if (mWebView != null) {
                mWebView.loadUrl(js);
            }
        }
    };

    /**
     * Runs 200 ms after onPageFinished and treats the load as successful.
     */
    Runnable runnableFinish = new Runnable() {
        @Override
        public void run() {
            handlePageComplete();
        }
    };

    /**
     * Prepends a night-mode flag to the injector script when the skin is in night mode, then runs
     * the script in the page.
     */
    private void initLocalJsContent() {
        if (SkinCompatManager.getInstance().isNightMode()) {
            mWeixinWebPageInjector = "var IS_NIGHT_MODE = true;" + mWeixinWebPageInjector;
        }
        mWebView.loadUrl("javascript:" + mWeixinWebPageInjector);
    }

}
