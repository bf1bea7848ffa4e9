/*
 * Keeps one WebSocket client to the configured wss host, tracks its connection state, and reports
 * events to EventBus as WSJSEvent codes: 1 open, 2 data, 3 close, 4 error. Subscribed types live
 * in subArray, with one shared argObject; createData turns them, with the account id, into a JSON
 * frame, which subRunnable sends after each addSub or removeSub. Heartbeat pings and reconnect
 * attempts run on the shared BHHandlerThread. onOpen starts the heartbeat and cancels pending
 * reconnects, and onClose stops the heartbeat and schedules a reconnect with growing delays.
 */
package com.galmevo.bts.socket;

import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.socket.event.WSJSEvent;
import com.galmevo.bts.utils.AppInstances;

import java.net.URI;
import java.nio.ByteBuffer;
import java.util.HashSet;
import java.util.Iterator;
import java.util.Set;

import org.greenrobot.eventbus.EventBus;
import org.java_websocket.client.WebSocketClient;
import org.java_websocket.handshake.ServerHandshake;

public class BHWebSocketClient extends WebSocketClient {

    public static final int STATE_CONNECTING = 1;
    public static final int STATE_OPEN = 2;
    public static final int STATE_CLOSE = 3;
    public static final int STATE_ERROR = 4;
    private static BHWebSocketClient instance;
    private int hearTime = 30000;
    /**
     * Types listed under m_types in every frame that createData builds; incoming messages are
     * filtered by jsSubArray instead.
     */
    private Set<Integer> subArray = new HashSet<Integer>();
    public static Set<Integer> jsSubArray = new HashSet<>();
    /**
     * Extra key/value pairs merged into every subscription frame; addSub replaces it whole and
     * removeSub empties it, so all types share one set of args.
     */
    public static JSONObject argObject = new JSONObject();
    private int mRetry;
    private boolean isReConnect;

    //0-未初始化  1-正在进行连接  2-已经连接  3-关闭状态 4-异常
    private int mCurState;

    private BHWebSocketClient() {
        super(URI.create("wss://" + AppInstances.configJson.ws.url));
        // ws.hb is in seconds, so hb 15 gives a 15000 ms heartbeat interval in place of the
        // default 30000.
        hearTime = AppInstances.configJson.ws.hb * 1000;
    }

    public static BHWebSocketClient instance() {
        if (instance == null) {
            instance = new BHWebSocketClient();
        }
        return instance;
    }

    @Override
    public void reconnect() {
        super.reconnect();
    }

    @Override
    public void connect() {
        super.connect();
        // mCurState stays 0 until this first connect; ConnectionManager.start only connects while
        // it is still 0.
        mCurState = STATE_CONNECTING;
    }

    @Override
    public void onOpen(ServerHandshake handshakedata) {
        Log.d("WebSocket", "onOpen");
        mCurState = STATE_OPEN;
        // heartRunnable reschedules itself every hearTime ms. Resetting mRetry restarts the
        // backoff at 2 s for the next close, and removing reConnectRunnable ends its
        // self-rescheduling chain.
        BHHandlerThread.getInstance().post(heartRunnable);
        mRetry = 0;
        BHHandlerThread.getInstance().remove(reConnectRunnable);
        isReConnect = false;
        EventBus.getDefault().post(new WSJSEvent(1, null));
    }

    @Override
    public void onMessage(ByteBuffer bytes) {
        super.onMessage(bytes);
        // Binary frames are gzip-compressed text handed to dispatchData; text frames are only
        // logged.
        dispatchData(GZIPUtil.decompressForGzip(bytes.array()));
    }

    @Override
    public void onMessage(String message) {
        Log.d("WebSocket", "onMessage --- " + message);
    }

    @Override
    public void onClose(int code, String reason, boolean remote) {
        Log.d("WebSocket", "onClose --- " + code + "---" + reason);
        mCurState = STATE_CLOSE;
        BHHandlerThread.getInstance().remove(heartRunnable);

        // isReConnect is true while a reconnect chain is running, so a close during that chain
        // adds no second chain; onOpen clears the flag.
        if (!isReConnect){
            BHHandlerThread.getInstance().postDelayed(reConnectRunnable, getRetryTime());
        }

        EventBus.getDefault().post(new WSJSEvent(3, reason));
    }

    @Override
    public void onError(Exception ex) {
        Log.d("WebSocket", "onError --- " + ex.getMessage());
        mCurState = STATE_ERROR;
        EventBus.getDefault().post(new WSJSEvent(4, ex.getMessage()));
    }

