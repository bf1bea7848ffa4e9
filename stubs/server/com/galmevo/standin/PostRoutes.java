package com.galmevo.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Part of the API stand-in server (stand-in for https://api.scoreapp.example): the home feeds and the
 * actions of a post row.
 *
 * Feeds: recommend (posts the user has not confirmed as seen, newest first; confirmed pids go to the
 * "rec_seen" table {uid, pid}), recommend history (the seen ones), discover (most liked first), label feeds
 * (query_str "tid=..." or "type=..."), the followed-tags feed. The body's ptypes are the app's capability
 * list and filter nothing. Row actions: likes/dislikes, votes, follows of users and tags, collections,
 * delete, report ("abuse_reports" table) and partner rec ("partner_recs" table).
 */
public class PostRoutes {
    static final int PAGE = 8;

    public static void register(ApiServer s) {
        s.route("/api/post/recommend_query_v2", PostRoutes::recommend);
        s.route("/api/post/recommend_confirm", PostRoutes::recommendConfirm);
        s.route("/api/post/history_recommend_query", PostRoutes::recommendHistory);
        s.route("/api/post/recommend_base_query", PostRoutes::baseQuery);
        s.route("/api/post/discover_query", PostRoutes::discover);
        s.route("/api/post/show_labels_query", PostRoutes::labels);
        s.route("/api/post/favor_tags_query", PostRoutes::favorTags);
        s.route("/api/favor/update_post_likes", PostRoutes::like);
        s.route("/api/post/option_update_likes", PostRoutes::vote);
        s.route("/api/favor/update_my_favors", PostRoutes::follow);
        s.route("/api/favor/update_my_collections", PostRoutes::collect);
        s.route("/api/post/delete", PostRoutes::delete);
        s.route("/api/backstage/report", PostRoutes::report);
        s.route("/api/partner/post_rec", PostRoutes::partnerRec);
        RecommendRoutes.register(s);
    }

    /** Live posts, newest first. */
    static List<JSONObject> newest(State st) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : st.list("posts")) {
            if (p.getIntValue("status") == 0) {
                out.add(p);
            }
        }
        out.sort(Comparator.comparingLong((JSONObject p) -> p.getLongValue("ct")).reversed());
        return out;
    }

    static Set<String> seen(State st, String uid) {
        Set<String> pids = new HashSet<>();
        for (JSONObject r : st.where("rec_seen", "uid", uid)) {
            pids.add(r.getString("pid"));
        }
        return pids;
    }

    /** A page of PostJson as PostListJson ({list, cursor, has_more}). */
    static JSONObject listPage(Call c, List<JSONObject> rows) {
        JSONObject page = c.page(rows, "list", PAGE);
        List<JSONObject> out = new ArrayList<>();
        for (Object r : page.getJSONArray("list")) {
            out.add(Views.post(c.state(), (JSONObject) r, c.uid()));
        }
        page.put("list", out);
        return page;
    }

    /** PostDataJson: the next PAGE posts the user has not seen; has_more while unseen ones remain. */
    static Object recommend(Call c) {
        State st = c.state();
        String uid = c.requireSession().getString("uid");
        Set<String> seen = seen(st, uid);
        List<JSONObject> fresh = new ArrayList<>();
        for (JSONObject p : newest(st)) {
            if (!seen.contains(p.getString("pid"))) {
                fresh.add(p);
            }
        }
        List<JSONObject> posts = new ArrayList<>();
        for (JSONObject p : fresh.subList(0, Math.min(PAGE, fresh.size()))) {
            posts.add(Views.post(st, p, uid));
        }
        JSONObject out = new JSONObject(true);
        out.put("posts", posts);
        out.put("has_more", fresh.size() > posts.size());
        return out;
    }

    static Object recommendConfirm(Call c) {
        State st = c.state();
        String uid = c.requireSession().getString("uid");
        Set<String> seen = seen(st, uid);
        JSONArray pids = c.body().getJSONArray("pids");
        if (pids != null) {
            for (Object pid : pids) {
                if (seen.add(String.valueOf(pid))) {
                    JSONObject r = new JSONObject(true);
                    r.put("uid", uid);
                    r.put("pid", String.valueOf(pid));
                    st.add("rec_seen", r);
                }
            }
        }
        return null;
    }

    /** PostListJson: posts already recommended to the user, newest first. */
    static Object recommendHistory(Call c) {
        State st = c.state();
        Set<String> seen = seen(st, c.requireSession().getString("uid"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : newest(st)) {
            if (seen.contains(p.getString("pid"))) {
                rows.add(p);
            }
        }
        return listPage(c, rows);
    }

    /** PostOperateData: fresh counters of the given pids, in their order (gone posts are left out). */
    static Object baseQuery(Call c) {
        State st = c.state();
        List<JSONObject> list = new ArrayList<>();
        JSONArray pids = c.body().getJSONArray("pids");
        if (pids != null) {
            for (Object pid : pids) {
                JSONObject row = st.find("posts", "pid", String.valueOf(pid));
                if (row == null) {
                    continue;
                }
                JSONObject p = Views.post(st, row, c.uid());
                JSONObject o = new JSONObject(true);
                for (String k : new String[]{"pid", "likes", "liked", "participate_num", "cmts", "fine_comments"}) {
                    o.put(k, p.get(k));
                }
                list.add(o);
            }
        }
        JSONObject out = new JSONObject(true);
        out.put("list", list);
        return out;
    }

    /** PostListJson: the most liked posts first (then the newest). */
    static Object discover(Call c) {
        State st = c.state();
        List<JSONObject> rows = newest(st);
        rows.sort(Comparator.comparingInt((JSONObject p) -> -likes(st, p.getString("pid"))));
        return listPage(c, rows);
    }

    static int likes(State st, String pid) {
        int n = 0;
        for (JSONObject l : st.where("likes", "pid", pid)) {
            if (l.get("cid") == null) {
                n++;
            }
        }
        return n;
    }

    /** PostListJson: posts matching every "key=value" of query_str (keys tid, type, uid), newest first. */
    static Object labels(Call c) {
        String query = c.body().getString("query_str");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : newest(c.state())) {
            if (matches(p, query)) {
                rows.add(p);
            }
        }
        return listPage(c, rows);
    }

    static boolean matches(JSONObject post, String query) {
        if (query == null || query.isEmpty()) {
            return true;
        }
        for (String pair : query.split("&")) {
            String[] kv = pair.split("=", 2);
            String value = kv.length > 1 ? kv[1] : "";
            if ("tid".equals(kv[0])) {
                JSONArray tids = post.getJSONArray("tids");
                if (tids == null || !tids.contains(value)) {
                    return false;
                }
            } else if (!Objects.equals(value, post.getString(kv[0]))) {
                return false;
            }
        }
        return true;
    }

    /**
     * PostListJson: posts carrying a tag the user follows, newest first. The last page ends with a "more"
     * row (flow_ftype 1000: flow_user, flow_desc, flow_time) for each followed user who has posts.
     */
    static Object favorTags(Call c) {
        State st = c.state();
        Set<String> tids = new HashSet<>();
        String uid = c.requireSession().getString("uid");
        for (JSONObject f : st.where("tag_follows", "uid", uid)) {
            tids.add(f.getString("tid"));
        }
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : newest(st)) {
            JSONArray pt = p.getJSONArray("tids");
            if (pt != null) {
                for (Object t : pt) {
                    if (tids.contains(String.valueOf(t))) {
                        rows.add(p);
                        break;
                    }
                }
            }
        }
        JSONObject page = listPage(c, rows);
        if (!page.getBooleanValue("has_more")) {
            for (JSONObject f : st.where("follows", "uid", uid)) {
                List<JSONObject> theirs = st.where("posts", "uid", f.getString("fuid"));
                if (!theirs.isEmpty()) {
                    JSONObject user = st.member(f.getString("fuid"), uid);
                    JSONObject more = new JSONObject(true);
                    more.put("pid", "flow_" + f.getString("fuid"));
                    more.put("flow_ftype", 1000);
                    more.put("flow_user", user);
                    more.put("flow_desc", "More from " + user.getString("nick") + ": " + theirs.size() + " posts");
                    more.put("flow_time", theirs.get(theirs.size() - 1).getLongValue("ct"));
                    ((List<Object>) page.get("list")).add(more);
                }
            }
        }
        return page;
    }

    static JSONObject livePost(Call c, String pid) {
        JSONObject p = c.state().find("posts", "pid", pid);
        if (p == null || p.getIntValue("status") != 0) {
            throw c.error(-2009, "post deleted");
        }
        return p;
    }

    /** action 1 like, 2 unlike, 3 dislike, 4 undo dislike; a like drops a dislike and the other way round. */
    static Object like(Call c) {
        String uid = c.requireUser().getString("uid");
        String pid = livePost(c, c.need("pid")).getString("pid");
        int action = c.body().getIntValue("action");
        if (action < 1 || action > 4) {
            throw c.error(-1, "bad action");
        }
        State st = c.state();
        String table = action <= 2 ? "likes" : "dislikes";
        String other = action <= 2 ? "dislikes" : "likes";
        removeMark(st, table, uid, pid);
        if (action == 1 || action == 3) {
            removeMark(st, other, uid, pid);
            JSONObject r = new JSONObject(true);
            r.put("uid", uid);
            r.put("pid", pid);
            st.add(table, r);
        }
        return null;
    }

    private static void removeMark(State st, String table, String uid, String pid) {
        st.list(table).removeIf(r -> r.get("cid") == null && uid.equals(r.getString("uid")) && pid.equals(r.getString("pid")));
    }

    /** A vote for option opid: one vote per user and post. */
    static Object vote(Call c) {
        String uid = c.requireUser().getString("uid");
        JSONObject post = livePost(c, c.need("pid"));
        String opid = c.need("opid");
        boolean known = false;
        JSONArray options = post.getJSONArray("options");
        if (options != null) {
            for (Object o : options) {
                known |= opid.equals(((JSONObject) o).getString("opid"));
            }
        }
        if (!known) {
            throw c.error(-1, "no such option");
        }
        State st = c.state();
        for (JSONObject v : st.where("votes", "pid", post.getString("pid"))) {
            if (uid.equals(v.getString("uid"))) {
                throw c.error(-1, "already voted");
            }
        }
        JSONObject v = new JSONObject(true);
        v.put("uid", uid);
        v.put("pid", post.getString("pid"));
        v.put("opid", opid);
        st.add("votes", v);
        return null;
    }

    /** new_uids / del_uids follow or unfollow users ("follows" {uid, fuid}); new_tids / del_tids tags ("tag_follows"). */
    static Object follow(Call c) {
        String uid = c.requireSession().getString("uid");
        State st = c.state();
        for (Object o : array(c, "new_uids")) {
            String fuid = String.valueOf(o);
            if (st.user(fuid) == null || fuid.equals(uid)) {
                throw c.error(-1, "no such user");
            }
            if (!hasPair(st, "follows", uid, "fuid", fuid)) {
                JSONObject f = new JSONObject(true);
                f.put("uid", uid);
                f.put("fuid", fuid);
                st.add("follows", f);
            }
        }
        for (Object o : array(c, "del_uids")) {
            st.list("follows").removeIf(f -> uid.equals(f.getString("uid")) && String.valueOf(o).equals(f.getString("fuid")));
        }
        for (Object o : array(c, "new_tids")) {
            String tid = String.valueOf(o);
            if (Views.tagRow(st, tid) == null) {
                throw c.error(-1, "no such tag");
            }
            if (!hasPair(st, "tag_follows", uid, "tid", tid)) {
                JSONObject f = new JSONObject(true);
                f.put("uid", uid);
                f.put("tid", tid);
                st.add("tag_follows", f);
            }
        }
        for (Object o : array(c, "del_tids")) {
            st.list("tag_follows").removeIf(f -> uid.equals(f.getString("uid")) && String.valueOf(o).equals(f.getString("tid")));
        }
        return null;
    }

    /** new_pids / del_pids add or drop the user's collections ("collections" {uid, pid}). */
    static Object collect(Call c) {
        String uid = c.requireUser().getString("uid");
        State st = c.state();
        for (Object o : array(c, "new_pids")) {
            String pid = livePost(c, String.valueOf(o)).getString("pid");
            if (!hasPair(st, "collections", uid, "pid", pid)) {
                JSONObject r = new JSONObject(true);
                r.put("uid", uid);
                r.put("pid", pid);
                st.add("collections", r);
            }
        }
        for (Object o : array(c, "del_pids")) {
            st.list("collections").removeIf(r -> uid.equals(r.getString("uid")) && String.valueOf(o).equals(r.getString("pid")));
        }
        return null;
    }

    /** Deletes the user's own post (the row goes; -2009 for it afterwards). */
    static Object delete(Call c) {
        String uid = c.requireUser().getString("uid");
        JSONObject post = livePost(c, c.need("pid"));
        if (!uid.equals(post.getString("uid"))) {
            throw c.error(-1, "not your post");
        }
        c.state().list("posts").remove(post);
        return null;
    }

    /** Stores a report {uid, report_type, report_id, reason} in "abuse_reports". */
    static Object report(Call c) {
        JSONObject r = new JSONObject(true);
        r.put("uid", c.requireSession().getString("uid"));
        r.put("report_type", c.body().getIntValue("report_type"));
        r.put("report_id", c.need("report_id"));
        r.put("reason", c.need("reason"));
        c.state().add("abuse_reports", r);
        return null;
    }

    /** A partner (utypes holds 5) recommends a post: stored in "partner_recs". */
    static Object partnerRec(Call c) {
        JSONObject me = c.requireUser();
        JSONArray utypes = me.getJSONArray("utypes");
        if (utypes == null || !utypes.contains(5)) {
            throw c.error(-1, "not a partner");
        }
        String pid = livePost(c, c.need("pid")).getString("pid");
        if (!hasPair(c.state(), "partner_recs", me.getString("uid"), "pid", pid)) {
            JSONObject r = new JSONObject(true);
            r.put("uid", me.getString("uid"));
            r.put("pid", pid);
            c.state().add("partner_recs", r);
        }
        return null;
    }

    static JSONArray array(Call c, String key) {
        JSONArray a = c.body().getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    static boolean hasPair(State st, String table, String uid, String key, String value) {
        for (JSONObject r : st.where(table, "uid", uid)) {
            if (value.equals(r.getString(key))) {
                return true;
            }
        }
        return false;
    }
}
