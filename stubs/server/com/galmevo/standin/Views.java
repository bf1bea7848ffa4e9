package com.galmevo.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;

/**
 * Part of the API stand-in server (stand-in for https://api.scoreapp.example): the payloads that several
 * areas' routes hand out, built from State rows for a viewer (a uid, or null).
 *
 * Tables read: posts {pid, uid, type, text, title, imgs, videos, card, article_items, options, tids, org_pid,
 * is_web, is_phone, status, ct}, likes {uid, pid} (a like of a post; rows with a cid are comment likes),
 * dislikes {uid, pid}, votes {uid, pid, opid}, comments {pid, ...}, collections {uid, pid}, tag_follows {uid, tid},
 * and the tag tables tags, leagues, teams, players (all keyed by tid).
 */
public class Views {
    /** Tables whose rows are tags (BaseTagJson), all keyed by tid. */
    public static final String[] TAG_TABLES = {"tags", "leagues", "teams", "players"};
    /** Keys of a post row that are the server's own and never go out as they are. */
    private static final Set<String> POST_PRIVATE = new HashSet<>(java.util.Arrays.asList("uid", "tids", "org_pid",
            "options", "fixture_id"));

    /**
     * A post row as PostJson for the viewer: the row's own fields (text, title, imgs, videos, card,
     * article_items, is_web, is_phone, status, ct, ...), with user (MemberJson), tags (BaseTagJson),
     * likes/liked, dislikes/disliked, participate_num (likes - dislikes), cmts, collected, options with
     * likes/liked (votes), fine_comments (the most liked comment, when it has likes) and org_post (for
     * reposts, one level).
     */
    public static JSONObject post(State s, JSONObject row, String viewerUid) {
        return post(s, row, viewerUid, true);
    }

    private static JSONObject post(State s, JSONObject row, String viewer, boolean withOrg) {
        JSONObject p = new JSONObject(true);
        for (Map.Entry<String, Object> e : row.entrySet()) {
            if (!POST_PRIVATE.contains(e.getKey())) {
                p.put(e.getKey(), e.getValue());
            }
        }
        String pid = row.getString("pid");
        p.put("user", s.member(row.getString("uid"), viewer));
        JSONArray tags = new JSONArray();
        JSONArray tids = row.getJSONArray("tids");
        if (tids != null) {
            for (Object tid : tids) {
                JSONObject t = tag(s, String.valueOf(tid), viewer);
                if (t != null) {
                    tags.add(t);
                }
            }
        }
        p.put("tags", tags);
        int likes = 0, dislikes = 0;
        boolean liked = false, disliked = false;
        for (JSONObject l : s.where("likes", "pid", pid)) {
            if (l.get("cid") == null) {
                likes++;
                liked |= viewer != null && viewer.equals(l.getString("uid"));
            }
        }
        for (JSONObject l : s.where("dislikes", "pid", pid)) {
            if (l.get("cid") == null) {
                dislikes++;
                disliked |= viewer != null && viewer.equals(l.getString("uid"));
            }
        }
        p.put("likes", likes);
        p.put("liked", liked);
        p.put("dislikes", dislikes);
        p.put("disliked", disliked);
        p.put("participate_num", likes - dislikes);
        List<JSONObject> comments = new ArrayList<>();
        for (JSONObject c : s.where("comments", "pid", pid)) {
            if (c.getIntValue("status") == 0) {
                comments.add(c);
            }
        }
        p.put("cmts", comments.size());
        p.put("fine_comments", fineComments(s, comments, viewer));
        boolean collected = false;
        for (JSONObject c : s.where("collections", "pid", pid)) {
            collected |= viewer != null && viewer.equals(c.getString("uid"));
        }
        p.put("collected", collected);
        p.put("shares", s.where("posts", "org_pid", pid).size());
        JSONArray options = row.getJSONArray("options");
        if (options != null) {
            JSONArray out = new JSONArray();
            Set<String> voters = new HashSet<>();
            for (Object o : options) {
                JSONObject opt = new JSONObject(true);
                opt.putAll((JSONObject) o);
                int n = 0;
                boolean mine = false;
                for (JSONObject v : s.where("votes", "pid", pid)) {
                    voters.add(v.getString("uid"));
                    if (Objects.equals(v.getString("opid"), opt.getString("opid"))) {
                        n++;
                        mine |= viewer != null && viewer.equals(v.getString("uid"));
                    }
                }
                opt.put("pid", pid);
                opt.put("likes", n);
                opt.put("liked", mine);
                out.add(opt);
            }
            p.put("options", out);
        }
        String orgPid = row.getString("org_pid");
        if (orgPid != null) {
            p.put("org_pid", orgPid);
            JSONObject org = s.find("posts", "pid", orgPid);
            if (org != null && withOrg) {
                p.put("org_post", post(s, org, viewer, false));
            }
        }
        return p;
    }

    /** Each row of rows as PostJson for the viewer (rows of deleted posts are skipped). */
    public static List<JSONObject> posts(State s, List<JSONObject> rows, String viewerUid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject r : rows) {
            if (r.getIntValue("status") == 0) {
                out.add(post(s, r, viewerUid));
            }
        }
        return out;
    }

    /** The tag row of any tag table by tid, or null. */
    public static JSONObject tagRow(State s, String tid) {
        for (String table : TAG_TABLES) {
            JSONObject t = s.find(table, "tid", tid);
            if (t != null) {
                return t;
            }
        }
        return null;
    }

    /** A tag (league, team and player rows too) as BaseTagJson for the viewer, with favor_num/favored; or null. */
    public static JSONObject tag(State s, String tid, String viewer) {
        JSONObject row = tagRow(s, tid);
        if (row == null) {
            return null;
        }
        JSONObject t = new JSONObject(true);
        t.putAll(row);
        int fans = 0;
        boolean favored = false;
        for (JSONObject f : s.where("tag_follows", "tid", tid)) {
            fans++;
            favored |= viewer != null && viewer.equals(f.getString("uid"));
        }
        t.put("favor_num", fans);
        t.put("favored", favored);
        int posts = 0;
        for (JSONObject p : s.list("posts")) {
            JSONArray tids = p.getJSONArray("tids");
            if (tids != null && tids.contains(tid)) {
                posts++;
            }
        }
        t.put("post_num", posts);
        return t;
    }

    /** The most liked comment of the post (when it has likes) as a one-item CommentJson list, else empty. */
    private static JSONArray fineComments(State s, List<JSONObject> comments, String viewer) {
        JSONObject best = null;
        int bestLikes = 0;
        for (JSONObject c : comments) {
            int n = s.where("likes", "cid", c.getString("cid")).size();
            if (n > bestLikes) {
                best = c;
                bestLikes = n;
            }
        }
        JSONArray out = new JSONArray();
        if (best != null) {
            JSONObject c = new JSONObject(true);
            for (String k : new String[]{"cid", "pid", "text", "imgs", "ct", "org_cid", "root_cid", "status"}) {
                if (best.containsKey(k)) {
                    c.put(k, best.get(k));
                }
            }
            c.put("likes", bestLikes);
            c.put("user", s.member(best.getString("uid"), viewer));
            out.add(c);
        }
        return out;
    }
}
