package cn.melsania.jsbridge;

import android.webkit.WebChromeClient;
import android.webkit.WebSettings;

import com.github.lzyzsd.jsbridge.BridgeWebView;

/**
 * Common set-up of the app's bridge web views: JavaScript and DOM storage on, and the app version
 * appended to the user agent so pages can tell the app and its version. A chrome client, when
 * given (such as an XCWebChromeClient), is installed on the view.
 */
public class WebInit {

    public static void init(BridgeWebView webView, WebChromeClient chromeClient, String appVersion) {
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        settings.setUserAgentString(settings.getUserAgentString() + " ScoreApp/" + appVersion);
        if (chromeClient != null) {
            webView.setWebChromeClient(chromeClient);
        }
    }
}
