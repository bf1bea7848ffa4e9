/*
 * Extends the JsBridge web view with named native handlers that the loaded page calls with JSON
 * payload strings. Each handler parses its payload with fastjson into a small bean. It then does
 * one of these: replies through the CallBackFunction, opens a native screen, starts a send or view
 * intent, posts an EventBus event so the hosting screen can restyle its title bar, or uses shared
 * preferences and the web-socket subscription manager. Many handlers finish the hosting Activity
 * when closeCurrent is set, so the view needs an Activity context. Two pieces of state outlive a
 * call: the pending requestLoginInfo callback, answered by loginSuccess(), and the last socket
 * subscription, exposed through getters.
 */
package com.galmevo.bts.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;

import cn.galbelor.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.github.lzyzsd.jsbridge.BridgeHandler;
import com.github.lzyzsd.jsbridge.BridgeWebView;
import com.github.lzyzsd.jsbridge.CallBackFunction;
import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.api.ServerHelper;
import com.galmevo.bts.api.pay.PayService;
import com.galmevo.bts.bean.data.JSBrowseImages;
import com.galmevo.bts.bean.data.JSCheck;
import com.galmevo.bts.bean.data.JSCopy;
import com.galmevo.bts.bean.data.JSEventReport;
import com.galmevo.bts.bean.data.JSGlobalShare;
import com.galmevo.bts.bean.data.JSInvite;
import com.galmevo.bts.bean.data.JSOpenCoinExchange;
import com.galmevo.bts.bean.data.JSOpenCoinWalletDetail;
import com.galmevo.bts.bean.data.JSOpenCreatePost;
import com.galmevo.bts.bean.data.JSOpenFixture;
import com.galmevo.bts.bean.data.JSOpenLeague;
import com.galmevo.bts.bean.data.JSOpenPage;
import com.galmevo.bts.bean.data.JSOpenPlayer;
import com.galmevo.bts.bean.data.JSOpenPost;
import com.galmevo.bts.bean.data.JSOpenSearch;
import com.galmevo.bts.bean.data.JSOpenShare;
import com.galmevo.bts.bean.data.JSOpenTag;
import com.galmevo.bts.bean.data.JSOpenTeam;
import com.galmevo.bts.bean.data.JSOpenUser;
import com.galmevo.bts.bean.data.JSOpenWallet;
import com.galmevo.bts.bean.data.JSOpenWindow;
import com.galmevo.bts.bean.data.JSSetBtn;
import com.galmevo.bts.bean.data.JSSetGetDB;
import com.galmevo.bts.bean.data.JSSetNavTitle;
import com.galmevo.bts.bean.data.JSSetTitle;
import com.galmevo.bts.bean.data.JSSubService;
import com.galmevo.bts.bean.data.JSToast;
import com.galmevo.bts.bean.data.JSUpdate;
import com.galmevo.bts.event.UpdateWebNavEvent;
import com.galmevo.bts.event.UpdateWebNavStyleEvent;
import com.galmevo.bts.event.UpdateWebTitleEvent;
import com.galmevo.bts.json.config.UpdateJson;
import com.galmevo.bts.json.pay.PayOrderDetailJson;
import com.galmevo.bts.socket.BHWebSocketClient;
import com.galmevo.bts.socket.ConnectionManager;
import com.galmevo.bts.ui.auth.LoginActivity;
import com.galmevo.bts.ui.auth.LoginSuccessCallback;
import com.galmevo.bts.ui.fixture.FixtureDetailActivity;
import com.galmevo.bts.ui.fixture.LeagueDetailActivity;
import com.galmevo.bts.ui.fixture.PlayerDetailActivity;
import com.galmevo.bts.ui.fixture.TeamDetailActivity;
import com.galmevo.bts.ui.mediabrowse.MediaBrowseActivity;
import com.galmevo.bts.ui.member.MemberDetailActivity;
import com.galmevo.bts.ui.post.create.PostCreateImageActivity;
import com.galmevo.bts.ui.post.create.PostCreateLinkActivity;
import com.galmevo.bts.ui.post.create.PostCreateTextActivity;
import com.galmevo.bts.ui.post.create.PostCreateVideoActivity;
import com.galmevo.bts.ui.post.create.PostCreateVoteActivity;
import com.galmevo.bts.ui.post.detail.PostDetailActivity;
import com.galmevo.bts.ui.search.SearchActivity;
import com.galmevo.bts.ui.tagdetail.TagDetailActivity;
import com.galmevo.bts.ui.wallet.MyPVTPActivity;
import com.galmevo.bts.ui.wallet.MyPowerWalletActivity;
import com.galmevo.bts.ui.wallet.MyWalletDetailActivity;
import com.galmevo.bts.ui.wallet.PVTPExchangeActivity;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.BHUtils;
import com.galmevo.bts.utils.OpenActivityUtils;
import com.galmevo.bts.utils.ShareUtil;
import com.galmevo.bts.utils.SheetUtil;
import com.galmevo.bts.utils.ToastUtil;
import com.galmevo.bts.utils.analytics.ReportManager;
import com.galmevo.bts.widget.BHAlertDialog;
import com.galmevo.bts.widget.SDProgressHUD;

