/*
 * Extends the WebView chrome client to hold the upload callback from the legacy file chooser until
 * onReceiveValue delivers a result. As loading nears completion, it also injects a bundled bridge
 * script into the page. Subclasses supply openFileContent.
 */
package cn.melsania.jsbridge;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.webkit.ConsoleMessage;
import android.webkit.JsResult;
import android.webkit.ValueCallback;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.github.lzyzsd.jsbridge.BridgeUtil;

public abstract class XCWebChromeClient extends WebChromeClient {


    public static final int REQUEST_CODE = 0x107;
    private static final String TAG = "XCWebChromeClient";

    private ValueCallback<Uri> mUploadMessage;
    private int count = 7;

    @Override
    public boolean onConsoleMessage(ConsoleMessage consoleMessage) {
        return super.onConsoleMessage(consoleMessage);
    }

    @Override
    public boolean onJsConfirm(WebView view, String url, String message, JsResult result) {
        return super.onJsConfirm(view, url, message, result);
    }

    @Override
    public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType, String capture) {
        openFileChooser(uploadMsg);
    }

    public void openFileChooser(ValueCallback<Uri> uploadMsg, String AcceptType) {
        openFileChooser(uploadMsg);
    }

    /**
     * Only the latest callback is kept; the two- and three-argument overloads forward here.
     */
    public void openFileChooser(ValueCallback<Uri> uploadMsg) {
        mUploadMessage = uploadMsg;
    }

    public void onReceiveValue(int resultCode, Intent intent) {
        Uri uri = null;
        if (mUploadMessage != null) {
            if (intent != null && resultCode == Activity.RESULT_OK) {
                uri = intent.getData();
            }
            // The callback is invoked even with null when the chooser is cancelled or returns no
            // data. It is then cleared so a later result cannot reach it again.
            mUploadMessage.onReceiveValue(uri);
            mUploadMessage = null;
        }
    }

    public abstract void openFileContent();

    @Override
    public void onProgressChanged(WebView view, int newProgress) {
        super.onProgressChanged(view, newProgress);
        if (newProgress > 70) {
            // count starts at 7, so the script loads on first reaching 80, 90 and 100; for
            // example, 85/10 = 8 > 7 raises count to 8. A jump straight from 75 to 100 loads it
            // only once, and one client loads it at most three times.
            if (newProgress / 10 > count) {
                count++;
                BridgeUtil.webViewLoadLocalJs(view, "PivochainJSBridge.min.js");
            }
        }
    }
}
