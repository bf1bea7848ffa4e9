/*
 * Routes deep links and JSON commands to app screens. handleUri accepts only the scoreline scheme
 * with one fixed host. It turns the URI's non-empty query parameters into a JSON object and passes
 * it on. openActivity parses that JSON, reads its action field and opens the matching detail,
 * wallet, web, search or named page. For guest accounts, the wallet and exchange actions, and web
 * pages with need_user_info set to 1, open LoginActivity first and repeat the navigation inside
 * its loginSuccess callback. The isNotify and isScheme flags only choose the source label given to
 * the tag, post and user screens, and isNotify wins when both are set.
 */
package com.galmevo.bts.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.text.TextUtils;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.api.ServerHelper;
import com.galmevo.bts.bean.data.JSOpenPage;
import com.galmevo.bts.ui.auth.LoginActivity;
import com.galmevo.bts.ui.auth.LoginSuccessCallback;
import com.galmevo.bts.ui.fixture.FixtureDetailActivity;
import com.galmevo.bts.ui.fixture.LeagueDetailActivity;
import com.galmevo.bts.ui.fixture.PlayerDetailActivity;
import com.galmevo.bts.ui.fixture.TeamDetailActivity;
import com.galmevo.bts.ui.member.MemberDetailActivity;
import com.galmevo.bts.ui.post.detail.PostDetailActivity;
import com.galmevo.bts.ui.search.SearchActivity;
import com.galmevo.bts.ui.tagdetail.TagDetailActivity;
import com.galmevo.bts.ui.wallet.MyPVTPActivity;
import com.galmevo.bts.ui.wallet.MyPowerWalletActivity;
import com.galmevo.bts.ui.wallet.MyWalletDetailActivity;
import com.galmevo.bts.ui.wallet.PVTPExchangeActivity;
import com.galmevo.bts.webview.WebActivity;

import java.util.Iterator;
import java.util.Map;
import java.util.Set;

public class OpenActivityUtils {

