package com.galmevo.standin;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.parser.Feature;

import java.awt.Color;
import java.awt.image.BufferedImage;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

import javax.imageio.ImageIO;

/**
 * Part of the API stand-in server (stand-in for https://api.scoreapp.example): its in-memory data, loaded
 * from stubs/server/seed.json (or the file named by -Dstandin.seed).
 *
 * Every top-level array of the seed is a table of fastjson JSONObjects (users, tags, leagues, teams,
 * players, fixtures, posts, comments, likes, follows, notices, wallets, ...); rows keep the app's JSON
 * field names. Times are relative to the load: "ago" (minutes before now) becomes "ct" and "start_min"
 * (minutes from now) becomes "st", both in seconds. "config" is the payload of get_app_conf; "files"
 * maps a path on the API host to an image ("WxH #rrggbb") made at load and served by GET; an .mp4 path's
 * "WxH #rrggbb Ns" makes an MP4 file of N seconds (its header boxes: ftyp, moov/mvhd with the duration).
 */
public class State {
    public static final String API_HOST = "api.scoreapp.example";
    private static final Map<String, byte[]> IMAGES = new ConcurrentHashMap<>();
    /** Keys of a user row that are the server's own and never go out in a MemberJson. */
    private static final Set<String> PRIVATE = new HashSet<>(Arrays.asList("session", "push_id", "h_did",
            "ltype", "likes_read_ct", "replies_read_ct", "notices_read_ct", "fans_read_ct", "ct"));

    public final long loadedAt = System.currentTimeMillis() / 1000;
    private final Map<String, List<JSONObject>> tables = new LinkedHashMap<>();
    private final Map<String, StoredFile> files = new ConcurrentHashMap<>();
    private JSONObject config = new JSONObject();
    private long ids = 100000;

    public static class StoredFile {
        public final byte[] bytes;
        public final String type;

        StoredFile(byte[] bytes, String type) {
            this.bytes = bytes;
            this.type = type;
        }
    }

    public static State load() {
        String file = System.getProperty("standin.seed", "stubs/server/seed.json");
        try {
            return new State(new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new IllegalStateException("cannot read seed " + file, e);
        }
    }

    State(String seed) throws IOException {
        JSONObject root = JSON.parseObject(seed, Feature.OrderedField);
        for (Map.Entry<String, Object> e : root.entrySet()) {
            if ("config".equals(e.getKey())) {
                config = (JSONObject) e.getValue();
            } else if ("files".equals(e.getKey())) {
                for (Map.Entry<String, Object> f : ((JSONObject) e.getValue()).entrySet()) {
                    putFile(API_HOST + f.getKey(), image(f.getKey(), (String) f.getValue()), contentType(f.getKey()));
                }
            } else if (e.getValue() instanceof JSONArray) {
                List<JSONObject> rows = list(e.getKey());
                for (Object o : (JSONArray) e.getValue()) {
                    rows.add(times((JSONObject) o));
                }
            }
        }
        for (JSONObject f : list("fixtures")) {
            if (!f.containsKey("time_status")) {
                long since = now() - f.getLongValue("st");
                f.put("time_status", since < 0 ? "NS" : since < 105 * 60 ? "LIVE" : "FT");
                f.put("time_minute", since < 0 ? 0 : (int) Math.min(90, since / 60));
            }
        }
    }

    private JSONObject times(JSONObject row) {
        if (row.containsKey("ago")) {
            row.put("ct", now() - row.getLongValue("ago") * 60);
            row.remove("ago");
        }
        if (row.containsKey("start_min")) {
            row.put("st", now() + row.getLongValue("start_min") * 60);
            row.remove("start_min");
        }
        return row;
    }

    /** Seconds since the epoch, as the app's ct/st fields hold. */
    public long now() {
        return System.currentTimeMillis() / 1000;
    }

    /** A new id, unique in this state: prefix + number. */
    public synchronized String newId(String prefix) {
        return prefix + (++ids);
    }

    /** The rows of a table (created empty when the seed has none); changes to the list are the state. */
    public synchronized List<JSONObject> list(String table) {
        return tables.computeIfAbsent(table, k -> new ArrayList<>());
    }

    public synchronized JSONObject find(String table, String key, Object value) {
        for (JSONObject row : list(table)) {
            if (Objects.equals(value, row.get(key))) {
                return row;
            }
        }
        return null;
    }

    public synchronized List<JSONObject> where(String table, String key, Object value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : list(table)) {
            if (Objects.equals(value, row.get(key))) {
                out.add(row);
            }
        }
        return out;
    }

    /** Adds a row (with "ct" = now when it has none) and returns it. */
    public JSONObject add(String table, JSONObject row) {
        if (!row.containsKey("ct")) {
            row.put("ct", now());
        }
        list(table).add(row);
        return row;
    }

    /** The payload of /api/backstage/get_app_conf. */
    public JSONObject config() {
        return config;
    }

    public JSONObject user(String uid) {
        return uid == null ? null : find("users", "uid", uid);
    }

    public JSONObject userBySession(String session) {
        return find("users", "session", session);
    }

