package com.galmevo.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * Part of the API stand-in server (stand-in for https://api.scoreapp.example): tags and the follows of
 * tags: the discover tab's hot tags and banner, tag search and groups, a tag's page, its subscribers
 * and posts, and the followed tags with their pin (following itself is PostRoutes' update_my_favors).
 *
 * A tag is a row of "tags", "leagues", "teams" or "players" (all keyed by "tid", see Views);
 * "tag_follows" holds {uid, tid, is_top}.
 */
public class TagRoutes {
    static final int PAGE = 5;
    static final int POST_PAGE = 3;

    public static void register(ApiServer s) {
        s.route("/api/tag/hot_query", TagRoutes::hotQuery);
        s.route("/api/tag/discovery_query", TagRoutes::discoveryQuery);
        s.route("/api/tag/query", TagRoutes::query);
        s.route("/api/tag/detail", TagRoutes::detail);
        s.route("/api/tag/group_query", TagRoutes::groupQuery);
        s.route("/api/tag/get_groups", TagRoutes::groups);
        s.route("/api/ad/get_tag_banner", TagRoutes::banner);
        s.route("/api/post/tag_query", TagRoutes::tagPosts);
        s.route("/api/favor/get_my_tags", TagRoutes::myTags);
        s.route("/api/favor/update_top_tag", TagRoutes::updateTop);
        s.route("/api/center/get_tag_favored_users", TagRoutes::favoredUsers);
        s.route("/api/center/get_my_favored_tags", c -> favoredTags(c, c.requireSession().getString("uid")));
        s.route("/api/center/get_user_favored_tags", c -> favoredTags(c, c.need("dst_uid")));
    }

    /** The ids of the tags the user follows, pinned ones first, then newest follow first. */
    static List<JSONObject> follows(State st, String uid) {
        List<JSONObject> out = st.where("tag_follows", "uid", uid);
        out.sort(Comparator.comparing((JSONObject f) -> !f.getBooleanValue("is_top"))
                .thenComparing(f -> -f.getLongValue("ct")));
        return out;
    }

    static boolean hasTag(JSONObject post, String tid) {
        JSONArray tids = post.getJSONArray("tids");
        return tids != null && tids.contains(tid) && post.getIntValue("status") == 0;
    }

    /** The visible posts of a tag, newest first. */
    static List<JSONObject> posts(State st, String tid) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : st.list("posts")) {
            if (hasTag(p, tid)) {
                out.add(p);
            }
        }
        out.sort(Comparator.comparing(p -> -p.getLongValue("ct")));
        return out;
    }

    /** A tag row as BaseTagJson for the viewer (Views.tag), with is_top: whether the viewer pinned it. */
    static JSONObject tag(State st, JSONObject row, String viewer) {
        String tid = row.getString("tid");
        JSONObject t = Views.tag(st, tid, viewer);
        boolean top = false;
        for (JSONObject f : st.where("tag_follows", "tid", tid)) {
            top |= Objects.equals(viewer, f.getString("uid")) && f.getBooleanValue("is_top");
        }
        t.put("is_top", top);
        return t;
    }

    static JSONObject tag(Call c, String tid) {
        JSONObject row = Views.tagRow(c.state(), tid);
        if (row == null) {
            throw c.error(-1, "tag not found");
        }
        return tag(c.state(), row, c.uid());
    }

    /** Tags of the "tags" table for the viewer, most followed (then most posted) first. */
    static List<JSONObject> hotTags(Call c) {
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : c.state().list("tags")) {
            if (row.getIntValue("status") == 0) {
                out.add(tag(c.state(), row, c.uid()));
            }
        }
        out.sort(Comparator.comparing((JSONObject t) -> -t.getIntValue("favor_num"))
                .thenComparing(t -> -t.getIntValue("post_num")));
        return out;
    }

    /** DiscoverDataJson: a page of hot tags, each with its newest posts that carry a picture or video. */
    static Object hotQuery(Call c) {
        JSONObject page = c.page(hotTags(c), "list", PAGE);
        for (Object o : page.getJSONArray("list")) {
            JSONObject t = (JSONObject) o;
            List<JSONObject> hot = new ArrayList<>();
            for (JSONObject p : posts(c.state(), t.getString("tid"))) {
                if (hot.size() < 3 && (p.containsKey("imgs") || p.containsKey("videos"))) {
                    hot.add(Views.post(c.state(), p, c.uid()));
                }
            }
            t.put("hot_posts", hot);
        }
        return page;
    }

    /**
     * PostDataJson: a page of the tag's posts, qtype 1 newest first, qtype 2 (hot) most liked and commented
     * first; the tag's pinned posts ("tag_top_posts" {tid, pid}) are marked is_top and, on the first page
     * of qtype 1, also handed out as top_posts.
     */
    static Object tagPosts(Call c) {
        State st = c.state();
        String tid = c.need("tid");
        if (Views.tagRow(st, tid) == null) {
            throw c.error(-1, "tag not found");
        }
        List<JSONObject> list = Views.posts(st, posts(st, tid), c.uid());
        if (c.body().getIntValue("qtype") == 2) {
            list.sort(Comparator.comparing(p -> -(p.getIntValue("likes") + p.getIntValue("cmts"))));
        }
        List<JSONObject> tops = new ArrayList<>();
        for (JSONObject p : list) {
            for (JSONObject top : st.where("tag_top_posts", "tid", tid)) {
                if (p.getString("pid").equals(top.getString("pid"))) {
                    p.put("is_top", true);
                    tops.add(p);
                }
            }
        }
        JSONObject page = c.page(list, "posts", POST_PAGE);
        if (c.body().getIntValue("qtype") == 1 && c.body().getString("cursor") == null) {
            page.put("top_posts", tops);
        }
        return page;
    }

    /** TagDiscoverJson: a page of hot tags. */
    static Object discoveryQuery(Call c) {
        return c.page(hotTags(c), "list", 20);
    }

    /** TagListJson: tags of any kind whose name holds the keyword (filtered by "ttypes" when given). */
    static Object query(Call c) {
        String word = c.body().getString("keyword");
        JSONArray ttypes = c.body().getJSONArray("ttypes");
        List<JSONObject> out = new ArrayList<>();
        for (String table : Views.TAG_TABLES) {
            for (JSONObject row : c.state().list(table)) {
                String name = row.getString("name");
                if (name != null && (word == null || name.toLowerCase().contains(word.toLowerCase()))
                        && (ttypes == null || ttypes.isEmpty() || ttypes.contains(row.getIntValue("ttype")))) {
                    out.add(tag(c.state(), row, c.uid()));
                }
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("tags", out);
        return r;
    }

    /** TagDetailDataJson: the tag with up to five of its newest subscribers. */
    static Object detail(Call c) {
        JSONObject t = tag(c, c.need("tid"));
        List<JSONObject> users = subscribers(c, t.getString("tid"));
        t.put("crt_favored_users", new ArrayList<>(users.subList(0, Math.min(5, users.size()))));
        JSONObject r = new JSONObject(true);
        r.put("tag", t);
        return r;
    }

    /** TagDiscoverJson: a page of the tags of a group. */
    static Object groupQuery(Call c) {
        String gid = c.need("gid");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : c.state().where("tags", "gid", gid)) {
            out.add(tag(c.state(), row, c.uid()));
        }
        return c.page(out, "list", 20);
    }

    /** TagGroupDataJson. */
    static Object groups(Call c) {
        JSONObject r = new JSONObject(true);
        r.put("groups", c.state().list("tag_groups"));
        return r;
    }

    /** BannerDataJson: the discover tab's banners. */
    static Object banner(Call c) {
        JSONObject r = new JSONObject(true);
        r.put("list", c.state().list("banners"));
        return r;
    }

    /** FollowMyTagListJson: the tags the user follows, pinned first. */
    static Object myTags(Call c) {
        State st = c.state();
        String uid = c.requireSession().getString("uid");
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : follows(st, uid)) {
            JSONObject row = Views.tagRow(st, f.getString("tid"));
            if (row != null) {
                out.add(tag(st, row, uid));
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("tags", out);
        return r;
    }

    /** MemberTagDataJson: the tags a user follows. */
    static Object favoredTags(Call c, String uid) {
        State st = c.state();
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : follows(st, uid)) {
            JSONObject row = Views.tagRow(st, f.getString("tid"));
            if (row != null) {
                out.add(tag(st, row, c.uid()));
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("tags", out);
        return r;
    }

    /** Pins (new_tid) or unpins (del_tid) one of the user's followed tags. */
    static Object updateTop(Call c) {
        String uid = c.requireSession().getString("uid");
        boolean top = c.body().containsKey("new_tid");
        String tid = top ? c.need("new_tid") : c.need("del_tid");
        for (JSONObject f : c.state().where("tag_follows", "uid", uid)) {
            if (tid.equals(f.getString("tid"))) {
                f.put("is_top", top);
                return null;
            }
        }
        throw c.error(-1, "tag not followed");
    }

    /** The subscribers of a tag as MemberJson for the viewer, newest first. */
    static List<JSONObject> subscribers(Call c, String tid) {
        List<JSONObject> fans = c.state().where("tag_follows", "tid", tid);
        fans.sort(Comparator.comparing(f -> -f.getLongValue("ct")));
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject f : fans) {
            JSONObject m = c.state().member(f.getString("uid"), c.uid());
            if (m != null) {
                out.add(m);
            }
        }
        return out;
    }

    /** UserDataJson: a page of a tag's subscribers. */
    static Object favoredUsers(Call c) {
        String tid = c.need("tid");
        if (Views.tagRow(c.state(), tid) == null) {
            throw c.error(-1, "tag not found");
        }
        return c.page(subscribers(c, tid), "list", PAGE);
    }
}
