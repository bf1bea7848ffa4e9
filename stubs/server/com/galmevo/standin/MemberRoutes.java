package com.galmevo.standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the API stand-in server (stand-in for https://api.scoreapp.example): a member's page and its
 * lists. A user's homepage (MemberDataJson {user}; one's own is MyRoutes'), a member's posts
 * (/api/post/query by p_uid, PostDataJson; a member's comments are CommentRoutes'), followers and followed
 * people (FunsDataJson {users}) and the users who liked a post (UserDataJson {list}). Follows themselves are
 * PostRoutes' update_my_favors ("follows" {uid, fuid}); followed tags are TagRoutes'.
 */
public class MemberRoutes {
    static final int PAGE = 4;

    public static void register(ApiServer s) {
        s.route("/api/center/get_user_homepage", c -> homepage(c, c.need("dst_uid")));
        s.route("/api/post/query", MemberRoutes::posts);
        s.route("/api/center/get_user_fans", c -> people(c, fans(c.state(), c.need("to_uid")), "users"));
        s.route("/api/center/get_my_fans", MemberRoutes::myFans);
        s.route("/api/center/get_user_favored_people", c -> people(c, followed(c.state(), c.need("dst_uid")), "users"));
        s.route("/api/center/get_my_favored_people",
                c -> people(c, followed(c.state(), c.requireSession().getString("uid")), "users"));
        s.route("/api/center/get_post_liked_users", MemberRoutes::likedUsers);
    }

    static JSONObject homepage(Call c, String uid) {
        JSONObject user = c.state().member(uid, c.uid());
        if (user == null) {
            throw c.error(-1, "no such user");
        }
        JSONObject out = new JSONObject(true);
        out.put("user", user);
        return out;
    }

    /** Rows of table newest first (by ct; later rows first among equals). */
    static List<JSONObject> newest(List<JSONObject> rows) {
        List<JSONObject> out = new ArrayList<>(rows);
        java.util.Collections.reverse(out);
        out.sort(Comparator.comparingLong((JSONObject r) -> r.getLongValue("ct")).reversed());
        return out;
    }

    /** PostDataJson: the live posts of p_uid, newest first. */
    static Object posts(Call c) {
        String uid = c.need("p_uid");
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : PostRoutes.newest(c.state())) {
            if (uid.equals(p.getString("uid"))) {
                rows.add(p);
            }
        }
        JSONObject page = c.page(rows, "posts", PAGE);
        List<JSONObject> out = new ArrayList<>();
        for (Object r : page.getJSONArray("posts")) {
            out.add(Views.post(c.state(), (JSONObject) r, c.uid()));
        }
        page.put("posts", out);
        return page;
    }

    /** The "follows" rows whose followed user (fuid) is uid, newest first: each row's uid is a follower. */
    static List<String> fans(State st, String uid) {
        List<String> out = new ArrayList<>();
        for (JSONObject f : newest(st.where("follows", "fuid", uid))) {
            out.add(f.getString("uid"));
        }
        return out;
    }

    /** The users uid follows, newest follow first. */
    static List<String> followed(State st, String uid) {
        List<String> out = new ArrayList<>();
        for (JSONObject f : newest(st.where("follows", "uid", uid))) {
            out.add(f.getString("fuid"));
        }
        return out;
    }

    /** One page of uids as MemberJson for the viewer under listKey. */
    static JSONObject people(Call c, List<String> uids, String listKey) {
        JSONObject page = c.page(uids, listKey, PAGE);
        List<JSONObject> out = new ArrayList<>();
        for (Object uid : page.getJSONArray(listKey)) {
            JSONObject m = c.state().member(String.valueOf(uid), c.uid());
            if (m != null) {
                out.add(m);
            }
        }
        page.put(listKey, out);
        return page;
    }

    /** The user's followers; reset_badge marks them read (fans_read_ct, the new-fans badge). */
    static Object myFans(Call c) {
        JSONObject me = c.requireSession();
        JSONObject page = people(c, fans(c.state(), me.getString("uid")), "users");
        if (c.body().getBooleanValue("reset_badge")) {
            me.put("fans_read_ct", c.state().now());
        }
        return page;
    }

    /** UserDataJson: who liked the post, newest like first. */
    static Object likedUsers(Call c) {
        String pid = PostRoutes.livePost(c, c.need("pid")).getString("pid");
        List<String> uids = new ArrayList<>();
        for (JSONObject l : newest(c.state().where("likes", "pid", pid))) {
            if (l.get("cid") == null) {
                uids.add(l.getString("uid"));
            }
        }
        return people(c, uids, "list");
    }
}
