package com.galmevo.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * Part of the API stand-in server (stand-in for https://api.scoreapp.example): comments.
 *
 * Table comments {cid, pid, uid, text, imgs, org_cid, root_cid, status (0 live, 1 deleted), ct}; a root
 * comment has no root_cid (it goes out as its own cid), a reply names its root and the comment it answers (org_cid). Comment likes and
 * dislikes are rows of likes / dislikes with a cid. Reports of comments go through PostRoutes' report.
 */
public class CommentRoutes {
    static final int PAGE = 10;

    public static void register(ApiServer s) {
        s.route("/api/comment/post_query_v2", CommentRoutes::postComments);
        s.route("/api/comment/query", CommentRoutes::userComments);
        s.route("/api/comment/conversation_query", CommentRoutes::conversation);
        s.route("/api/comment/create", CommentRoutes::create);
        s.route("/api/comment/delete", CommentRoutes::delete);
        s.route("/api/favor/update_comment_likes", CommentRoutes::like);
    }

    static List<JSONObject> live(State st, String key, String value) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject c : st.where("comments", key, value)) {
            if (c.getIntValue("status") == 0) {
                out.add(c);
            }
        }
        return out;
    }

    static int count(State st, String table, String cid) {
        return st.where(table, "cid", cid).size();
    }

    static boolean marked(State st, String table, String cid, String uid) {
        for (JSONObject r : st.where(table, "cid", cid)) {
            if (Objects.equals(uid, r.getString("uid"))) {
                return true;
            }
        }
        return false;
    }

    /** The replies under a root comment, oldest first. */
    static List<JSONObject> replies(State st, String rootCid) {
        List<JSONObject> out = live(st, "root_cid", rootCid);
        out.sort(Comparator.comparingLong(r -> r.getLongValue("ct")));
        return out;
    }

    /** A comment row as CommentJson for the viewer; withSons adds son_cmts (the first two replies) and son_cmt_num. */
    static JSONObject view(State st, JSONObject row, String viewer, boolean withSons) {
        JSONObject c = new JSONObject(true);
        for (String k : new String[]{"cid", "pid", "text", "imgs", "ct", "org_cid", "root_cid", "status"}) {
            if (row.containsKey(k)) {
                c.put(k, row.get(k));
            }
        }
        String cid = row.getString("cid");
        c.put("root_cid", row.getString("root_cid") == null ? cid : row.getString("root_cid"));
        int likes = count(st, "likes", cid), dislikes = count(st, "dislikes", cid);
        c.put("likes", likes);
        c.put("liked", marked(st, "likes", cid, viewer));
        c.put("dislikes", dislikes);
        c.put("disliked", marked(st, "dislikes", cid, viewer));
        c.put("participate_num", likes - dislikes);
        c.put("user", st.member(row.getString("uid"), viewer));
        c.put("share", "https://www.scoreapp.example/comment/" + cid);
        String org = row.getString("org_cid");
        if (org != null) {
            JSONObject o = st.find("comments", "cid", org);
            if (o != null) {
                c.put("org_user", st.member(o.getString("uid"), viewer));
                c.put("org_text", o.getString("text"));
                c.put("org_son_cmt_num", replies(st, o.getString("root_cid") == null ? org : o.getString("root_cid")).size());
            }
        }
        if (withSons) {
            List<JSONObject> sons = replies(st, cid);
            JSONArray out = new JSONArray();
            for (JSONObject s : sons.subList(0, Math.min(2, sons.size()))) {
                out.add(view(st, s, viewer, false));
            }
            c.put("son_cmts", out);
            c.put("son_cmt_num", sons.size());
        }
        return c;
    }

    static List<JSONObject> views(Call c, List<?> rows, boolean withSons) {
        List<JSONObject> out = new ArrayList<>();
        for (Object r : rows) {
            out.add(view(c.state(), (JSONObject) r, c.uid(), withSons));
        }
        return out;
    }

    /**
     * PostCommentJson {cmts, cursor, has_more}: the post's root comments; sort_type 0 newest first, otherwise
     * hot (likes - dislikes, then newest); c_uid keeps only that user's comments; top_cid (a comment or a
     * reply of it) puts its root comment first.
     */
    static Object postComments(Call c) {
        State st = c.state();
        String pid = PostRoutes.livePost(c, c.need("pid")).getString("pid");
        List<JSONObject> roots = new ArrayList<>();
        String cUid = c.body().getString("c_uid");
        for (JSONObject r : live(st, "pid", pid)) {
            if (r.getString("root_cid") == null && (cUid == null || cUid.isEmpty() || cUid.equals(r.getString("uid")))) {
                roots.add(r);
            }
        }
        Comparator<JSONObject> newest = Comparator.comparingLong((JSONObject r) -> r.getLongValue("ct")).reversed();
        if (c.body().getIntValue("sort_type") == 0) {
            roots.sort(newest);
        } else {
            roots.sort(Comparator.comparingInt((JSONObject r) -> count(st, "dislikes", r.getString("cid"))
                    - count(st, "likes", r.getString("cid"))).thenComparing(newest));
        }
        String top = c.body().getString("top_cid");
        if (top != null && !top.isEmpty()) {
            JSONObject t = st.find("comments", "cid", top);
            if (t != null && t.getString("root_cid") != null) {
                t = st.find("comments", "cid", t.getString("root_cid"));
            }
            if (t != null && roots.remove(t)) {
                roots.add(0, t);
            }
        }
        JSONObject page = c.page(roots, "cmts", PAGE);
        page.put("cmts", views(c, page.getJSONArray("cmts"), true));
        return page;
    }

    /**
     * PostCommentJson: a user's comments (c_uid), newest first, paged as the member page's lists; need_post 1
     * adds each one's live post (with imgs, an empty list when it has none, as the comment row reads it).
     */
    static Object userComments(Call c) {
        State st = c.state();
        List<JSONObject> rows = MemberRoutes.newest(live(st, "uid", c.need("c_uid")));
        JSONObject page = c.page(rows, "cmts", MemberRoutes.PAGE);
        List<JSONObject> out = new ArrayList<>();
        for (Object o : page.getJSONArray("cmts")) {
            JSONObject row = (JSONObject) o;
            JSONObject v = view(st, row, c.uid(), true);
            JSONObject post = st.find("posts", "pid", row.getString("pid"));
            if (c.body().getIntValue("need_post") == 1 && post != null && post.getIntValue("status") == 0) {
                JSONObject pj = Views.post(st, post, c.uid());
                pj.putIfAbsent("imgs", new ArrayList<>());
                v.put("post", pj);
            }
            out.add(v);
        }
        page.put("cmts", out);
        return page;
    }

    /** CommentListJson {list, cursor, has_more}: the root comment, then its replies oldest first. */
    static Object conversation(Call c) {
        State st = c.state();
        PostRoutes.livePost(c, c.need("pid"));
        JSONObject root = st.find("comments", "cid", c.need("root_cid"));
        List<JSONObject> rows = new ArrayList<>();
        if (root != null && root.getIntValue("status") == 0) {
            rows.add(root);
            rows.addAll(replies(st, root.getString("cid")));
        }
        JSONObject page = c.page(rows, "list", PAGE);
        List<JSONObject> out = new ArrayList<>();
        for (Object o : page.getJSONArray("list")) {
            JSONObject row = (JSONObject) o;
            out.add(view(st, row, c.uid(), row == root));
        }
        page.put("list", out);
        return page;
    }

    /**
     * Stores a comment {pid, text, img_infos, org_cid} of the signed-in member and answers it as CommentJson.
     * Neither text nor images: -1. An image-only comment gets the text "[Image]". With need_reproduce ("Also
     * repost") the comment also goes out as the member's repost of the post (CreateRoutes, ptype 10).
     */
    static Object create(Call c) {
        String uid = c.requireUser().getString("uid");
        State st = c.state();
        String pid = PostRoutes.livePost(c, c.need("pid")).getString("pid");
        String text = c.body().getString("text");
        JSONArray imgs = c.body().getJSONArray("img_infos");
        boolean noImages = imgs == null || imgs.isEmpty();
        if ((text == null || text.trim().isEmpty()) && noImages) {
            throw c.error(-1, "empty comment");
        }
        JSONObject row = new JSONObject(true);
        row.put("cid", st.newId("c"));
        row.put("pid", pid);
        row.put("uid", uid);
        row.put("text", text == null || text.trim().isEmpty() ? "[Image]" : text);
        if (!noImages) {
            row.put("imgs", imgs);
        }
        String org = c.body().getString("org_cid");
        if (org != null && !org.isEmpty()) {
            JSONObject o = st.find("comments", "cid", org);
            if (o == null || o.getIntValue("status") != 0 || !pid.equals(o.getString("pid"))) {
                throw c.error(-1, "no such comment");
            }
            row.put("org_cid", org);
            row.put("root_cid", o.getString("root_cid") == null ? org : o.getString("root_cid"));
        }
        row.put("status", 0);
        st.add("comments", row);
        if (c.body().getBooleanValue("need_reproduce")) {
            JSONObject repost = new JSONObject(true);
            repost.put("ptype", 10);
            repost.put("cmt_pid", pid);
            repost.put("text", text);
            repost.put("img_infos", imgs);
            CreateRoutes.create(c.with(repost));
        }
        return view(st, row, uid, true);
    }

    /** Deletes the user's own comment (status 1). */
    static Object delete(Call c) {
        String uid = c.requireUser().getString("uid");
        JSONObject row = c.state().find("comments", "cid", c.need("cid"));
        if (row == null || row.getIntValue("status") != 0) {
            throw c.error(-1, "comment deleted");
        }
        if (!uid.equals(row.getString("uid"))) {
            throw c.error(-1, "not your comment");
        }
        row.put("status", 1);
        return null;
    }

    /** action 1 like, 2 unlike, 3 dislike, 4 undo dislike of comment cid; a like drops a dislike and the other way round. */
    static Object like(Call c) {
        String uid = c.requireUser().getString("uid");
        State st = c.state();
        JSONObject row = st.find("comments", "cid", c.need("cid"));
        if (row == null || row.getIntValue("status") != 0) {
            throw c.error(-1, "comment deleted");
        }
        int action = c.body().getIntValue("action");
        if (action < 1 || action > 4) {
            throw c.error(-1, "bad action");
        }
        String cid = row.getString("cid");
        String table = action <= 2 ? "likes" : "dislikes";
        String other = action <= 2 ? "dislikes" : "likes";
        st.list(table).removeIf(r -> cid.equals(r.getString("cid")) && uid.equals(r.getString("uid")));
        if (action == 1 || action == 3) {
            st.list(other).removeIf(r -> cid.equals(r.getString("cid")) && uid.equals(r.getString("uid")));
            JSONObject r = new JSONObject(true);
            r.put("uid", uid);
            r.put("pid", row.getString("pid"));
            r.put("cid", cid);
            st.add(table, r);
        }
        return null;
    }
}
