/*
 * Hosts a bridged WebView that loads the URL passed in the launching intent, with a progress bar,
 * an option button and a close button in the top bar. The optional "path" extra changes back
 * handling: when it is set, back closes the screen, and when it is absent, back walks the WebView
 * history. EventBus subscribers change the top bar from page events while the screen is resumed,
 * pass socket data into the page through the "WSData" handler and tell the WebView about login
 * changes. onResume and onPause add and remove the WebView's current socket subscription, so it
 * stays active only while the screen is in front.
 */
package com.galmevo.bts.webview;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.OnClick;

import cn.melsania.jsbridge.WebInit;

import com.alibaba.fastjson.JSON;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.galmevo.bts.R;
import com.galmevo.bts.event.UpdateWebNavEvent;
import com.galmevo.bts.event.UpdateWebTitleEvent;
import com.galmevo.bts.socket.ConnectionManager;
import com.galmevo.bts.socket.event.WSJSEvent;
import com.galmevo.bts.ui.auth.LoginStateChangeEvent;
import com.galmevo.bts.ui.base.BaseActivity;
import com.galmevo.bts.utils.OpenActivityUtils;

import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class WebActivity extends BaseActivity {

    /**
     * Extra key for the page URL; the "path" extra uses a literal key instead.
     */
    public static final String INTENT_URL = "url";
    @BindView(R.id.back)
    ImageView back;
    @BindView(R.id.tv_title)
    TextView tv_title;
    @BindView(R.id.tv_option)
    TextView tv_option;
    @BindView(R.id.webview)
    BHWebView webView;
    @BindView(R.id.iv_close)
    ImageView iv_close;
    private String mUrl;
    private boolean canGoback;

    private String path;

    /**
     * Opens without a path, so the close button shows at once and back walks the page history.
     */
    public static void open(Context context, String url) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(INTENT_URL, url);
        context.startActivity(intent);
    }

    public static void open(Context context, String url, String path) {
        Intent intent = new Intent(context, WebActivity.class);
        intent.putExtra(INTENT_URL, url);
        intent.putExtra("path", path);
        context.startActivity(intent);
    }

    @Override
    protected int getLayoutResId() {
        return R.layout.activity_web;
    }

    @Override
    protected void initViews() {
        mUrl = getIntent().getStringExtra(INTENT_URL);
        path = getIntent().getStringExtra("path");
        // The path is handed to the WebView before WebInit and the clients are set up.
        webView.path = path;
        // The close button starts visible only when no path was given; later navigation can still
        // reveal it.
        if (TextUtils.isEmpty(path)) {
            iv_close.setVisibility(View.VISIBLE);
        }
        WebInit.init(webView, null, "1.1.6");
        BHChromeClient webChromeClient = new BHChromeClient() {
            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // Progress is forwarded before super so the bar tracks every load, including
                // redirects inside the page.
                setMyProgress(newProgress);
                super.onProgressChanged(view, newProgress);
            }
        };
        BridgeWebViewClient webViewClient = new BridgeWebViewClient(webView) {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                if (!url.startsWith("pivochain://")) {
                    //处理内部页面返回按钮的问题
                    canGoback = true;
                    iv_close.setVisibility(View.VISIBLE);
                }
                // Delegating to super keeps the bridge client's own handling of its URLs.
                return super.shouldOverrideUrlLoading(view, url);
            }
        };
        /***** 此处用于WebView配置 *****/
        webView.setWebViewClient(webViewClient);
        webView.setWebChromeClient(webChromeClient);
        webView.loadUrl(mUrl);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // A subscription type of 0 means the page has no socket subscription, so nothing is added.
        if (webView.getCurSubType() != 0){
            ConnectionManager.instance().addSub(webView.getCurSubType(),webView.getWsArgs());
        }
        // Sent on every resume, including the first, so the page learns each time it becomes
        // visible.
        webView.callHandler("webWillAppear",null,null);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Mirrors the add in onResume, so a paused screen does not keep the socket subscription.
        if (webView.getCurSubType() != 0){
            ConnectionManager.instance().removeSub(webView.getCurSubType());
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateNav(final UpdateWebNavEvent event) {
        // Events that arrive while the screen is not resumed are dropped, so a screen in the
        // background does not change its bar.
        if (event.jsSetBtn != null && isResume) {
            if (!TextUtils.isEmpty(event.jsSetBtn.text)) {
                tv_option.setVisibility(View.VISIBLE);
                tv_option.setText(event.jsSetBtn.text);
                // The listener reads the scheme from this event at click time; each later event
                // replaces both text and listener.
                tv_option.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        Uri uri = Uri.parse(event.jsSetBtn.scheme);
                        OpenActivityUtils.handleUri(WebActivity.this, uri, false);
                    }
                });
            } else {
                // An event whose button text is empty hides the option button.
                tv_option.setVisibility(View.GONE);
            }

        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void updateTitle(final UpdateWebTitleEvent event) {
        if (event.jsSetTitle != null && isResume && !TextUtils.isEmpty(event.jsSetTitle.text)) {
            tv_title.setText(event.jsSetTitle.text);
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void loginStateChange(LoginStateChangeEvent event) {
        webView.loginSuccess();
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void wsData(WSJSEvent event) {
        if (event != null) {
            // The whole event is serialized with fastjson and passed to the page as one JSON
            // string.
            webView.callHandler("WSData", JSON.toJSONString(event), null);
        }
    }

    @OnClick({R.id.back, R.id.iv_close})
    public void onClick(View view) {
        // The back arrow goes through onBackPressed and its history rules; the close icon always
        // finishes.
        switch (view.getId()) {
            case R.id.back:
                onBackPressed();
                break;
            case R.id.iv_close:
                finish();
                break;
        }
    }

    @Override
    protected void onDestroy() {
        // The WebView is destroyed before super.onDestroy, and only if view binding set it.
        if (webView != null) webView.destroy();
        super.onDestroy();
    }

    @Override
    public void onBackPressed() {
        // When a path was given, back closes the screen even if the WebView has history.
        if (!TextUtils.isEmpty(path)) {
            finish();
        } else {
            if (webView.canGoBack()) {
                webView.goBack();
                if (webView.canGoBack()) {

                }
            } else {
                finish();
            }
        }
    }

    @BindView(R.id.webViewProgress)
    ProgressBar webViewProgress;

    private int PROGRESS_MAX = 100;

    /**
     * A value of 100 or more hides the bar and resets it to 0; for example 45 shows the bar at 45,
     * and 100 hides it.
     */
    private void setMyProgress(int newProgress) {
        if (webViewProgress != null) {
            if (newProgress >= PROGRESS_MAX) {
                webViewProgress.setProgress(0);
                webViewProgress.setVisibility(View.GONE);
            } else {
                webViewProgress.setProgress(newProgress);
                webViewProgress.setVisibility(View.VISIBLE);
            }
        }
    }
}
