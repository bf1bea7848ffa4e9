/*
 * Thin front for the BHWebSocketClient singleton: start() connects once the configuration holds a
 * ws url, and addSub, removeSub and write pass straight through to the client.
 */
package com.galmevo.bts.socket;

import android.text.TextUtils;
import android.util.Log;

import com.galmevo.bts.utils.AppInstances;

import org.java_websocket.WebSocket;

public class ConnectionManager {
    private static ConnectionThread mThread;
    private static ConnectionManager instance;
    private boolean isStart;


    private ConnectionManager() {
    }

    public static ConnectionManager instance() {
        if (instance == null) {
            instance = new ConnectionManager();
        }
        return instance;
    }

    public void start() {
        // Returns quietly while the ws url is missing, so start can be called again once config
        // loads; after success isStart blocks further calls.
        if (isStart || (AppInstances.configJson == null) || (AppInstances.configJson.ws == null)
                || TextUtils.isEmpty(AppInstances.configJson.ws.url)) {
            return;
        }

        try {
            WebSocket.READYSTATE readyState = BHWebSocketClient.instance().getReadyState();
            Log.d("WebSocket", "getReadyState() = " + readyState);

            // 并且为未初始化状态才开始initWebSocket
            if (readyState.equals(WebSocket.READYSTATE.NOT_YET_CONNECTED) && BHWebSocketClient.instance().getCurState() == 0) {
                Log.d("WebSocket", "---初始化WebSocket客户端---");
                BHWebSocketClient.instance().connect();
            }

            // Not reached when an exception escapes, so a later start call tries again.
            isStart = true;
        } catch (Exception ignored) {
        }
    }

    public void addSub(int type, String arg) {
        BHWebSocketClient.instance().addSub(type, arg);
    }

    public void removeSub(int type) {
        BHWebSocketClient.instance().removeSub(type);
    }


    public void write(String data) {
        BHWebSocketClient.instance().write(data);
    }
}
