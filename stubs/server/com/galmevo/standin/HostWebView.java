package com.galmevo.standin;

import android.os.Handler;
import android.os.Looper;
import android.webkit.WebView;

import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowWebView;

import java.util.Map;

/**
 * The phone's WebView engine for page loads (Robolectric's WebView loads nothing and never ends a load): a
 * page the app loads (loadUrl, loadData, loadDataWithBaseURL) ends as on a phone, with the clients'
 * onPageStarted, progress 100 and onPageFinished on the main looper. A javascript: URL runs in the page shown
 * and loads no page; a null URL is ignored, as a phone's WebView does. Everything else is Robolectric's
 * ShadowWebView. Tests and AppShell use it through robolectric.properties.
 */
@Implements(WebView.class)
public class HostWebView extends ShadowWebView {

    @Implementation
    protected void loadUrl(String url, Map<String, String> headers) {
        if (url == null) {
            return;
        }
        super.loadUrl(url, headers);
        if (!url.startsWith("javascript:")) {
            finish(url);
        }
    }

    @Implementation
    protected void loadData(String data, String mimeType, String encoding) {
        super.loadData(data, mimeType, encoding);
        finish("data:" + mimeType + "," + data);
    }

    @Implementation
    protected void loadDataWithBaseURL(String baseUrl, String data, String mimeType, String encoding, String historyUrl) {
        super.loadDataWithBaseURL(baseUrl, data, mimeType, encoding, historyUrl);
        finish(baseUrl == null ? "about:blank" : baseUrl);
    }

    private void finish(String url) {
        WebView view = (WebView) realView;
        new Handler(Looper.getMainLooper()).post(() -> {
            if (getWebViewClient() != null) {
                getWebViewClient().onPageStarted(view, url, null);
            }
            if (getWebChromeClient() != null) {
                getWebChromeClient().onProgressChanged(view, 100);
            }
            if (getWebViewClient() != null) {
                getWebViewClient().onPageFinished(view, url);
            }
        });
    }
}