    /** A new guest (ltype 0) with a new uid and session token. */
    public JSONObject newGuest(String did) {
        JSONObject u = new JSONObject(true);
        String uid = newId("g");
        u.put("uid", uid);
        u.put("nick", "Guest" + uid.substring(1));
        u.put("avatar", "https://" + API_HOST + "/img/guest.png");
        u.put("session", UUID.randomUUID().toString().replace("-", ""));
        u.put("ltype", 0);
        u.put("h_did", did);
        return add("users", u);
    }

    /** A user row as UserAccountJson (the account the app keeps; the token under "session"). */
    public JSONObject account(JSONObject user) {
        JSONObject a = new JSONObject(true);
        for (String k : new String[]{"uid", "name", "nick", "sign", "bg", "avatar", "session", "has_withdraw_passwd",
                "after_scheme", "email", "security_mail", "partner_rec", "invite_code", "ltype"}) {
            if (user.containsKey(k)) {
                a.put(k, user.get(k));
            }
        }
        return a;
    }

    /** A user as MemberJson for the viewer (uid or null): profile fields, counts and follow state. */
    public JSONObject member(String uid, String viewer) {
        JSONObject u = user(uid);
        if (u == null) {
            return null;
        }
        JSONObject m = new JSONObject(true);
        for (Map.Entry<String, Object> e : u.entrySet()) {
            if (!PRIVATE.contains(e.getKey())) {
                m.put(e.getKey(), e.getValue());
            }
        }
        int fans = 0, follows = 0;
        boolean favored = false, fan = false;
        for (JSONObject f : list("follows")) {
            if (uid.equals(f.getString("fuid"))) {
                fans++;
                favored |= Objects.equals(viewer, f.getString("uid"));
            }
            if (uid.equals(f.getString("uid"))) {
                follows++;
                fan |= Objects.equals(viewer, f.getString("fuid"));
            }
        }
        m.put("fans_num", fans);
        m.put("f_user_num", follows);
        m.put("f_tag_num", where("tag_follows", "uid", uid).size());
        m.put("post_num", where("posts", "uid", uid).size());
        m.put("comment_num", where("comments", "uid", uid).stream().filter(c -> c.getIntValue("status") == 0).count());
        m.put("favored", favored);
        m.put("fans_to_viewer", fan);
        return m;
    }

    public void putFile(String key, byte[] bytes, String type) {
        files.put(key, new StoredFile(bytes, type == null ? contentType(key) : type));
    }

    /** The keys (host + path) of the stored files. */
    public Set<String> fileKeys() {
        return files.keySet();
    }

    /** A stored file by host + path (e.g. "api.scoreapp.example/img/u1.png"), or null. */
    public StoredFile file(String key) {
        return files.get(key);
    }

    private static String contentType(String path) {
        String p = path.toLowerCase();
        if (p.endsWith(".png")) return "image/png";
        if (p.endsWith(".jpg") || p.endsWith(".jpeg")) return "image/jpeg";
        if (p.endsWith(".gif")) return "image/gif";
        if (p.endsWith(".mp4")) return "video/mp4";
        return "application/octet-stream";
    }

    /** A plain image of spec "WxH #rrggbb" in the path's format (png, jpg or gif). */
    private static byte[] image(String path, String spec) throws IOException {
        byte[] cached = IMAGES.get(path + spec);
        if (cached != null) {
            return cached;
        }
        String[] parts = spec.split("[x ]+");
        if (path.endsWith(".mp4")) {
            return mp4(Integer.parseInt(parts[3].replace("s", "")));
        }
        BufferedImage img = new BufferedImage(Integer.parseInt(parts[0]), Integer.parseInt(parts[1]),
                BufferedImage.TYPE_INT_RGB);
        int rgb = Color.decode(parts[2]).getRGB();
        for (int y = 0; y < img.getHeight(); y++) {
            for (int x = 0; x < img.getWidth(); x++) {
                img.setRGB(x, y, rgb);
            }
        }
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase();
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        ImageIO.write(img, ext.equals("jpg") ? "jpeg" : ext, out);
        IMAGES.put(path + spec, out.toByteArray());
        return out.toByteArray();
    }

    /** A minimal MP4 of the given length: an ftyp box and a moov box holding the movie header (mvhd). */
    private static byte[] mp4(int seconds) {
        java.nio.ByteBuffer b = java.nio.ByteBuffer.allocate(24 + 8 + 108);
        b.putInt(24).put("ftypisom".getBytes(StandardCharsets.US_ASCII)).putInt(0x200)
                .put("isommp41".getBytes(StandardCharsets.US_ASCII));
        b.putInt(8 + 108).put("moov".getBytes(StandardCharsets.US_ASCII));
        b.putInt(108).put("mvhd".getBytes(StandardCharsets.US_ASCII)).putInt(0).putInt(0).putInt(0)
                .putInt(1000).putInt(seconds * 1000).putInt(0x00010000).putShort((short) 0x0100).putShort((short) 0)
                .putLong(0);
        int[] matrix = {0x00010000, 0, 0, 0, 0x00010000, 0, 0, 0, 0x40000000};
        for (int m : matrix) {
            b.putInt(m);
        }
        b.put(new byte[24]).putInt(2);
        return b.array();
    }
}
