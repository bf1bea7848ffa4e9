package com.galmevo.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.Objects;

/**
 * Part of the API stand-in server (stand-in for https://api.scoreapp.example): tags and the follows of
 * tags and users: the discover tab's hot tags and banner, tag search and groups, a tag's page, its
 * subscribers and posts, the followed tags with their pin, and follow/unfollow (update_my_favors).
 *
 * A tag is a row of "tags", "leagues", "teams" or "players" (all keyed by "tid"); "tag_follows" holds
 * {uid, tid, is_top} and "follows" {uid, fuid} (uid follows fuid).
 */
public class TagRoutes {
    static final String[] TAG_TABLES = {"tags", "leagues", "teams", "players"};
    static final int PAGE = 5;

    public static void register(ApiServer s) {
        s.route("/api/tag/hot_query", TagRoutes::hotQuery);
        s.route("/api/tag/discovery_query", TagRoutes::discoveryQuery);
        s.route("/api/tag/query", TagRoutes::query);
        s.route("/api/tag/detail", TagRoutes::detail);
        s.route("/api/tag/group_query", TagRoutes::groupQuery);
        s.route("/api/tag/get_groups", TagRoutes::groups);
        s.route("/api/ad/get_tag_banner", TagRoutes::banner);
        s.route("/api/favor/get_my_tags", TagRoutes::myTags);
        s.route("/api/favor/update_top_tag", TagRoutes::updateTop);
        s.route("/api/favor/update_my_favors", TagRoutes::updateFavors);
        s.route("/api/center/get_tag_favored_users", TagRoutes::favoredUsers);
        s.route("/api/center/get_my_favored_tags", c -> favoredTags(c, c.requireSession().getString("uid")));
        s.route("/api/center/get_user_favored_tags", c -> favoredTags(c, c.need("dst_uid")));
    }

    /** The tag row of tid in any tag table, or null. */
    static JSONObject tagRow(State st, String tid) {
        for (String table : TAG_TABLES) {
            JSONObject row = st.find(table, "tid", tid);
            if (row != null) {
                return row;
            }
        }
        return null;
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

    /** A tag row as BaseTagJson for the viewer: its fields, post and subscriber counts, follow state. */
    static JSONObject tag(State st, JSONObject row, String viewer) {
        JSONObject t = new JSONObject(true);
        String tid = row.getString("tid");
        for (String k : new String[]{"tid", "name", "cover", "desc", "intro", "ttype", "status", "uid", "en_name"}) {
            if (row.containsKey(k)) {
                t.put(k, row.get(k));
            }
        }
        if (!t.containsKey("cover") && row.containsKey("img")) {
            t.put("cover", row.get("img"));
        }
        List<JSONObject> fans = st.where("tag_follows", "tid", tid);
        t.put("favor_num", fans.size());
        t.put("post_num", posts(st, tid).size());
        boolean favored = false, top = false;
        for (JSONObject f : fans) {
            if (Objects.equals(viewer, f.getString("uid"))) {
                favored = true;
                top = f.getBooleanValue("is_top");
            }
        }
        t.put("favored", favored);
        t.put("is_top", top);
        return t;
    }

    static JSONObject tag(Call c, String tid) {
        JSONObject row = tagRow(c.state(), tid);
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
        for (String table : TAG_TABLES) {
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
            JSONObject row = tagRow(st, f.getString("tid"));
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
            JSONObject row = tagRow(st, f.getString("tid"));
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

    /** Follows or unfollows users (new_uids / del_uids) and tags (new_tids / del_tids) for a member. */
    static Object updateFavors(Call c) {
        State st = c.state();
        String uid = c.requireUser().getString("uid");
        JSONObject b = c.body();
        for (Object id : list(b, "new_tids")) {
            if (tagRow(st, String.valueOf(id)) == null) {
                throw c.error(-1, "tag not found");
            }
        }
        for (Object id : list(b, "new_uids")) {
            if (st.user(String.valueOf(id)) == null || uid.equals(id)) {
                throw c.error(-1, "bad user");
            }
        }
        synchronized (st) {
            for (Object id : list(b, "new_tids")) {
                if (!follows(st, "tag_follows", "tid", uid, id)) {
                    JSONObject f = new JSONObject(true);
                    f.put("uid", uid);
                    f.put("tid", id);
                    st.add("tag_follows", f);
                }
            }
            for (Object id : list(b, "new_uids")) {
                if (!follows(st, "follows", "fuid", uid, id)) {
                    JSONObject f = new JSONObject(true);
                    f.put("uid", uid);
                    f.put("fuid", id);
                    st.add("follows", f);
                }
            }
            for (Object id : list(b, "del_tids")) {
                st.list("tag_follows").removeIf(f -> uid.equals(f.getString("uid")) && Objects.equals(id, f.get("tid")));
            }
            for (Object id : list(b, "del_uids")) {
                st.list("follows").removeIf(f -> uid.equals(f.getString("uid")) && Objects.equals(id, f.get("fuid")));
            }
        }
        return null;
    }

    private static JSONArray list(JSONObject b, String key) {
        JSONArray a = b.getJSONArray(key);
        return a == null ? new JSONArray() : a;
    }

    private static boolean follows(State st, String table, String key, String uid, Object id) {
        for (JSONObject f : st.where(table, "uid", uid)) {
            if (Objects.equals(id, f.get(key))) {
                return true;
            }
        }
        return false;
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
        if (tagRow(c.state(), tid) == null) {
            throw c.error(-1, "tag not found");
        }
        return c.page(subscribers(c, tid), "list", PAGE);
    }
}
