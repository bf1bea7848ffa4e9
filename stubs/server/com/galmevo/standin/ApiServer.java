package com.galmevo.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.serializer.SerializerFeature;
import com.sun.net.httpserver.HttpExchange;
import com.sun.net.httpserver.HttpsConfigurator;
import com.sun.net.httpserver.HttpsServer;

import java.io.ByteArrayOutputStream;
import java.io.FileInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.InetSocketAddress;
import java.nio.charset.StandardCharsets;
import java.security.KeyStore;
import java.security.MessageDigest;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

import javax.net.ssl.KeyManagerFactory;
import javax.net.ssl.SSLContext;

/**
 * Stand-in for the app's API server https://api.scoreapp.example (and for the S3 file store the app
 * uploads to). An in-process HTTPS server on 127.0.0.2:443; the JVM reaches it through the hosts file
 * stubs/hosts and trusts it through the trust store made by tools/standin-cert.sh (see pom.xml).
 *
 * POST &lt;path&gt; with a JSON body calls the route registered for the path and answers
 * {"ret":1,"msg":"","data":payload}, or {"ret":code,"msg":text} on an error. PUT of any other path
 * stores the bytes (S3-style object upload, per host name), GET serves them back.
 */
public class ApiServer {
    /** Where the app's host names point (stubs/hosts): the server listens there. */
    public static final String HOST = hostAddress();
    public static final int PORT = 443;
    private static final String PASS = "changeit";
    /** JVM-wide handle on the running server, so a copy loaded by another class loader can stop it. */
    private static final String RUNNING = "standin.server.running";

    private static ApiServer instance;

    private static String hostAddress() {
        try {
            return java.net.InetAddress.getByName(State.API_HOST).getHostAddress();
        } catch (java.net.UnknownHostException e) {
            throw new IllegalStateException("no address for " + State.API_HOST + ": run with -Djdk.net.hosts.file=stubs/hosts", e);
        }
    }

    private final Map<String, Route> routes = new ConcurrentHashMap<>();
    private final Map<String, HostRoute> hostRoutes = new ConcurrentHashMap<>();

    /** A handler of every request to one host name (a cloud service the app's SDKs call, e.g. Cognito). */
    public interface HostRoute {
        void handle(HttpExchange ex, byte[] body, State state) throws Exception;
    }
    private volatile State state;
    private HttpsServer server;
    private ExecutorService executor;

    private ApiServer() {
        StartRoutes.register(this);
        FixtureRoutes.register(this);
        SearchRoutes.register(this);
        PostRoutes.register(this);
        DetailRoutes.register(this);
        MsgRoutes.register(this);
        TagRoutes.register(this);
        UploadRoutes.register(this);
        CreateRoutes.register(this);
        WalletRoutes.register(this);
        AccountRoutes.register(this);
        MyRoutes.register(this);
        MemberRoutes.register(this);
    }

    /** Starts the server once (later calls return the running one), with state loaded from the seed. */
    public static synchronized ApiServer start() {
        if (instance != null) {
            return instance;
        }
        Object other = System.getProperties().get(RUNNING);
        if (other instanceof Runnable) {
            ((Runnable) other).run();
        }
        ApiServer s = new ApiServer();
        s.state = State.load();
        try {
            s.listen();
            WsServer.launch(() -> s.state);
        } catch (Exception e) {
            throw new IllegalStateException("stand-in server failed to start on " + HOST + ":" + PORT, e);
        }
        instance = s;
        System.getProperties().put(RUNNING, (Runnable) ApiServer::stop);
        return s;
    }

    public static synchronized void stop() {
        if (instance == null) {
            return;
        }
        instance.server.stop(0);
        WsServer.shutdown();
        instance.executor.shutdownNow();
        System.getProperties().remove(RUNNING);
        instance = null;
    }

    /** Drops all changes: reloads the state from the seed. */
    public static synchronized void reset() {
        start().state = State.load();
    }

    public static State state() {
        return start().state;
    }

    /** Registers the handler of every request to the host name (instead of the API's POST routes and the file store). */
    public void host(String name, HostRoute r) {
        hostRoutes.put(name.toLowerCase(), r);
    }

    /** Registers the handler of POST path; each area does this in its &lt;Area&gt;Routes.register. */
    public void route(String path, Route r) {
        routes.put(path, r);
    }

    private void listen() throws Exception {
        KeyStore ks = KeyStore.getInstance("PKCS12");
        String file = System.getProperty("standin.keystore");
        if (file == null) {
            throw new IllegalStateException("system property standin.keystore is not set");
        }
        try (InputStream in = new FileInputStream(file)) {
            ks.load(in, PASS.toCharArray());
        }
        KeyManagerFactory kmf = KeyManagerFactory.getInstance(KeyManagerFactory.getDefaultAlgorithm(), "SunJSSE");
        kmf.init(ks, PASS.toCharArray());
        // the default provider (Conscrypt when Robolectric installed it): pinning SunJSSE breaks TLS under Conscrypt
        SSLContext ctx = SSLContext.getInstance("TLS");
        ctx.init(kmf.getKeyManagers(), null, null);
        server = HttpsServer.create(new InetSocketAddress(HOST, PORT), 0);
        server.setHttpsConfigurator(new HttpsConfigurator(ctx));
        // a thread per connection (a client that stalls in its handshake holds up no other), while the
        // requests themselves are handled one at a time under the state's lock (handle), so handlers need no
        // locking and a test's find or where never meets a table while a request changes it
        executor = Executors.newCachedThreadPool(r -> {
            Thread t = new Thread(r, "standin-https");
            t.setDaemon(true);
            return t;
        });
        server.setExecutor(executor);
        server.createContext("/", this::handle);
        server.start();
    }

