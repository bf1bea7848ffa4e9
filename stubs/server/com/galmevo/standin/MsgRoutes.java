package com.galmevo.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the API stand-in server (stand-in for https://api.scoreapp.example): the user's messages
 * (likes and replies to the user, notices) and saved posts, computed from the state (saving and
 * unsaving a post is PostRoutes' update_my_collections). Reading likes, replies or notices moves the
 * user's likes_read_ct, replies_read_ct or notices_read_ct, so the badge counts of StartRoutes drop.
 */
public class MsgRoutes {
    /** Page size of the full histories and of the saved posts. */
    static final int PAGE = 10;

    public static void register(ApiServer s) {
        s.route("/api/center/get_likes_to_me_history", MsgRoutes::likesToMe);
        s.route("/api/center/get_reply_to_me_history", MsgRoutes::repliesToMe);
        s.route("/api/center/get_my_notices", MsgRoutes::notices);
        s.route("/api/center/set_common_notice_read", MsgRoutes::noticeRead);
        s.route("/api/favor/get_my_collections", MsgRoutes::collections);
    }

    /**
     * LikeMsgDataJson: likes by others on the user's posts (action 0) and comments (action 1), newest
     * first.
     */
    static Object likesToMe(Call c) {
        State st = c.state();
        JSONObject me = c.requireSession();
        String uid = me.getString("uid");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject l : st.list("likes")) {
            if (uid.equals(l.getString("uid"))) {
                continue;
            }
            JSONObject m = new JSONObject(true);
            if (l.containsKey("cid")) {
                JSONObject cmt = st.find("comments", "cid", l.getString("cid"));
                if (cmt == null || !uid.equals(cmt.getString("uid"))) {
                    continue;
                }
                m.put("hid", "l-" + l.getString("uid") + "-c" + cmt.getString("cid"));
                m.put("action", 1);
                m.put("cmt", comment(st, cmt, uid));
                m.put("post", post(st, st.find("posts", "pid", cmt.getString("pid")), uid));
            } else {
                JSONObject post = st.find("posts", "pid", l.getString("pid"));
                if (post == null || !uid.equals(post.getString("uid"))) {
                    continue;
                }
                m.put("hid", "l-" + l.getString("uid") + "-p" + post.getString("pid"));
                m.put("action", 0);
                m.put("post", post(st, post, uid));
            }
            m.put("ct", l.getLongValue("ct"));
            m.put("user", st.member(l.getString("uid"), uid));
            items.add(m);
        }
        return history(c, me, items, "likes", "likes_read_ct");
    }

    /**
     * CommentMsgDataJson: comments by others that reply to the user's comment (org_cid) or, for a
     * top-level comment, are on the user's post; newest first.
     */
    static Object repliesToMe(Call c) {
        State st = c.state();
        JSONObject me = c.requireSession();
        String uid = me.getString("uid");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject cm : st.list("comments")) {
            if (uid.equals(cm.getString("uid")) || cm.getIntValue("status") != 0) {
                continue;
            }
            String toCid = cm.getString("org_cid");
            JSONObject m = new JSONObject(true);
            if (toCid != null) {
                JSONObject to = st.find("comments", "cid", toCid);
                if (to == null || !uid.equals(to.getString("uid"))) {
                    continue;
                }
                m.put("to_cmt", comment(st, to, uid));
            } else {
                JSONObject to = st.find("posts", "pid", cm.getString("pid"));
                if (to == null || !uid.equals(to.getString("uid"))) {
                    continue;
                }
                m.put("to_post", post(st, to, uid));
            }
            m.put("hid", cm.getString("cid"));
            m.put("ct", cm.getLongValue("ct"));
            m.put("user", st.member(cm.getString("uid"), uid));
            m.put("from_cmt", comment(st, cm, uid));
            items.add(m);
        }
        return history(c, me, items, "replies", "replies_read_ct");
    }

    /**
     * NotifyDataJson: notices to everyone (no uid) or to the user, of the body's ntypes (all when
     * absent), newest first. Reading them marks them read.
     */
    static Object notices(Call c) {
        State st = c.state();
        JSONObject me = c.requireSession();
        String uid = me.getString("uid");
        JSONArray types = c.body().getJSONArray("ntypes");
        List<JSONObject> items = new ArrayList<>();
        for (JSONObject n : st.list("notices")) {
            String to = n.getString("uid");
            if ((to == null || to.isEmpty() || to.equals(uid))
                    && (types == null || types.isEmpty() || types.contains(n.getIntValue("ntype")))) {
                items.add(n);
            }
        }
        return history(c, me, items, "list", "notices_read_ct");
    }

    /** Marks the user's notices read (the body's notice_count is what the app had shown). */
    static Object noticeRead(Call c) {
        c.requireSession().put("notices_read_ct", c.state().now());
        return null;
    }

    /**
     * One page of a history (newest first) under listKey. With need_max_num (the new count the app had)
     * the page holds that many and has_more stays on while new ones remain; the reply's cursor is where the full
     * history goes on. Reading moves the read mark to now.
     */
    private static JSONObject history(Call c, JSONObject me, List<JSONObject> items, String listKey, String readKey) {
        items.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("ct")).reversed());
        long readCt = me.getLongValue(readKey);
        int max = c.body().getIntValue("need_max_num");
        JSONObject out;
        if (max > 0) {
            int fresh = 0;
            for (JSONObject o : items) {
                if (o.getLongValue("ct") > readCt) {
                    fresh++;
                }
            }
            out = c.page(items, listKey, max);
            out.put("has_more", Integer.parseInt(out.getString("cursor")) < Math.min(fresh, items.size()));
        } else {
            out = c.page(items, listKey, PAGE);
        }
        me.put(readKey, c.state().now());
        return out;
    }

    /**
     * CollectDataJson: the user's saved posts, last saved first, those whose text or title holds the
     * body's word (any case) when it has one.
     */
    static Object collections(Call c) {
        State st = c.state();
        String uid = c.requireUser().getString("uid");
        String word = c.body().getString("word");
        List<JSONObject> saved = new ArrayList<>(st.where("collections", "uid", uid));
        java.util.Collections.reverse(saved);
        saved.sort(Comparator.comparingLong((JSONObject o) -> o.getLongValue("ct")).reversed());
        List<JSONObject> posts = new ArrayList<>();
        for (JSONObject s : saved) {
            JSONObject p = st.find("posts", "pid", s.getString("pid"));
            if (p == null || (word != null && !word.isEmpty() && !holds(p, word))) {
                continue;
            }
            posts.add(post(st, p, uid));
        }
        return c.page(posts, "list", PAGE);
    }

    private static boolean holds(JSONObject post, String word) {
        String w = word.toLowerCase();
        for (String key : new String[]{"text", "title"}) {
            String v = post.getString(key);
            if (v != null && v.toLowerCase().contains(w)) {
                return true;
            }
        }
        return false;
    }

    /** A comment row as CommentJson, with its author. */
    private static JSONObject comment(State st, JSONObject cmt, String viewer) {
        JSONObject out = new JSONObject(true);
        out.putAll(cmt);
        out.put("user", st.member(cmt.getString("uid"), viewer));
        return out;
    }

    /** A post row as PostJson for the viewer (null for a post that is gone). */
    private static JSONObject post(State st, JSONObject post, String viewer) {
        return post == null ? null : Views.post(st, post, viewer);
    }
}
