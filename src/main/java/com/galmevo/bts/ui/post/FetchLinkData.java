/*
 * Loads a URL in an offscreen BridgeWebView, waits one second after each page finish, then runs
 * script that hands the page's HTML back through the java_obj interface. getSource parses that
 * HTML off the main thread with HtmlCleaner into a DOM and uses XPath to pick the title and the
 * first image source containing "http". The result is delivered on the main thread through
 * FetchDataCallback, and the callback is nulled after use. The caller constructs with a non-empty
 * URL and then calls fetch(). cancel() suppresses delivery but does not stop the load.
 */
package com.galmevo.bts.ui.post;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.http.SslError;
import android.text.Html;
import android.text.TextUtils;
import android.webkit.JavascriptInterface;
import android.webkit.SslErrorHandler;
import android.webkit.WebSettings;
import android.webkit.WebView;

import cn.melsania.jsbridge.WebInit;

import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.BridgeWebViewClient;
import com.galmevo.bts.bean.LinkResultData;
import com.galmevo.bts.utils.ToastUtil;

import java.util.concurrent.TimeUnit;

import javax.xml.xpath.XPath;
import javax.xml.xpath.XPathConstants;
import javax.xml.xpath.XPathFactory;

import org.htmlcleaner.CleanerProperties;
import org.htmlcleaner.DomSerializer;
import org.htmlcleaner.HtmlCleaner;
import org.htmlcleaner.TagNode;
import org.w3c.dom.Document;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

import rx.Observable;
import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;
import rx.schedulers.Schedulers;

public class FetchLinkData {

    private String url;

    private FetchDataCallback dataCallback;

    private Context mContext;

    /**
     * 标题 XPath 表达式
     */
    private String mTitleExp;

    /**
     * XPath selecting every src attribute of img elements under body; like mTitleExp it is set
     * only when the URL is non-empty.
     */
    private String mImgExp;

    @SuppressWarnings("unused")
    private String mDcpExp;
    /**
     * 取消操作，取消后不回调[dataCallback]的回调
     */
    private boolean isCancel;

    /**
     * One result object is filled in place by every getSource call, so a later parse that finds no
     * title or image keeps the earlier values.
     */
    private LinkResultData linkResultData = new LinkResultData();

    /**
     * With an empty URL the XPath fields stay null, which is harmless because fetch() returns
     * before anything reads them.
     */
    public FetchLinkData(String url, FetchDataCallback dataCallback, Context context) {
        this.url = url;
        this.dataCallback = dataCallback;
        this.mContext = context;
        if (!TextUtils.isEmpty(url)) {
            mTitleExp = "//title";
            mImgExp = "//body//img//@src";
            mDcpExp = "//body//p//text()";
        }
    }

    public void cancel() {
        isCancel = true;
    }

    @SuppressLint("JavascriptInterface")
    public void fetch() {
        // An empty URL only shows a toast; neither callback method is invoked.
        if (TextUtils.isEmpty(url)) {
            ToastUtil.showLENGTH_SHORT("url不能为空");
            return;
        }
        // A new view is created on each fetch and kept in the field so the subscriber can blank it
        // after parsing.
        webView = new BridgeWebView(mContext);
        WebInit.init(webView, null, "1.1.6");
        WebSettings webSettings = webView.getSettings();
        webSettings.setJavaScriptEnabled(true);

        webSettings.setUserAgentString("Mozilla/5.0 (Macintosh; Intel Mac OS X 10_13_3) " +
                "AppleWebKit/537.36 (KHTML, like Gecko) Chrome/64.0.3282.186 Safari/537.36");

        webView.setWebViewClient(new CustomWebViewClient(webView));

        // The name java_obj must match the script injected in CustomWebViewClient.onPageFinished.
        webView.addJavascriptInterface(new InJavaScriptLocalObj(), "java_obj");

        webView.loadUrl(url);
    }

    /**
     * Nulled after a successful delivery, or on error when not cancelled.
     */
    BridgeWebView webView;

