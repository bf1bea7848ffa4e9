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
 * and the tag tables tags, leagues, teams, players (all keyed by tid). An article's page goes into the file
 * store when its card is made (articlePage).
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
     * likes/liked (votes), fine_comments (the most liked comment, when it has likes), card (see card) and, for
     * reposts, feed_comments (the repost's own comment) and org_post (one level).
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
        JSONObject card = card(s, row);
        if (card != null) {
            p.put("card", card);
        }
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
            // the repost's own comment (its text and pictures), as the repost rows show it above the original
            JSONObject own = new JSONObject(true);
            own.put("pid", pid);
            own.put("text", row.getString("text"));
            if (row.getJSONArray("imgs") != null) {
                own.put("imgs", row.getJSONArray("imgs"));
            }
            own.put("ct", row.get("ct"));
            own.put("user", p.get("user"));
            JSONArray feedComments = new JSONArray();
            feedComments.add(own);
            p.put("feed_comments", feedComments);
            JSONObject org = s.find("posts", "pid", orgPid);
            if (org != null && withOrg) {
                p.put("org_post", post(s, org, viewer, false));
            }
        }
        return p;
    }

    /**
     * The card (CardJson) the rows and the detail read for a link or article (types 1 and 3) and a gallery (40):
     * the row's own card, else one made from the post: its title, the text of its article items (else its
     * text) and their pictures as still images. The card of a link or article without a url gets the article's
     * page ({@link #articlePage}), which the detail shows. Other posts: the row's card, if any.
     */
    static JSONObject card(State s, JSONObject row) {
        int type = row.getIntValue("type");
        if (type != 1 && type != 3 && type != 40) {
            return row.getJSONObject("card");
        }
        JSONObject card = new JSONObject(true);
        if (row.getJSONObject("card") != null) {
            card.putAll(row.getJSONObject("card"));
        } else {
            StringBuilder text = new StringBuilder();
            JSONArray pictures = new JSONArray();
            JSONArray items = row.getJSONArray("article_items");
            for (Object o : items == null ? new JSONArray() : items) {
                JSONObject item = (JSONObject) o;
                if (item.getString("url") != null) {
                    JSONObject picture = new JSONObject(true);
                    picture.putAll(item);
                    picture.put("type", 0); // an article's picture item (2) is a still image in the card
                    pictures.add(picture);
                } else if (item.getString("text") != null) {
                    text.append(text.length() > 0 ? " " : "").append(item.getString("text"));
                }
            }
            card.put("title", row.getString("title"));
            card.put("text", text.length() > 0 ? text.toString() : row.getString("text"));
            card.put("img_infos", CreateRoutes.images(pictures, CreateRoutes.IMAGE_BUCKET));
        }
        if (type != 40 && card.getString("url") == null) {
            card.put("url", articlePage(s, row.getString("pid"), card));
        }
        return card;
    }

    /** The web page of an article (its card's title, text and pictures), put in the file store; its URL. */
    static String articlePage(State s, String pid, JSONObject card) {
        StringBuilder html = new StringBuilder("<!DOCTYPE html><html><head><meta charset=\"utf-8\"><title>")
                .append(escape(card.getString("title"))).append("</title></head><body><h1>")
                .append(escape(card.getString("title"))).append("</h1><p>").append(escape(card.getString("text")))
                .append("</p>");
        JSONArray pictures = card.getJSONArray("img_infos");
        for (Object o : pictures == null ? new JSONArray() : pictures) {
            html.append("<p><img src=\"").append(escape(((JSONObject) o).getString("url"))).append("\"></p>");
        }
        html.append("</body></html>");
        String path = "/article/" + pid + ".html";
        s.putFile(State.API_HOST + path, html.toString().getBytes(java.nio.charset.StandardCharsets.UTF_8),
                "text/html; charset=utf-8");
        return "https://" + State.API_HOST + path;
    }

    private static String escape(String text) {
        return text == null ? "" : text.replace("&", "&amp;").replace("<", "&lt;").replace(">", "&gt;")
                .replace("\"", "&quot;");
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