import java.util.ArrayList;
import java.util.TimeZone;

import org.greenrobot.eventbus.EventBus;

import rx.Subscriber;
import rx.android.schedulers.AndroidSchedulers;

public class BHWebView extends BridgeWebView {

    /**
     * Page path read by getDeviceInfo; public, so the host sets it directly.
     */
    public String path;
    /**
     * Receiver for onRecaptcha calls; until setOnRecaptchaListener is called those calls are
     * dropped.
     */
    private OnRecaptchaListener onRecaptchaListener;
    /**
     * Pending requestLoginInfo reply while a guest logs in. It holds one callback at most, so a
     * second request made before loginSuccess() replaces the first, and loginSuccess() answers it
     * each time it runs while set.
     */
    private CallBackFunction loginFun;

    public BHWebView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BHWebView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    public BHWebView(Context context) {
        super(context);
    }

    /**
     * Runs the base init first, then registers each handler under the name the page passes to
     * callHandler. Each handler receives the raw payload string and a callback for an optional
     * reply.
     */
    @Override
    public void init() {
        super.init();

        registerHandler("checkHandler", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // fastjson yields null for a null or empty payload, and the check below treats
                // that like an unsupported name.
                JSCheck bean = JSON.parseObject(data, JSCheck.class);
                // Replies "1" only when the name is in JSCheck.SUPPORT. A missing payload, a blank
                // name or an unknown name all reply "0", so the page can test for a feature before
                // calling it.
                if (bean == null || TextUtils.isEmpty(bean.name) || !JSCheck.SUPPORT.contains(bean.name)) {
                    function.onCallBack("0");
                } else {
                    function.onCallBack("1");
                }
            }
        });

        registerHandler("showUpgrade", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // A dialog appears only when the payload parsed and the app config has an update
                // section. Its message comes from the page, while the confirm button's link comes
                // from configJson.update.url.
                JSUpdate bean = JSON.parseObject(data, JSUpdate.class);
                if (bean != null) {
                    UpdateJson json = AppInstances.configJson.update;
                    if (json != null) {
                        new BHAlertDialog.Builder(getContext())
                                .setCancel(getResources().getString(R.string.cancel_upper), null)
                                .setConfirm(getResources().getString(R.string.confirm), new View.OnClickListener() {
                                    @Override
                                    public void onClick(View view) {
                                        BHUtils.startGooglePlayStore(getContext(), json.url);
                                    }
                                }).setMessage(bean.text).show();
                    }
                }
            }
        });

        registerHandler("toast", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSToast toast = JSON.parseObject(data, JSToast.class);
                // Missing or blank text shows nothing, and no reply is sent in either case.
                if (toast != null && !TextUtils.isEmpty(toast.text))
                    ToastUtil.showLENGTH_SHORT(toast.text);
            }
        });
        registerHandler("getDeviceInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // An empty path replies with ServerHelper.getHeadString(); otherwise
                // getHeadPath(path) builds the reply for that path.
                if (TextUtils.isEmpty(path)) {
                    function.onCallBack(ServerHelper.getHeadString());
                } else {
                    function.onCallBack(ServerHelper.getHeadPath(path));
                }
            }
        });
        registerHandler("shareInviteCode", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSInvite jsInvite = JSON.parseObject(data, JSInvite.class);
            }
        });
        registerHandler("onRecaptcha", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // The payload is forwarded unparsed; no reply is ever sent to the page.
                if (onRecaptchaListener != null) {
                    onRecaptchaListener.onRecaptcha(data);
                }
            }
        });

        registerHandler("openWindow", new BridgeHandler() {
                    @Override
                    public void handler(String data, CallBackFunction function) {
                        JSOpenWindow jsOpenWindow = JSON.parseObject(data, JSOpenWindow.class);
                        // Payloads that fail to parse, or have no url, are dropped without a
                        // reply.
                        if (jsOpenWindow == null || TextUtils.isEmpty(jsOpenWindow.url)) {
                            return;
                        }
                        // When the page asks for user info and the account is a guest, the window
                        // opens only from the login success callback (request code 7). The return
                        // keeps it from also opening at once; every other case opens immediately.
                        if (jsOpenWindow.need_user_info) {
                            if (AccountManager.getInstance().getAccount().isGuest()) {
                                LoginActivity.open(getContext(), 7, new LoginSuccessCallback() {
                                    @Override
                                    public void loginSuccess() {
                                        openWindow(jsOpenWindow);
                                    }
                                });
                                return;
                            }
                        }
                        openWindow(jsOpenWindow);

                    }
                }

        );
        registerHandler("closeWindow", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                ((Activity) getContext()).finish();
            }
        });

        registerHandler("openSearch", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSOpenSearch search = JSON.parseObject(data, JSOpenSearch.class);
                // The search screen is started before the host is finished, so closeCurrent swaps
                // this page for search.
                SearchActivity.open(BHWebView.this.getContext(), search.word);
                if (search.closeCurrent) {
                    ((Activity) BHWebView.this.getContext()).finish();
                }
            }

        });
        registerHandler("globalShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSGlobalShare jsGlobalShare = JSON.parseObject(data, JSGlobalShare.class);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                String text;
                // The text is the url alone when desc is blank, otherwise desc, a space and the
                // url: desc "Great match" with url U gives "Great match U". The subject always
                // carries title.
                if (TextUtils.isEmpty(jsGlobalShare.desc)) {
                    text = jsGlobalShare.url;
                } else {
                    text = jsGlobalShare.desc + " " + jsGlobalShare.url;
                }
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, jsGlobalShare.title);
                // With an image url, the prepared intent is not started here but handed to
                // ShareUtil.downloadShareImage. Without one it goes out as text/plain, and a
                // failure to start it is swallowed. The share report below runs in both cases,
                // even when nothing started.
                if (!TextUtils.isEmpty(jsGlobalShare.image)) {
                    ShareUtil.downloadShareImage(getContext(), jsGlobalShare.image, shareIntent);
                } else {
                    shareIntent.setType("text/plain");
                    try {
                        getContext().startActivity(shareIntent);
                    } catch (Exception e) {
                        // ignore
                    }
                }
                // report share action
                ReportManager.getInstance().shareWebClick(jsGlobalShare.url);
            }

        });
        registerHandler("addToClipboard", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSCopy jsCopy = JSON.parseObject(data, JSCopy.class);
                // copy to clipboard
                if (!TextUtils.isEmpty(jsCopy.code)) {
                    // Only a non-empty code is copied, followed by a fixed confirmation toast.
                    BHUtils.copyTxt(jsCopy.code);
                    ToastUtil.showLENGTH_SHORT("save to the clipboard");
                }
            }

        });
        registerHandler("browseImages", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSBrowseImages imgArr = JSON.parseObject(data, JSBrowseImages.class);
                // The image list is passed as a raw ArrayList, along with the start index chosen
                // by the page.
                MediaBrowseActivity.open(getContext(), (ArrayList) imgArr.imgs, imgArr.index);
            }
        });
        registerHandler("openTag", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSOpenTag openTag = JSON.parseObject(data, JSOpenTag.class);
                // The tag screen opens with tid as given; closeCurrent then finishes the host, as
                // in the other open* handlers.
                TagDetailActivity.open(getContext(), openTag.tid);
                if (openTag.closeCurrent) {
                    ((Activity) getContext()).finish();
                }
            }

        });
        registerHandler("openPost", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSOpenPost openPost = JSON.parseObject(data, JSOpenPost.class);
                // A blank cid opens the post by pid alone. A non-empty cid goes through
                // openFromComment with both pid and cid.
                if (TextUtils.isEmpty(openPost.cid)) {
                    PostDetailActivity.open(getContext(), openPost.pid, false);
                } else {
                    PostDetailActivity.openFromComment(getContext(), openPost.pid, openPost.cid);
                }
                if (openPost.closeCurrent) {
                    ((Activity) getContext()).finish();
                }
            }

        });
        registerHandler("openFixture", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSOpenFixture openFixture = JSON.parseObject(data, JSOpenFixture.class);
                // The screen opens only when fixture_id is non-empty. tab must then be a decimal
                // string ("2" gives tab 2), since Integer.parseInt throws NumberFormatException on
                // null or non-numeric text. closeCurrent is honoured even when no screen opened.
                if (!TextUtils.isEmpty(openFixture.fixture_id)) {
                    int tabId = Integer.parseInt(openFixture.tab);
                    FixtureDetailActivity.open(getContext(), openFixture.fixture_id, tabId);
                }
                if (openFixture.closeCurrent) {
                    ((Activity) getContext()).finish();
                }
            }

        });
        registerHandler("openTeam", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSOpenTeam openTeam = JSON.parseObject(data, JSOpenTeam.class);

                // Same rule as openFixture: opens only for a non-empty team_id, with a numeric tab
                // string.
                if (!TextUtils.isEmpty(openTeam.team_id)) {
                    int tabId = Integer.parseInt(openTeam.tab);
                    TeamDetailActivity.open(getContext(), openTeam.team_id, tabId);
                }
                if (openTeam.closeCurrent) {
                    ((Activity) getContext()).finish();
                }
            }

        });
        registerHandler("openPlayer", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSOpenPlayer openPlayer = JSON.parseObject(data, JSOpenPlayer.class);

                // Same rule as openFixture: opens only for a non-empty player_id, with a numeric
                // tab string.
                if (!TextUtils.isEmpty(openPlayer.player_id)) {
                    int tabId = Integer.parseInt(openPlayer.tab);
                    PlayerDetailActivity.open(getContext(), openPlayer.player_id, tabId);
                }

                if (openPlayer.closeCurrent) {
                    ((Activity) getContext()).finish();
                }
            }

        });
        registerHandler("openLeague", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSOpenLeague openLeague = JSON.parseObject(data, JSOpenLeague.class);

                // Same rule as openFixture: opens only for a non-empty league_id, with a numeric
                // tab string.
                if (!TextUtils.isEmpty(openLeague.league_id)) {
                    int tabId = Integer.parseInt(openLeague.tab);
                    LeagueDetailActivity.open(getContext(), openLeague.league_id, tabId);
                }
                if (openLeague.closeCurrent) {
                    ((Activity) getContext()).finish();
                }

            }

        });
        registerHandler("openWallet", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSOpenWallet jsOpenWallet = JSON.parseObject(data, JSOpenWallet.class);
                // Guests go through login (request code 100), and the wallet opens from the
                // success callback. closeCurrent is checked straight away, not after login
                // completes.
                if (AccountManager.getInstance().getAccount().isGuest()) {
                    LoginActivity.open(getContext(), 100, new LoginSuccessCallback() {
                        @Override
                        public void loginSuccess() {
                            MyPowerWalletActivity.open(getContext());
                        }
                    });
                } else {
                    MyPowerWalletActivity.open(getContext());
                }
                if (jsOpenWallet.closeCurrent) {
                    ((Activity) getContext()).finish();
                }
            }

        });
        registerHandler("openCoinWallet", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                final JSOpenCoinWalletDetail jsOpenWallet = JSON.parseObject(data, JSOpenCoinWalletDetail.class);
                if (AccountManager.getInstance().getAccount().isGuest()) {
                    LoginActivity.open(getContext(), 100, new LoginSuccessCallback() {
                        @Override
                        public void loginSuccess() {
                            // One literal ccode selects MyWalletDetailActivity. Any other value,
                            // null included (TextUtils.equals accepts null), opens MyPVTPActivity;
                            // both screens receive the code.
                            if (TextUtils.equals(jsOpenWallet.ccode, "100030")) {
                                MyWalletDetailActivity.open(getContext(), jsOpenWallet.ccode);
                            } else {
                                MyPVTPActivity.open(getContext(), jsOpenWallet.ccode);
                            }

                        }
                    });
                } else {
                    // Same choice as in the login callback, made directly for accounts that are
                    // not guests.
                    if (TextUtils.equals(jsOpenWallet.ccode, "100030")) {
                        MyWalletDetailActivity.open(getContext(), jsOpenWallet.ccode);
                    } else {
                        MyPVTPActivity.open(getContext(), jsOpenWallet.ccode);
                    }
                }
                if (jsOpenWallet.closeCurrent) {
                    ((Activity) getContext()).finish();
                }
            }

        });
        registerHandler("openCoinExchange", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSOpenCoinExchange jsOpenCoinExchange = JSON.parseObject(data, JSOpenCoinExchange.class);

                // Only these two to_ccode values open the exchange screen, which receives both
                // from and to codes. Any other target shows the upgrade toast instead, and
                // closeCurrent applies either way.
                if (TextUtils.equals("100004", jsOpenCoinExchange.to_ccode) ||
                        TextUtils.equals("100030", jsOpenCoinExchange.to_ccode)) {
                    PVTPExchangeActivity.open(getContext(), jsOpenCoinExchange.from_ccode, jsOpenCoinExchange.to_ccode);
                } else {
                    ToastUtil.showLENGTH_SHORT("Current Match365 version is too low, please upgrade to the latest version.");
                }

                if (jsOpenCoinExchange.closeCurrent) {
                    ((Activity) getContext()).finish();
                }
            }

        });
        registerHandler("openUser", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSOpenUser jsOpenUser = JSON.parseObject(data, JSOpenUser.class);

                // Opens the member screen by uid as given, with no login check.
                MemberDetailActivity.open(getContext(), jsOpenUser.uid);

                if (jsOpenUser.closeCurrent) {
                    ((Activity) getContext()).finish();
                }
            }

        });
        registerHandler("openShare", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSOpenShare shareBean = JSON.parseObject(data, JSOpenShare.class);
                Intent shareIntent = new Intent();
                shareIntent.setAction(Intent.ACTION_SEND);
                String text;
                // Builds the text the same way as globalShare, but is always plain text: no image
                // download and no type choice.
                if (TextUtils.isEmpty(shareBean.desc)) {
                    text = shareBean.url;
                } else {
                    text = shareBean.desc + " " + shareBean.url;
                }
                shareIntent.putExtra(Intent.EXTRA_TEXT, text);
                shareIntent.putExtra(Intent.EXTRA_SUBJECT, shareBean.title);
                shareIntent.setType("text/plain");
                try {
                    getContext().startActivity(shareIntent);
                } catch (Exception e) {
                    // ignore
                }
                // report share action
                ReportManager.getInstance().shareWebClick(shareBean.url);
            }
        });
        registerHandler("openCreatePost", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSOpenCreatePost jsOpenCreatePost = JSON.parseObject(data, JSOpenCreatePost.class);
                // Mode 0 shows the create-post sheet. Modes 1 to 5 open the image, link, text,
                // video and vote editors. Any other mode opens nothing, but closeCurrent still
                // applies.
                if (jsOpenCreatePost.mode == 0) {
                    SheetUtil.showCreatePost(getContext());
                } else if (jsOpenCreatePost.mode == 1) {
                    PostCreateImageActivity.open(getContext());
                } else if (jsOpenCreatePost.mode == 2) {
                    PostCreateLinkActivity.open(getContext());
                } else if (jsOpenCreatePost.mode == 3) {
                    PostCreateTextActivity.open(getContext());
                } else if (jsOpenCreatePost.mode == 4) {
                    PostCreateVideoActivity.open(getContext());
                } else if (jsOpenCreatePost.mode == 5) {
                    PostCreateVoteActivity.open(getContext());
                }
                if (jsOpenCreatePost.closeCurrent) {
                    ((Activity) getContext()).finish();
                }
            }

        });
        registerHandler("requestLoginInfo", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Accounts that are not guests get the header string at once. A guest's reply
                // waits until the host calls loginSuccess() after login.
                if (AccountManager.getInstance().getAccount().isGuest()) {
                    // the callback is answered later from loginSuccess()
                    LoginActivity.open(getContext(), 100);
                    // Stored after the login screen starts; only the latest request is kept.
                    loginFun = function;
                } else {
                    function.onCallBack(ServerHelper.getHeadString());
                }
            }
        });
        registerHandler("setTextButton", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSSetBtn title = JSON.parseObject(data, JSSetBtn.class);
                // Nothing is changed in the view itself; the event takes effect only if the
                // hosting screen subscribes to UpdateWebNavEvent.
                EventBus.getDefault().post(new UpdateWebNavEvent(title));
            }
        });
        registerHandler("setWebTitle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                // Title text is likewise passed on to subscribers as an UpdateWebTitleEvent.
                JSSetTitle title = JSON.parseObject(data, JSSetTitle.class);
                EventBus.getDefault().post(new UpdateWebTitleEvent(title));
            }
        });
        registerHandler("setWebTitle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSSetTitle jstitle = JSON.parseObject(data, JSSetTitle.class);
                EventBus.getDefault().post(new UpdateWebTitleEvent(jstitle));

            }
        });
        registerHandler("setNavStyle", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSSetNavTitle jsSetNavTitle = JSON.parseObject(data, JSSetNavTitle.class);
                // Nav styling is passed on as an UpdateWebNavStyleEvent, to be applied by
                // whichever screen subscribes.
                EventBus.getDefault().post(new UpdateWebNavStyleEvent(jsSetNavTitle));
            }
        });

        registerHandler("getTimezone", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSONObject jsonObject = new JSONObject();
                // Uses the device's current default zone, so the reply follows the user's system
                // setting.
                TimeZone tz = TimeZone.getDefault();
                jsonObject.put("zoneName", tz.getID());
                // false requests the standard-time short name even while daylight saving is in
                // effect.
                jsonObject.put("shortName", tz.getDisplayName(false, TimeZone.SHORT));
                // The raw offset in milliseconds is divided by 1000 to give seconds east of UTC,
                // without daylight saving. UTC+8 gives 28800000 / 1000 = 28800, and UTC-5 gives
                // -18000.
                jsonObject.put("seconds", tz.getRawOffset() / 1000);
                function.onCallBack(jsonObject.toJSONString());
            }
        });
        registerHandler("eventReport", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSEventReport eventReport = JSON.parseObject(data, JSEventReport.class);
                // The parsed event goes to ReportManager as is, and the page gets no reply.
                ReportManager.getInstance().jsReport(eventReport);
            }
        });
        registerHandler("openPage", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSOpenPage jsOpenPage = JSON.parseObject(data, JSOpenPage.class);
                // The choice of screen for openPage is left entirely to
                // OpenActivityUtils.openCommonPage.
                OpenActivityUtils.openCommonPage(getContext(), jsOpenPage);
            }
        });
        // store db
        registerHandler("setDBItem", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSSetGetDB genericJson = JSON.parseObject(data, JSSetGetDB.class);
                if (genericJson != null) {
                    // Writes into the app's common SharedPreferences under a key the page chooses.
                    // apply() writes to disk in the background, but getDBItem sees the value at
                    // once.
                    AppInstances.getCommonPreference().edit().putString(genericJson.key, genericJson.value).apply();
                }
            }
        });
        registerHandler("getDBItem", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSSetGetDB genericJson = JSON.parseObject(data, JSSetGetDB.class);
                if (genericJson != null) {
                    // Replies null both for a key never set and for an unparseable payload, so the
                    // page cannot tell the two apart.
                    String value = AppInstances.getCommonPreference().getString(genericJson.key, null);
                    function.onCallBack(value);
                } else {
                    function.onCallBack(null);
                }
            }
        });

        // subscribing for web socket service
        registerHandler("subWSService", new BridgeHandler() {
            @Override
            public void handler(String data, CallBackFunction function) {
                JSSubService jsSubService = JSON.parseObject(data, JSSubService.class);
                // A missing payload or sub_type 0 is ignored. 0 is also the value curSubType holds
                // when there is no subscription.
                if (jsSubService == null || jsSubService.sub_type == 0) {
                    return;
                }
                // sub_status 1 subscribes, 2 unsubscribes and 3 writes args over the connection;
                // any other status does nothing.
                if (jsSubService.sub_status == 1) {
                    // subscribe
                    ConnectionManager.instance().addSub(jsSubService.sub_type, jsSubService.args);
                    // The result of instance() is discarded; the call is made before the static
                    // jsSubArray is updated.
                    BHWebSocketClient.instance();
                    BHWebSocketClient.jsSubArray.add(jsSubService.sub_type);
                    // Only the latest subscription is recorded for getCurSubType and getWsArgs, so
                    // an earlier one is overwritten here.
                    curSubType = jsSubService.sub_type;
                    wsArgs = jsSubService.args;

                } else if (jsSubService.sub_status == 2) {
                    // unSubscribe
                    curSubType = 0;
                    // curSubType is reset whichever type is removed, while wsArgs keeps the last
                    // subscribe's args.
                    ConnectionManager.instance().removeSub(jsSubService.sub_type);
                } else if (jsSubService.sub_status == 3) {
                    // write args
                    ConnectionManager.instance().write(jsSubService.args);
                }
            }
        });
    }

    /**
     * Type of the last subscribe made through subWSService. It is 0 before any subscribe and after
     * any unsubscribe.
     */
    private int curSubType;
    /**
     * Args from the last subscribe; unsubscribing does not clear them.
     */
    private String wsArgs;

    public int getCurSubType() {
        return curSubType;
    }

    public String getWsArgs() {
        return wsArgs;
    }

    /**
     * The host calls this after a login succeeds. It answers the stored requestLoginInfo callback
     * with a fresh header string, and does nothing when no request is pending.
     */
    public void loginSuccess() {
        if (loginFun != null) {
            loginFun.onCallBack(ServerHelper.getHeadString());
        }
    }

    /**
     * Parses the payload into a JSONObject and posts it to PayService.payOrderDetail while a
     * progress HUD covers the Activity. Results are observed on the main thread, so the HUD is
     * dismissed on the UI thread.
     */
    private void payDetail(String data) {
        JSONObject jsonObject = JSON.parseObject(data);
        SDProgressHUD.showProgressHUB((Activity) getContext());
        HttpEngine.createAPI(PayService.class).payOrderDetail(jsonObject).observeOn(AndroidSchedulers.mainThread()).subscribe(new Subscriber<PayOrderDetailJson>() {
            @Override
            public void onCompleted() {

            }

            @Override
            public void onError(Throwable e) {
                // onError ends the stream without onCompleted, so the HUD is dismissed here as
                // well as in onNext.
                SDProgressHUD.dismiss((Activity) getContext());
            }

            @Override
            public void onNext(PayOrderDetailJson payOrderDetailJson) {
                SDProgressHUD.dismiss((Activity) getContext());

            }
        });

    }

    public void setOnRecaptchaListener(OnRecaptchaListener onRecaptchaListener) {
        this.onRecaptchaListener = onRecaptchaListener;
    }

    private void openWindow(JSOpenWindow jsOpenWindow) {

        // Urls not starting with "http" open in WebActivity along with
        // ServerHelper.getAppEntrance(). The prefix test also matches "https", so those take the
        // other branch.
        if (TextUtils.isEmpty(jsOpenWindow.url) || !jsOpenWindow.url.startsWith("http")) {
            WebActivity.open(getContext(), ServerHelper.getAppEntrance(), jsOpenWindow.url);
        } else {
            // Urls starting with "http" are first rewritten by ServerHelper.getHeaderUrl before
            // either kind of opening.
            jsOpenWindow.url = ServerHelper.getHeaderUrl(jsOpenWindow.url);

            // external must be exactly the string "1". The url then goes to whatever app handles
            // ACTION_VIEW, and a failure to start it is swallowed, leaving the user on this page.
            if ("1".equals(jsOpenWindow.external)) {
                try {
                    Uri uri = Uri.parse(jsOpenWindow.url);
                    Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                    getContext().startActivity(intent);
                } catch (Exception e) {

                }

            } else {
                WebActivity.open(getContext(), jsOpenWindow.url);
            }
            // closeCurrent is read only on this http branch; a non-http window never finishes the
            // host.
            if (jsOpenWindow.closeCurrent) {
                ((Activity) getContext()).finish();
            }
        }

    }

}