    /**
     * A null URI, any other scheme or any other host is ignored without feedback, and exceptions
     * are printed and swallowed. Example: the query action=openPost&pid=42&x= becomes
     * {"action":"openPost","pid":"42"}, because x has an empty value and is dropped; with isScheme
     * true the post then opens with the "Scheme" label.
     */
    public static void handleUri(Context context, Uri uri, boolean isScheme) {
        try {
            if (uri != null) {
                String scheme = uri.getScheme();
                if (!TextUtils.isEmpty(scheme) && scheme.equals("scoreline")) {
                    String host = uri.getHost();
                    if (!TextUtils.isEmpty(host) && host.equals("scoreline.example")) {
                        // getQueryParameter returns the first value for a name, so a key repeated
                        // in the query keeps only its first occurrence.
                        Set<String> param = uri.getQueryParameterNames();
                        Iterator<String> it = param.iterator();
                        JSONObject object = new JSONObject();
                        while (it.hasNext()) {
                            String key = it.next();
                            String value = uri.getQueryParameter(key);
                            if (!TextUtils.isEmpty(key) && !TextUtils.isEmpty(value)) {
                                object.put(key, value);
                            }
                        }
                        // isNotify is always false here because this path starts from a URI; only
                        // isScheme is passed through.
                        openActivity(context, object.toJSONString(), false, isScheme);
                    }
                }
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Passes both flags as false, so the tag, post and user screens get their unlabelled open
     * variants.
     */
    public static void openActivity(Context context, String json){
        openActivity(context,json,false,false);
    }

    /**
     * The payload is read as a string map, and an unknown or missing action does nothing.
     * Malformed JSON, a bad tab number or an exception thrown by a screen's open call is caught
     * and printed, so the caller never learns the navigation failed.
     */
    public static void openActivity(final Context context, String json, boolean isNotify, boolean isScheme) {
        try {
            JSONObject object = JSON.parseObject(json);
            Map<String, String> map = JSON.toJavaObject(object, Map.class);
            String action = map.get("action");
            if ("openTag".equals(action)) {
                String tag = map.get("tid");
                if (isNotify) {
                    TagDetailActivity.open(context, tag, "Notifacation");
                } else if(isScheme){
                    TagDetailActivity.open(context, tag, "Scheme");
                }else{
                    TagDetailActivity.open(context, tag);
                }
            } else if ("openPost".equals(action)) {
                String pid = map.get("pid");
                if (isNotify) {
                    PostDetailActivity.open(context, pid, "Notifacation");
                } else if(isScheme){
                    PostDetailActivity.open(context, pid, "Scheme");
                }else{
                    PostDetailActivity.open(context, pid, false);
                }
            } else if ("openFixture".equals(action)) {
                String fixture_id = map.get("fixture_id");
                String tab = map.get("tab");
                // tab picks the starting tab, and a missing or empty tab means 0; tab "2" gives
                // index 2. A non-numeric tab throws NumberFormatException, which the outer catch
                // swallows, so nothing opens. The same rule applies to the team, player and league
                // branches.
                int index = TextUtils.isEmpty(tab) ? 0 : Integer.parseInt(tab);
                FixtureDetailActivity.open(context, fixture_id, index);
            } else if ("openTeam".equals(action)) {
                String team_id = map.get("team_id");
                String tab = map.get("tab");
                int index = TextUtils.isEmpty(tab) ? 0 : Integer.parseInt(tab);
                TeamDetailActivity.open(context, team_id, index);
            } else if ("openPlayer".equals(action)) {
                String player_id = map.get("player_id");
                String tab = map.get("tab");
                int index = TextUtils.isEmpty(tab) ? 0 : Integer.parseInt(tab);
                PlayerDetailActivity.open(context, player_id, index);
            } else if ("openLeague".equals(action)) {
                String league_id = map.get("league_id");
                String tab = map.get("tab");
                int index = TextUtils.isEmpty(tab) ? 0 : Integer.parseInt(tab);
                LeagueDetailActivity.open(context, league_id, index);
            } else if ("openUser".equals(action)) {
                String uid = map.get("uid");
                if (isNotify) {
                    MemberDetailActivity.open(context, uid, "Notifacation");
                }else if(isScheme){
                    MemberDetailActivity.open(context, uid, "Scheme");
                } else {
                    MemberDetailActivity.open(context, uid);
                }
            } else if ("openWallet".equals(action)) {
                // A guest is sent to LoginActivity, and the wallet opens only from loginSuccess; a
                // signed-in account goes straight to the wallet.
                if (AccountManager.getInstance().getAccount().isGuest()) {
                    LoginActivity.open(context, 5, new LoginSuccessCallback() {
                        @Override
                        public void loginSuccess() {
                            MyPowerWalletActivity.open(context);
                        }
                    });
                } else {
                    MyPowerWalletActivity.open(context);
                }
            } else if ("openCoinWallet".equals(action)) {
                // ccode is final so the login callback can capture it. The code 100030 opens
                // MyWalletDetailActivity; any other value, including null, opens MyPVTPActivity.
                final String ccode = map.get("ccode");
                if (AccountManager.getInstance().getAccount().isGuest()) {
                    LoginActivity.open(context, 5, new LoginSuccessCallback() {
                        @Override
                        public void loginSuccess() {
                            if (TextUtils.equals(ccode, "100030")) {
                                MyWalletDetailActivity.open(context, ccode);
                            } else {
                                MyPVTPActivity.open(context, ccode);
                            }
                        }
                    });
                } else {
                    if (TextUtils.equals(ccode, "100030")) {
                        MyWalletDetailActivity.open(context, ccode);
                    } else {
                        MyPVTPActivity.open(context, ccode);
                    }
                }
            } else if ("openCoinExchange".equals(action)) {
                // Both codes are final for capture by the login callback; openExchange decides
                // whether the target code is supported.
                final String from_ccode = map.get("from_ccode");
                final String to_ccode = map.get("to_ccode");
                if (AccountManager.getInstance().getAccount().isGuest()) {
                    LoginActivity.open(context, 5, new LoginSuccessCallback() {
                        @Override
                        public void loginSuccess() {
                            openExchange(context, from_ccode, to_ccode);
                        }
                    });
                } else {
                    openExchange(context, from_ccode, to_ccode);
                }
            } else if ("openWindow".equals(action)) {
                // external "1" sends the URL to an outside viewer and need_user_info "1" requires
                // a non-guest account; any other value, or absence, counts as off.
                final String url = map.get("url");
                final String isExternal = map.get("external");
                final String needUser = map.get("need_user_info");
                if ("1".equals(needUser)) {
                    if (AccountManager.getInstance().getAccount().isGuest()) {
                        LoginActivity.open(context, 5, new LoginSuccessCallback() {
                            @Override
                            public void loginSuccess() {
                                openWeb(context, url, isExternal);
                            }
                        });
                    } else {
                        openWeb(context, url, isExternal);
                    }
                } else {
                    openWeb(context, url, isExternal);
                }
            } else if ("openSearch".equals(action)) {
                String word = map.get("word");
                SearchActivity.open(context, word);
            } else if ("openPage".equals(action)) {
                // The original JSON string is parsed again into JSOpenPage, so typed fields such
                // as need_login and closeCurrent come from the payload rather than from the string
                // map.
                openCommonPage(context, JSON.parseObject(json, JSOpenPage.class));
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Only the target codes 100004 and 100030 open PVTPExchangeActivity. Any other target,
     * including null, shows an upgrade toast instead.
     */
    private static void openExchange(Context context, String from_ccode, String to_ccode) {
        if (TextUtils.equals("100004", to_ccode) || TextUtils.equals("100030", to_ccode)) {
            PVTPExchangeActivity.open(context, from_ccode, to_ccode);
        } else {
            ToastUtil.showLENGTH_SHORT("Current Scoreline version is too low, please upgrade to the latest version.");
        }
    }

    /**
     * A url starting with "http" (which also covers https) first passes through
     * ServerHelper.getHeaderUrl. It then goes to the system ACTION_VIEW handler when isExternal is
     * "1", or to the in-app WebActivity otherwise. A null, empty or non-http url opens WebActivity
     * at ServerHelper.getAppEntrance, with the url passed as a second argument.
     */
    private static void openWeb(Context context, String url, String isExternal) {
        if (!TextUtils.isEmpty(url) && url.startsWith("http")) {
            final String finalUrl = ServerHelper.getHeaderUrl(url);
            if ("1".equals(isExternal)) {
                Uri uri = Uri.parse(finalUrl);
                final Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                context.startActivity(intent);
            } else {
                WebActivity.open(context, finalUrl);
            }
        } else {
            WebActivity.open(context, ServerHelper.getAppEntrance(), url);
        }
    }

    /**
     * A null page or an empty android_page does nothing. When need_login is true and the account
     * is a guest, LoginActivity opens with the argument 0 and openPage runs from loginSuccess.
     */
    public static void openCommonPage(final Context context, final JSOpenPage jsOpenPage) {
        if (jsOpenPage != null && !TextUtils.isEmpty(jsOpenPage.android_page)) {
            if (jsOpenPage.need_login && AccountManager.getInstance().getAccount().isGuest()) {
                LoginActivity.open(context, 0, new LoginSuccessCallback() {
                    @Override
                    public void loginSuccess() {
                        openPage(context, jsOpenPage);
                    }
                });
            } else {
                openPage(context, jsOpenPage);
            }
        }
    }

    /**
     * android_page must be a fully qualified class name that Class.forName can load; an unknown
     * name is printed and nothing opens. args travel in the extra
     * "extra-key-json-args-from-scheme".
     */
    private static void openPage(final Context context, final JSOpenPage jsOpenPage) {
        try {
            final Intent intent = new Intent(context, Class.forName(jsOpenPage.android_page));
            intent.putExtra("extra-key-json-args-from-scheme", jsOpenPage.args);
            // With closeCurrent set, the calling Activity is finished before the new screen
            // starts; a non-Activity context just skips the finish.
            if (jsOpenPage.closeCurrent && (context instanceof Activity)) {
                ((Activity) context).finish();
            }
            context.startActivity(intent);
        } catch (ClassNotFoundException e) {
            e.printStackTrace();
        }
    }
}
