package com.galmevo.bts.utils;

import android.net.http.SslError;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;

import cn.galbelor.appbase.BaseApplication;
import cn.melsania.jsbridge.WebInit;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.galmevo.bts.webview.BHWebView;

/**
 * One BHWebView shared by every link post view, built once on the application context. Its page
 * events go to the client listener set last, and the page's "mobile" JS interface hands its
 * content height to the height listener.
 */
public class WebViewInstance {

    private static WebViewInstance instance;

    private BHWebView mWebView;
    private WebViewClientIntertface mClientListener;
    private WebViewHeightIntertface mHeightListener;

    public static WebViewInstance getInstance() {
        if (instance == null) {
            instance = new WebViewInstance();
        }
        return instance;
    }

    public BHWebView getWebView() {
        if (mWebView == null) {
            mWebView = new BHWebView(BaseApplication.getAppContext());
            WebInit.init(mWebView, null, Util.getAppVersionName(BaseApplication.getAppContext()));
            mWebView.setWebViewClient(new InstanceWebViewClient(mWebView));
            // The name "mobile" is the object the height script calls.
            mWebView.addJavascriptInterface(new Mobile(), "mobile");
        }
        return mWebView;
    }

    public void setClientListener(WebViewClientIntertface clientListener, WebViewHeightIntertface heightListener) {
        mClientListener = clientListener;
        mHeightListener = heightListener;
    }

    /**
     * Drops the listeners so a released view gets no more callbacks; the WebView itself is kept
     * for the next user.
     */
    public void clear() {
        mClientListener = null;
        mHeightListener = null;
    }

    class InstanceWebViewClient extends BridgeWebViewClient {

        public InstanceWebViewClient(BridgeWebView webView) {
            super(webView);
        }

        @Override
        public void onPageFinished(WebView view, String url) {
            super.onPageFinished(view, url);
            if (mClientListener != null) {
                mClientListener.onPageFinished();
            }
        }

        @Override
        public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
            super.onReceivedError(view, errorCode, description, failingUrl);
            if (mClientListener != null) {
                mClientListener.onReceivedError();
            }
        }

        @Override
        public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error) {
            handler.cancel();
            if (mClientListener != null) {
                mClientListener.onReceivedSslError();
            }
        }
    }

    public class Mobile {
        //由页面JS回传内容高度
        @JavascriptInterface
        public void onGetWebContentHeight(String unused, int height) {
            WebViewHeightIntertface heightListener = mHeightListener;
            if (heightListener != null) {
                heightListener.onGetHeight(height);
            }
        }
    }
}