    private void dispatchData(String byteBuffer) {
        if (TextUtils.isEmpty(byteBuffer)){
            return;
        }

        JSONObject data = JSON.parseObject(byteBuffer);
        // getIntValue yields 0 when "type" is absent. Only types in jsSubArray are forwarded, with
        // the raw JSON string as payload.
        int type = data.getIntValue("type");
        Iterator<Integer> it = subArray.iterator();
        if (jsSubArray.contains(type)){
            EventBus.getDefault().post(new WSJSEvent(2, byteBuffer));
            Log.d("WebSocket", "ByteBuffer --- " + byteBuffer);
        }
    }


    /**
     * Each call raises mRetry before computing the delay: mRetry 1 gives 2000 ms, 5 gives 32000,
     * and 6 would give 64000, capped to 60000.
     */
    private long getRetryTime(){
        ++mRetry;
        // exponential backOff 指数避退
        // 2, 4, 8, 16, 32, then capped at 60 seconds
        long waitTime = (long) Math.min(1000 * 60d, (Math.pow(2, mRetry) * 1000));
        Log.d("HEARE_TIME", String.valueOf(waitTime / 1000));
        return waitTime;
    }

    public synchronized void addSub(int type, String arg) {
        subArray.add(type);

        if (!TextUtils.isEmpty(arg)) {
            // Replaces argObject whole; an empty or null arg keeps the previous args.
            argObject = JSONObject.parseObject(arg);
        }

        // The frame is built and sent on the handler thread, after this synchronized update.
        BHHandlerThread.getInstance().post(subRunnable);
    }

    public void write(final String data) {
        if (TextUtils.isEmpty(data)) return;
        BHHandlerThread.getInstance().post(new Runnable() {
            @Override
            public void run() {
                // Starts from the current subscription frame and overlays every key of data, so
                // data wins on clashes: {"uid":5,"m_types":[1]} with {"m_types":[2]} sends m_types
                // [2]. Send failures are swallowed.
                String subData = createData();
                JSONObject subObj = JSONObject.parseObject(subData);
                JSONObject newData = JSONObject.parseObject(data);
                if (newData != null) {
                    Set<String> set = newData.keySet();
                    if (set != null) {
                        for (String key : set) {
                            subObj.put(key, newData.get(key));
                        }
                    }

                }

                try {
                    send(subObj.toJSONString());
                } catch (Exception ignored) {

                }
            }
        });
    }

    public synchronized void removeSub(int type) {
        subArray.remove(type);
        // Clearing args affects all remaining types, not just the removed one.
        argObject.clear();
        BHHandlerThread.getInstance().post(subRunnable);
    }

    private Runnable reConnectRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                // Set before reconnect() so the close it causes does not schedule another chain
                // from onClose.
                isReConnect = true;

                reconnect();

                Log.d("WebSocket", "reconnect");
                // The next attempt is always queued; the chain stops only when onOpen removes it.
                BHHandlerThread.getInstance().postDelayed(reConnectRunnable, getRetryTime());
            } catch (Exception ignored) {

            }
        }
    };

    private Runnable subRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                String dataStr = createData();
                Log.d("WebSocket", dataStr);
                BHWebSocketClient.this.send(dataStr);
            } catch (Exception ignored) {

            }

        }
    };

    private String writeData;

    @NonNull
    private synchronized String createData() {
        JSONObject dataObject = new JSONObject();
        dataObject.put("uid", AccountManager.getInstance().getId());
        JSONArray array = new JSONArray();
        Iterator<Integer> it = subArray.iterator();
        while (it.hasNext()) {
            array.add(it.next());
        }
        dataObject.put("m_types", array);
        if (argObject != null) {
            Set<String> set = argObject.keySet();
            if (set != null) {
                for (String key : set) {
                    dataObject.put(key, argObject.get(key));
                }
            }
        }
        String dataStr = dataObject.toJSONString();
        return dataStr;
    }

    private Runnable heartRunnable = new Runnable() {
        @Override
        public void run() {
            try {
                Log.d("WebSocket", "heartbeat");
                // The next beat is queued before the ping, so the heartbeat keeps running even
                // when sendPing throws and reconnect() is called.
                BHHandlerThread.getInstance().postDelayed(heartRunnable, hearTime);
                sendPing();
            } catch (Exception e) {
                reconnect();
            }
        }
    };

    public int getCurState() {
        return mCurState;
    }

}
