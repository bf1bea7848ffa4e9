/*
 * Runs a TLS WebSocket server as a single static instance: launch builds it once, blocks until
 * onStart releases the latch (failing after ten seconds), and only then starts the daemon timer
 * that calls pushAll; shutdown stops the timer before the server and clears the instance. The
 * static drop, pings and subscriptions read that instance, so they belong between launch and
 * shutdown. Each text message that parses as a JSON object replaces the connection's entry in subs
 * and is answered at once, while unparsable messages are ignored. Connections on any path other
 * than /ws are closed with 1008, and closed connections leave subs. Fixture args match by string
 * form, so a numeric 7 matches a stored "7".
 */
package com.galmevo.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import org.java_websocket.WebSocket;
import org.java_websocket.framing.Framedata;
import org.java_websocket.handshake.ClientHandshake;
import org.java_websocket.server.DefaultSSLWebSocketServerFactory;
import org.java_websocket.server.WebSocketServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicInteger;
import java.util.function.Supplier;
import java.util.zip.GZIPOutputStream;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's WebSocket server (wss:// + the config's ws.url, "api.scoreapp.example:8443/ws"),
 * on Java-WebSocket's WebSocketServer: wss on 127.0.0.2:8443 with the API stand-in's certificate. Started
 * and stopped with ApiServer.
 *
 * A client subscribes with a text message {"uid":..,"m_types":[type,..],..args}; the latest one is its
 * subscription. For each subscribed type the server pushes a gzip binary frame
 * {"type":type,"ts":now,"fixtures":[..]}: the fixtures of the state matching the args that are fixture
 * fields (fixture_id, league_id, ...), or the live ones when no arg names a fixture field; right after the
 * subscription and then every PERIOD_S seconds. Pings are answered (and counted).
 */
public class WsServer extends WebSocketServer {
    public static final int PORT = 8443;
    static final int PERIOD_S = 5;
    private static WsServer running;

    private final Supplier<State> state;
    private final Map<WebSocket, JSONObject> subs = new ConcurrentHashMap<>();
    private final AtomicInteger pings = new AtomicInteger();
    private final CountDownLatch started = new CountDownLatch(1);
    private ScheduledExecutorService timer;

    private WsServer(Supplier<State> state) {
        super(new InetSocketAddress(ApiServer.HOST, PORT));
        this.state = state;
    }

    static synchronized void launch(Supplier<State> state) throws Exception {
        if (running != null) {
            return;
        }
        WsServer s = new WsServer(state);
        s.setReuseAddr(true);
        s.setWebSocketFactory(new DefaultSSLWebSocketServerFactory(sslContext()));
        s.start();
        if (!s.started.await(10, TimeUnit.SECONDS)) {
            throw new IllegalStateException("WebSocket stand-in did not start on " + ApiServer.HOST + ":" + PORT);
        }
        s.timer = Executors.newSingleThreadScheduledExecutor(r -> {
            Thread t = new Thread(r, "standin-ws-push");
            t.setDaemon(true);
            return t;
        });
        s.timer.scheduleAtFixedRate(s::pushAll, PERIOD_S, PERIOD_S, TimeUnit.SECONDS);
        running = s;
    }

    static synchronized void shutdown() {
        if (running == null) {
            return;
        }
        running.timer.shutdownNow();
        try {
            running.stop(1000);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
        running = null;
    }

    /** The server drops the clients whose subscription has key = value; clients are expected to reconnect. */
    public static void drop(String key, String value) {
        for (Map.Entry<WebSocket, JSONObject> e : running.subs.entrySet()) {
            if (value.equals(e.getValue().getString(key))) {
                e.getKey().close(1001, "server going away");
            }
        }
    }

    /** How many pings (client heartbeats) the server has answered. */
    public static int pings() {
        return running.pings.get();
    }

    /** The latest subscription message of each connected client. */
    public static List<JSONObject> subscriptions() {
        return new ArrayList<>(running.subs.values());
    }

    private static SSLContext sslContext() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        try (InputStream in = new FileInputStream(System.getProperty("standin.keystore"))) {
            ks.load(in, "changeit".toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm(), "SunJSSE");
        kmf.init(ks, "changeit".toCharArray());
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        return ctx;
    }

    @Override
    public void onStart() {
        started.countDown();
    }

    @Override
    public void onOpen(WebSocket conn, ClientHandshake handshake) {
        if (!"/ws".equals(handshake.getResourceDescriptor())) {
            conn.close(1008, "unknown path");
        }
    }

    @Override
    public void onClose(WebSocket conn, int code, String reason, boolean remote) {
        subs.remove(conn);
    }

    @Override
    public void onMessage(WebSocket conn, String message) {
        JSONObject sub;
        try {
            sub = JSON.parseObject(message);
        } catch (RuntimeException e) {
            return;
        }
        if (sub == null) {
            return;
        }
        subs.put(conn, sub);
        push(conn, sub);
    }

    @Override
    public void onWebsocketPing(WebSocket conn, Framedata f) {
        pings.incrementAndGet();
        super.onWebsocketPing(conn, f);
    }

    @Override
    public void onError(WebSocket conn, Exception ex) {
        if (conn == null) {
            ex.printStackTrace();
        }
    }

    private void pushAll() {
        for (Map.Entry<WebSocket, JSONObject> e : subs.entrySet()) {
            push(e.getKey(), e.getValue());
        }
    }

    private void push(WebSocket conn, JSONObject sub) {
        JSONArray types = sub.getJSONArray("m_types");
        if (types == null || !conn.isOpen()) {
            return;
        }
        JSONArray fixtures = fixtures(sub);
        for (Object type : types) {
            JSONObject msg = new JSONObject(true);
            msg.put("type", type);
            msg.put("ts", state.get().now());
            msg.put("fixtures", fixtures);
            try {
                conn.send(gzip(msg.toJSONString()));
            } catch (RuntimeException e) {
                return; // closed meanwhile
            }
        }
    }

    /** Fixtures matching every arg that is a fixture field; the live ones when no arg is one. */
    private JSONArray fixtures(JSONObject sub) {
        State st = state.get();
        JSONArray out = new JSONArray();
        synchronized (st) {
            List<JSONObject> all = st.list("fixtures");
            boolean filtered = false;
            for (JSONObject f : all) {
                boolean match = true;
                for (Map.Entry<String, Object> arg : sub.entrySet()) {
                    if (!"uid".equals(arg.getKey()) && !"m_types".equals(arg.getKey()) && f.containsKey(arg.getKey())) {
                        filtered = true;
                        match &= String.valueOf(arg.getValue()).equals(f.getString(arg.getKey()));
                    }
                }
                if (match) {
                    out.add(f);
                }
            }
            if (!filtered) {
                out.clear();
                for (JSONObject f : all) {
                    if ("LIVE".equals(f.getString("time_status"))) {
                        out.add(f);
                    }
                }
            }
        }
        return out;
    }

    private static byte[] gzip(String text) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try (GZIPOutputStream out = new GZIPOutputStream(bytes)) {
            out.write(text.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }
}
