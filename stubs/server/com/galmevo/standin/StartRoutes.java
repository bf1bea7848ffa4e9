package com.galmevo.standin;

import com.alibaba.fastjson.JSONObject;

/**
 * Part of the API stand-in server (stand-in for https://api.scoreapp.example): the calls of the app's
 * start: guest account, push id, app config, badges and the analytics report.
 */
public class StartRoutes {

    public static void register(ApiServer s) {
        s.route("/api/account/guest_register", StartRoutes::guestRegister);
        s.route("/api/account/update_push_id", StartRoutes::updatePushId);
        s.route("/api/backstage/get_app_conf", c -> c.state().config());
        s.route("/api/center/get_my_badges", StartRoutes::badges);
        s.route("/api/backstage/app_data_report", StartRoutes::dataReport);
    }

    /** GuestAccountJson: a new guest with a new uid and session token. */
    static Object guestRegister(Call c) {
        JSONObject out = new JSONObject();
        out.put("user", c.state().account(c.state().newGuest(c.header("h_did"))));
        return out;
    }

    static Object updatePushId(Call c) {
        c.requireSession().put("push_id", c.need("push_id"));
        return null;
    }

    /**
     * BadgeJson for the current user: likes, replies and follows by others and notices newer than the
     * user's read marks (likes_read_ct, replies_read_ct, fans_read_ct, notices_read_ct), and posts newer
     * than the body's last_post_rt.
     */
    static Object badges(Call c) {
        State st = c.state();
        JSONObject me = c.requireSession();
        String uid = me.getString("uid");
        int likes = 0, replies = 0, fans = 0, notices = 0, posts = 0;
        for (JSONObject l : st.list("likes")) {
            JSONObject target = l.containsKey("cid") ? st.find("comments", "cid", l.getString("cid"))
                    : st.find("posts", "pid", l.getString("pid"));
            if (target != null && uid.equals(target.getString("uid")) && !uid.equals(l.getString("uid"))
                    && l.getLongValue("ct") > me.getLongValue("likes_read_ct")) {
                likes++;
            }
        }
        for (JSONObject cm : st.list("comments")) {
            JSONObject to = cm.getString("org_cid") != null ? st.find("comments", "cid", cm.getString("org_cid"))
                    : st.find("posts", "pid", cm.getString("pid"));
            if (to != null && uid.equals(to.getString("uid")) && !uid.equals(cm.getString("uid")) && cm.getIntValue("status") == 0
                    && cm.getLongValue("ct") > me.getLongValue("replies_read_ct")) {
                replies++;
            }
        }
        for (JSONObject f : st.where("follows", "fuid", uid)) {
            if (f.getLongValue("ct") > me.getLongValue("fans_read_ct")) {
                fans++;
            }
        }
        for (JSONObject n : st.list("notices")) {
            String to = n.getString("uid");
            if ((to == null || to.isEmpty() || to.equals(uid)) && n.getLongValue("ct") > me.getLongValue("notices_read_ct")) {
                notices++;
            }
        }
        long lastPost = c.body().getLongValue("last_post_rt");
        if (lastPost > 0) {
            for (JSONObject p : st.list("posts")) {
                if (p.getLongValue("ct") > lastPost) {
                    posts++;
                }
            }
        }
        JSONObject out = new JSONObject(true);
        out.put("new_likes_to_me", likes);
        out.put("new_cmt_to_me", replies);
        out.put("new_fans_to_me", fans);
        out.put("new_notices_to_me", notices);
        out.put("new_rec_post", posts);
        return out;
    }

    /** Appends the event ({"event":..,"properties":{..}}) with its sender and time to the "reports" table. */
    static Object dataReport(Call c) {
        JSONObject r = new JSONObject(true);
        r.put("uid", c.uid());
        r.put("event", c.need("event"));
        r.put("properties", c.body().get("properties"));
        c.state().add("reports", r);
        return null;
    }
}