    /*在js中调用window.java_obj.getSource(..)，该函数便会被执行*/
    public class InJavaScriptLocalObj {
        @SuppressLint("CheckResult")
        @JavascriptInterface
        public void getSource(final String html) {
            // Parsing runs on the IO scheduler and results are observed on the main thread. Any
            // exception reaches onError as a new, empty Exception, so the cause is only in the
            // printed stack trace.
            Observable.unsafeCreate(new Observable.OnSubscribe<LinkResultData>() {
                @Override
                public void call(Subscriber<? super LinkResultData> subscriber) {
                    try {
                        long start = System.currentTimeMillis();
                        InputSource inputSource = new InputSource(html);
                        //解析标题
                        HtmlCleaner cleaner = new HtmlCleaner();
                        TagNode node = cleaner.clean(html);
                        Document dom = new DomSerializer(new CleanerProperties()).createDOM(node);
                        XPathFactory xpf = XPathFactory.newInstance();
                        XPath path = xpf.newXPath();
                        String expression = mTitleExp;
                        NodeList nodeTitle = (NodeList) path.evaluate(expression, dom, XPathConstants.NODESET);
                        // 找到节点后对节点的具体处理
                        if (nodeTitle.getLength() > 0) {
                            linkResultData.title = Html.fromHtml(nodeTitle.item(0).getTextContent()).toString();
                        }

                        //解析配图集合
                        expression = mImgExp;
                        NodeList nodeImg = (NodeList) path.evaluate(expression, dom, XPathConstants.NODESET);
                        if (nodeImg.getLength() > 0) {
                            for (int x = 0; x < nodeImg.getLength(); x++) {
                                if (!nodeImg.item(x).getTextContent().isEmpty() && nodeImg.item(x).getTextContent().contains("http")) {
                                    linkResultData.imgUrl = Html.fromHtml(nodeImg.item(x).getTextContent()).toString();
                                    break;
                                }
                            }
                        }

                        subscriber.onNext(linkResultData);
                    } catch (Exception e) {
                        e.printStackTrace();
                        subscriber.onError(new Exception());
                    }
                }
            })
                    .subscribeOn(Schedulers.io())
                    .observeOn(AndroidSchedulers.mainThread())
                    .subscribe(new Subscriber<LinkResultData>() {
                        @Override
                        public void onCompleted() {

                        }

                        @Override
                        public void onError(Throwable e) {
                            // The page is blanked in both outcomes, even after cancel().
                            if (webView != null) {
                                webView.removeAllViews();
                                webView.loadUrl("about:blank");
                            }
                            // When cancelled, the callback and view fields are left untouched.
                            if (!isCancel) {
                                if (dataCallback != null) {
                                    dataCallback.fetchFailed();
                                    dataCallback = null;
                                }
                                webView = null;
                            }
                        }

                        @Override
                        public void onNext(LinkResultData linkResultData) {
                            if (webView != null) {
                                webView.removeAllViews();
                                webView.loadUrl("about:blank");
                            }
                            if (!isCancel) {
                                // Empty title falls back to the URL. Trimming happens before tabs
                                // and line breaks are removed, so "  News\n Today " becomes "News
                                // Today", and the result is cut to 100 characters.
                                if (TextUtils.isEmpty(linkResultData.title)) {
                                    linkResultData.title = url;
                                }
                                linkResultData.title = linkResultData.title.trim().replace("\t", "").replace("\n", "").replace("\r", "");
                                if (linkResultData.title.length() > 100) {
                                    linkResultData.title = linkResultData.title.substring(0, 100);
                                }
                                if (dataCallback != null) {
                                    dataCallback.fetchSuccess(linkResultData);
                                    dataCallback = null;
                                    // The view is released only when a callback was still present
                                    // to receive the result.
                                    webView = null;
                                }
                            }
                        }
                    });
        }

    }

    final class CustomWebViewClient extends BridgeWebViewClient {
        public CustomWebViewClient(BridgeWebView view) {
            super(view);
        }

        @Override
        public void onPageFinished(final WebView view, String url) {
            // The one-second delay gives page scripts time to run; the timer result is moved to
            // the main thread because WebView.loadUrl must be called there. Each onPageFinished
            // schedules its own extraction.
            Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<Long>() {
                @Override
                public void onCompleted() {

                }

                @Override
                public void onError(Throwable e) {

                }

                @Override
                public void onNext(Long aLong) {
                    // The html element's innerHTML is wrapped in head tags and passed as one
                    // string argument to getSource.
                    view.loadUrl("javascript:window.java_obj.getSource('<head>'+document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                }
            });
            super.onPageFinished(view, url);
        }

        @Override
        public void onReceivedSslError(WebView view, final SslErrorHandler handler, SslError error) {
            // The dialog has a single button, which cancels loading of the page.
            AlertDialog.Builder builder = new AlertDialog.Builder(webView.getContext());
            builder.setMessage("SSL Certificate error.");
            builder.setNegativeButton("cancel", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    handler.cancel();
                }
            });
            final AlertDialog dialog = builder.create();
            dialog.show();
        }
    }


    /**
     * Receives the outcome of one fetch on the main thread.
     */
    public interface FetchDataCallback {
        void fetchSuccess(LinkResultData linkResultData);

        void fetchFailed();
    }


}
