/*
 * Exercises the in-app browser, its page bridge, deep links, push payloads and the live socket
 * under Robolectric, against the ApiServer state that AppTest reloads before each test. Screens
 * are reached the way the app reaches them: a started intent is taken off the application's queue
 * and built up by next, and each take consumes it, so later checks see only later intents. Page
 * calls go through page, which feeds the bridge's queue-return URL to the WebViewClient and reads
 * the app's reply from the last URL the WebView loaded. sent unpacks such a reply.
 */
package com.galmevo.bts.webview;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.widget.TextView;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.AppTest;
import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.json.account.UserAccountJson;
import com.galmevo.bts.socket.BHWebSocketClient;
import com.galmevo.bts.ui.MainActivity;
import com.galmevo.bts.ui.SplashActivity;
import com.galmevo.bts.ui.auth.LoginActivity;
import com.galmevo.bts.ui.auth.LoginStateChangeEvent;
import com.galmevo.bts.ui.post.detail.PostDetailActivity;
import com.galmevo.bts.ui.search.SearchActivity;
import com.galmevo.bts.ui.tagdetail.TagDetailActivity;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.OpenActivityUtils;
import com.galmevo.standin.ApiServer;
import com.galmevo.standin.WsServer;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.net.URLEncoder;
import java.time.Duration;

public class WebTest extends AppTest {

    private static Application app() {
        return RuntimeEnvironment.getApplication();
    }

    /** The next screen the app started, brought up as the phone would. */
    private Activity next() {
        // getNextStartedActivity removes the intent from the queue, so a second call sees the one
        // after it; setup runs create, start and resume.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return Robolectric.buildActivity(intent.getComponent() == null ? null : classOf(intent), intent).setup().get();
    }

