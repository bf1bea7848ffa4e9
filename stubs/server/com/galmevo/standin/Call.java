package com.galmevo.standin;

import com.alibaba.fastjson.JSONObject;
import com.sun.net.httpserver.HttpExchange;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the API stand-in server (stand-in for https://api.scoreapp.example): one POST call as a handler
 * sees it: the JSON body, the request headers (the app sends h_did, h_av, session, ... as headers), the
 * current user (from the "session" header), and reply helpers.
 */
public class Call {
    public final String path;
    private final HttpExchange ex;
    private final JSONObject body;
    private final State state;

    Call(HttpExchange ex, String path, JSONObject body, State state) {
        this.ex = ex;
        this.path = path;
        this.body = body;
        this.state = state;
    }

    public JSONObject body() {
        return body;
    }

    /** This call (its headers, so its user) with another body: a route handing part of its job to another. */
    public Call with(JSONObject otherBody) {
        return new Call(ex, path, otherBody, state);
    }

    public State state() {
        return state;
    }

    public String header(String name) {
        return ex.getRequestHeaders().getFirst(name);
    }

    /** The user of the session header, or null (no header, or a session the server does not know). */
    public JSONObject user() {
        String session = header("session");
        return session == null || session.isEmpty() ? null : state.userBySession(session);
    }

    /** The uid of {@link #user()}, or null. */
    public String uid() {
        JSONObject u = user();
        return u == null ? null : u.getString("uid");
    }

    /** The user of the session (a guest too); -1001 "session invalid" when there is none. */
    public JSONObject requireSession() {
        JSONObject u = user();
        if (u == null) {
            throw error(-1001, "session invalid");
        }
        return u;
    }

    /**
     * A signed-in member (ltype 1): -1002 "login required" with no session or for a guest, -1001 for a
     * session the server does not know.
     */
    public JSONObject requireUser() {
        String session = header("session");
        if (session == null || session.isEmpty()) {
            throw error(-1002, "login required");
        }
        JSONObject u = requireSession();
        if (u.getIntValue("ltype") == 0) {
            throw error(-1002, "login required");
        }
        return u;
    }

    /** The body's string value; -1 "missing KEY" when it is absent or empty. */
    public String need(String key) {
        String v = body.getString(key);
        if (v == null || v.isEmpty()) {
            throw error(-1, "missing " + key);
        }
        return v;
    }

    public Object ok(Object payload) {
        return payload;
    }

    /** An error reply: throw it (or return it) from a handler. */
    public ApiError error(int code, String msg) {
        return new ApiError(code, msg);
    }

    /**
     * One page of items as the app's *DataJson types read it: {listKey:[...], "cursor":"N", "has_more":b}.
     * The request's "cursor" is the offset the previous page handed out ("page", 1-based, works too);
     * the reply's cursor is the offset of the next page.
     */
    public JSONObject page(List<?> items, String listKey, int size) {
        int from = 0;
        String cursor = body.getString("cursor");
        if (cursor != null && cursor.matches("\\d+")) {
            from = Integer.parseInt(cursor);
        } else if (body.getIntValue("page") > 0) {
            from = (body.getIntValue("page") - 1) * size;
        }
        from = Math.min(from, items.size());
        int to = Math.min(from + size, items.size());
        JSONObject out = new JSONObject(true);
        out.put(listKey, new ArrayList<>(items.subList(from, to)));
        out.put("cursor", String.valueOf(to));
        out.put("has_more", to < items.size());
        return out;
    }
}