    private void handle(HttpExchange ex) throws IOException {
        try {
            String method = ex.getRequestMethod();
            byte[] body = readAll(ex.getRequestBody());
            synchronized (state) {
                HostRoute hr = hostRoutes.get(fileKey(ex).substring(0, fileKey(ex).indexOf('/')));
                if (hr != null) {
                    hr.handle(ex, body, state);
                } else if ("POST".equals(method)) {
                    api(ex, body);
                } else if ("PUT".equals(method)) {
                    put(ex, body);
                } else if ("GET".equals(method) || "HEAD".equals(method)) {
                    get(ex, "HEAD".equals(method));
                } else {
                    send(ex, 405, "text/plain", new byte[0]);
                }
            }
        } catch (Exception e) {
            if (e instanceof IOException && ex.getResponseCode() != -1) {
                return; // the answer was under way and the client hung up (an image load dropped with its screen)
            }
            e.printStackTrace();
            send(ex, 500, "text/plain", String.valueOf(e).getBytes(StandardCharsets.UTF_8));
        } finally {
            ex.close();
        }
    }

    private void api(HttpExchange ex, byte[] raw) throws IOException {
        String path = ex.getRequestURI().getPath();
        JSONObject reply = new JSONObject(true);
        try {
            Route r = routes.get(path);
            if (r == null) {
                throw new ApiError(-1, "unknown api");
            }
            String text = new String(raw, StandardCharsets.UTF_8).trim();
            JSONObject body;
            try {
                body = text.isEmpty() ? new JSONObject() : JSON.parseObject(text);
            } catch (RuntimeException e) {
                throw new ApiError(-1, "bad json");
            }
            Object data = r.handle(new Call(ex, path, body == null ? new JSONObject() : body, state));
            if (data instanceof ApiError) {
                throw (ApiError) data;
            }
            reply.put("ret", 1);
            reply.put("msg", "");
            reply.put("data", data == null ? new JSONObject() : data);
        } catch (ApiError e) {
            reply.put("ret", e.code);
            reply.put("msg", e.getMessage());
        }
        byte[] out = JSON.toJSONString(reply, SerializerFeature.DisableCircularReferenceDetect,
                SerializerFeature.WriteMapNullValue).getBytes(StandardCharsets.UTF_8);
        send(ex, 200, "application/json; charset=utf-8", out);
    }

    /** S3-style object upload: stores the bytes under host + path; answers the ETag S3 gives (MD5). */
    private void put(HttpExchange ex, byte[] raw) throws Exception {
        String sha = ex.getRequestHeaders().getFirst("x-amz-content-sha256");
        String enc = ex.getRequestHeaders().getFirst("Content-Encoding");
        byte[] bytes = (sha != null && sha.startsWith("STREAMING-")) || (enc != null && enc.contains("aws-chunked"))
                ? awsChunked(raw) : raw;
        String type = ex.getRequestHeaders().getFirst("Content-Type");
        state.putFile(fileKey(ex), bytes, type);
        StringBuilder md5 = new StringBuilder();
        for (byte b : MessageDigest.getInstance("MD5").digest(bytes)) {
            md5.append(String.format("%02x", b));
        }
        ex.getResponseHeaders().set("ETag", "\"" + md5 + "\"");
        send(ex, 200, "text/plain", new byte[0]);
    }

    private void get(HttpExchange ex, boolean head) throws IOException {
        State.StoredFile f = state.file(fileKey(ex));
        if (f == null) {
            send(ex, 404, "text/plain", "not found".getBytes(StandardCharsets.UTF_8));
            return;
        }
        if (head) {
            ex.getResponseHeaders().set("Content-Type", f.type);
            ex.sendResponseHeaders(200, -1);
            return;
        }
        send(ex, 200, f.type, f.bytes);
    }

    private static String fileKey(HttpExchange ex) {
        String host = ex.getRequestHeaders().getFirst("Host");
        if (host == null) {
            host = State.API_HOST;
        }
        int colon = host.indexOf(':');
        return (colon < 0 ? host : host.substring(0, colon)).toLowerCase() + ex.getRequestURI().getPath();
    }

    /** Body of an aws-chunked upload: "hex-size;chunk-signature=..\r\n data \r\n", ending with size 0. */
    private static byte[] awsChunked(byte[] raw) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int i = 0;
        while (i < raw.length) {
            int eol = i;
            while (eol + 1 < raw.length && !(raw[eol] == '\r' && raw[eol + 1] == '\n')) {
                eol++;
            }
            String head = new String(raw, i, eol - i, StandardCharsets.US_ASCII);
            int semi = head.indexOf(';');
            int size = Integer.parseInt((semi < 0 ? head : head.substring(0, semi)).trim(), 16);
            if (size == 0) {
                break;
            }
            out.write(raw, eol + 2, size);
            i = eol + 2 + size + 2;
        }
        return out.toByteArray();
    }

    private static byte[] readAll(InputStream in) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buf = new byte[8192];
        int n;
        while ((n = in.read(buf)) > 0) {
            out.write(buf, 0, n);
        }
        return out.toByteArray();
    }

    static void send(HttpExchange ex, int status, String type, byte[] body) throws IOException {
        ex.getResponseHeaders().set("Content-Type", type);
        ex.sendResponseHeaders(status, body.length == 0 ? -1 : body.length);
        if (body.length > 0) {
            try (OutputStream os = ex.getResponseBody()) {
                os.write(body);
            }
        }
    }
}