    @SuppressWarnings("unchecked")
    private static Class<Activity> classOf(Intent intent) {
        try {
            // A missing class becomes an AssertionError, so the test fails at this call instead of
            // having to declare the checked exception.
            return (Class<Activity>) Class.forName(intent.getComponent().getClassName());
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    private String nextScreen() {
        // Returns null when nothing was started, which lets a test tell "no screen" apart from a
        // wrong screen.
        Intent intent = shadowOf(app()).getNextStartedActivity();
        return intent == null ? null : intent.getComponent().getClassName();
    }

    /** The page calls a bridge handler (DESIGN.md's protocol); gives the app's answer, or null. */
    private static String page(BHWebView web, String handler, String data) throws Exception {
        // callbackId is "cb_" plus the handler name, so a reply that comes later can still be
        // matched to its call, as the guest login test does with cb_requestLoginInfo.
        JSONObject msg = new JSONObject();
        msg.put("handlerName", handler);
        msg.put("data", data);
        msg.put("callbackId", "cb_" + handler);
        // The app answers by loading a javascript: URL, so a last URL that is absent or unchanged
        // after the call means no answer was sent, as with setDBItem.
        String before = shadowOf(web).getLastLoadedUrl();
        shadowOf(web).getWebViewClient().shouldOverrideUrlLoading(web,
                "yy://return/_fetchQueue/" + URLEncoder.encode(JSONArray.toJSONString(new Object[]{msg}), "UTF-8"));
        String after = shadowOf(web).getLastLoadedUrl();
        if (after == null || after.equals(before)) {
            return null;
        }
        JSONObject answer = JSON.parseObject(sent(after));
        return answer.getString("responseData");
    }

    /** The JSON message the app sent to the page in a javascript: URL. */
    private static String sent(String url) {
        // Takes the text between the first "('" and the last "')", then undoes the two escapes, \'
        // before \\; for example, javascript:f('{"k":"a\'b"}') yields {"k":"a'b"}.
        String literal = url.substring(url.indexOf("('") + 2, url.lastIndexOf("')"));
        return literal.replace("\\'", "'").replace("\\\\", "\\");
    }

    private WebActivity browser(String json) {
        // OpenActivityUtils starts from a live Activity, so a bare one is set up only to launch
        // the JSON action; the screen it starts is then built and cast to WebActivity.
        OpenActivityUtils.openActivity(Robolectric.buildActivity(Activity.class).setup().get(), json);
        return (WebActivity) next();
    }

    @Test
    public void theBrowserAtAFullUrlTakesTitleAndButtonFromThePageAndBackClosesIt() throws Exception {
        WebActivity web = browser("{\"action\":\"openWindow\",\"url\":\"https://www.scoreapp.example/h5/news\"}");
        BHWebView view = web.findViewById(R.id.webview);
        // A full URL is kept as given, with a header query parameter appended.
        assertTrue(web.getIntent().getStringExtra(WebActivity.INTENT_URL).startsWith("https://www.scoreapp.example/h5/news?header="));
        // The load right after setup carries webWillAppear, the app's notice to the page.
        assertTrue(shadowOf(view).getLastLoadedUrl().contains("webWillAppear"));

        page(view, "setWebTitle", "{\"text\":\"News\"}");
        page(view, "setTextButton", "{\"text\":\"Rules\",\"scheme\":\"scoreline://scoreline.example?action=openSearch&word=cup\"}");
        assertEquals("News", ((TextView) web.findViewById(R.id.tv_title)).getText().toString());
        TextView option = web.findViewById(R.id.tv_option);
        assertEquals("Rules", option.getText().toString());
        // The button's scheme is an openSearch link, so the click starts SearchActivity.
        option.performClick();
        Intent search = shadowOf(app()).getNextStartedActivity();
        assertEquals(SearchActivity.class.getName(), search.getComponent().getClassName());

        web.findViewById(R.id.back).performClick();
        // Idling the main looper runs the posted work, after which the activity is finishing.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.isFinishing());
    }

    @Test
    public void theBrowserAtAnAppRouteHandsTheRouteToThePageAndCloses() throws Exception {
        WebActivity web = browser("{\"action\":\"openWindow\",\"url\":\"/h5/rank\"}");
        BHWebView view = web.findViewById(R.id.webview);
        // A relative path is not loaded directly: the browser opens the entrance page and hands
        // the path over through getDeviceInfo, together with the signed-in session token.
        assertEquals("https://www.scoreapp.example/app/entrance", web.getIntent().getStringExtra(WebActivity.INTENT_URL));

        JSONObject info = JSON.parseObject(page(view, "getDeviceInfo", "{}"));
        assertEquals("/h5/rank", info.getString("path"));
        assertEquals(AccountManager.getInstance().getToken(), info.getString("session"));

        web.findViewById(R.id.iv_close).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(web.isFinishing());
    }

    @Test
    public void bridgeHandlersAnswerThePageAndOpenTheirScreens() throws Exception {
        WebActivity web = browser("{\"action\":\"openWindow\",\"url\":\"https://www.scoreapp.example/h5/news\"}");
        BHWebView view = web.findViewById(R.id.webview);

        assertEquals("1", page(view, "checkHandler", "{\"name\":\"openPost\"}"));
        assertEquals("0", page(view, "checkHandler", "{\"name\":\"noSuchHandler\"}"));
        assertTrue(JSON.parseObject(page(view, "getTimezone", "{}")).containsKey("zoneName"));
        // setDBItem sends no reply, yet the value is kept, as the getDBItem call on the next line
        // shows.
        assertNull(page(view, "setDBItem", "{\"key\":\"k1\",\"value\":\"v1\"}"));
        assertEquals("v1", page(view, "getDBItem", "{\"key\":\"k1\"}"));

        page(view, "openPost", "{\"pid\":\"1001\"}");
        assertEquals(PostDetailActivity.class.getName(), nextScreen());
        // With external set to "1", the address leaves the app as an ACTION_VIEW intent that still
        // has the header parameter appended.
        page(view, "openWindow", "{\"url\":\"https://www.scoreapp.example/h5/x\",\"external\":\"1\"}");
        Intent outside = shadowOf(app()).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, outside.getAction());
        assertTrue(outside.getDataString().startsWith("https://www.scoreapp.example/h5/x?header="));
        page(view, "closeWindow", "{}");
        // closeWindow finishes the screen without the main looper being idled first.
        assertTrue(web.isFinishing());
    }

    @Test
    public void aGuestLogsInFirstAndThenThePageGetsItsLoginInfo() throws Exception {
        WebActivity web = browser("{\"action\":\"openWindow\",\"url\":\"/h5/task\"}");
        BHWebView view = web.findViewById(R.id.webview);

        // With no account, requestLoginInfo gets no immediate answer and opens the login screen
        // instead.
        assertNull(page(view, "requestLoginInfo", "{}"));
        assertEquals(LoginActivity.class.getName(), nextScreen());

        // the login screen's end: the member's account is saved and the login is announced
        UserAccountJson member = JSON.toJavaObject(ApiServer.state().account(ApiServer.state().userBySession("sess-u2")), UserAccountJson.class);
        AccountManager.getInstance().saveToPreference(member);
        EventBus.getDefault().post(new LoginStateChangeEvent());
        // The pending request is answered only once the login event is posted; its responseId is
        // the callbackId that page gave it, and its session is the one just saved.
        JSONObject answer = JSON.parseObject(sent(shadowOf(view).getLastLoadedUrl()));
        assertEquals("cb_requestLoginInfo", answer.getString("responseId"));
        assertEquals("sess-u2", JSON.parseObject(answer.getString("responseData")).getString("session"));
    }

    @Test
    public void aDeepLinkAndAPushPayloadOpenTheirScreens() {
        shadowOf(app()).grantPermissions(Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("match365://open?action=openTag&tid=t1"));
        SplashActivity splash = Robolectric.buildActivity(SplashActivity.class, link).setup().get();
        waitUntil("the splash to end", splash::isFinishing);
        // The splash's first started screen is taken off the queue and built; the intent after it
        // must be the tag page, carrying the link's tid.
        next();
        Intent tag = shadowOf(app()).getNextStartedActivity();
        assertEquals(TagDetailActivity.class.getName(), tag.getComponent().getClassName());
        assertEquals("t1", tag.getStringExtra("tid"));

        Intent push = new Intent(Intent.ACTION_MAIN).putExtra("action", "openPost").putExtra("pid", "1001");
        splash = Robolectric.buildActivity(SplashActivity.class, push).setup().get();
        waitUntil("the splash to end", splash::isFinishing);
        // peek leaves the intent queued, so next can still build MainActivity; the intent after
        // that must be the post screen.
        assertEquals(MainActivity.class.getName(), shadowOf(app()).peekNextStartedActivity().getComponent().getClassName());
        next();
        assertEquals(PostDetailActivity.class.getName(), nextScreen());
    }

    @Test
    public void theSocketPushesSubscribedDataToThePageKeepsItsHeartbeatAndReconnects() throws Exception {
        Robolectric.buildActivity(MainActivity.class).setup();
        // Waits for both the config's ws entry and an open socket before the page subscribes.
        waitUntil("the socket to open", () -> AppInstances.configJson.ws != null
                && BHWebSocketClient.instance().getCurState() == BHWebSocketClient.STATE_OPEN);
        WebActivity web = browser("{\"action\":\"openWindow\",\"url\":\"/h5/live\"}");
        BHWebView view = web.findViewById(R.id.webview);

        // sub_status 1 subscribes to type 7; args is itself a JSON string, hence the doubled
        // escapes.
        page(view, "subWSService", "{\"sub_status\":1,\"sub_type\":7,\"args\":\"{\\\"fixture_id\\\":\\\"f2\\\"}\"}");
        waitUntil("WSData on the page", () -> shadowOf(view).getLastLoadedUrl().contains("WSData"));
        // The pushed message nests JSON inside strings twice: the reply's data is a string holding
        // an event, and the event's data is again a string holding the payload.
        JSONObject event = JSON.parseObject(JSON.parseObject(sent(shadowOf(view).getLastLoadedUrl())).getString("data"));
        JSONObject data = JSON.parseObject(event.getString("data"));
        assertEquals(7, data.getIntValue("type"));
        assertEquals("f2", data.getJSONArray("fixtures").getJSONObject(0).getString("fixture_id"));

        int pings = WsServer.pings();
        // Moving the main looper's clock 31 seconds ahead, then waiting for the server's ping
        // count to rise, checks that a heartbeat goes out without a real wait.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(31));
        waitUntil("a heartbeat", () -> WsServer.pings() > pings);

        // The server drops the connection that subscribed to fixture f2; the client must first
        // report CLOSE and then return to OPEN on its own.
        WsServer.drop("fixture_id", "f2");
        waitUntil("the drop", () -> BHWebSocketClient.instance().getCurState() == BHWebSocketClient.STATE_CLOSE);
        waitUntil("the reconnect", () -> BHWebSocketClient.instance().getCurState() == BHWebSocketClient.STATE_OPEN);

        // sub_status 2 unsubscribes; afterwards the server holds a subscription whose m_types list
        // is empty.
        page(view, "subWSService", "{\"sub_status\":2,\"sub_type\":7}");
        waitUntil("the unsubscribe", () -> WsServer.subscriptions().stream().anyMatch(s -> s.getJSONArray("m_types").isEmpty()));
    }
}
