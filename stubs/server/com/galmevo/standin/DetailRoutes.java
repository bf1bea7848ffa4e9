package com.galmevo.standin;

import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the API stand-in server (stand-in for https://api.scoreapp.example): the post detail.
 *
 * /api/post/detail answers {post: PostJson} (Views.post, with crt_liked_users, the three newest likers, and
 * the share URL), or -2009 "post deleted" for a post that is gone or deleted. The page of all the likers
 * (/api/center/get_post_liked_users) is MemberRoutes'.
 */
public class DetailRoutes {

    public static void register(ApiServer s) {
        s.route("/api/post/detail", DetailRoutes::detail);
        CommentRoutes.register(s);
    }

    static Object detail(Call c) {
        State st = c.state();
        JSONObject row = PostRoutes.livePost(c, c.need("pid"));
        JSONObject post = Views.post(st, row, c.uid());
        List<JSONObject> likers = likers(st, row.getString("pid"), c.uid());
        post.put("crt_liked_users", new ArrayList<>(likers.subList(0, Math.min(3, likers.size()))));
        post.put("share", "https://www.scoreapp.example/post/" + row.getString("pid"));
        JSONObject out = new JSONObject(true);
        out.put("post", post);
        return out;
    }

    /** The users who liked the post (post likes, not comment likes), newest like first, as MemberJson. */
    static List<JSONObject> likers(State st, String pid, String viewer) {
        List<JSONObject> out = new ArrayList<>();
        List<JSONObject> likes = st.where("likes", "pid", pid);
        for (int i = likes.size() - 1; i >= 0; i--) {
            JSONObject l = likes.get(i);
            if (l.get("cid") == null) {
                JSONObject m = st.member(l.getString("uid"), viewer);
                if (m != null) {
                    out.add(m);
                }
            }
        }
        return out;
    }
}
