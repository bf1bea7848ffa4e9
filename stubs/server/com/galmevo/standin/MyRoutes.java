package com.galmevo.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

/**
 * Part of the API stand-in server (stand-in for https://api.scoreapp.example): the me tab and its
 * screens: my homepage (profile, counts, wallets, banners), the bonus line, the activities list and
 * the auto exchange setting.
 */
public class MyRoutes {

    public static void register(ApiServer s) {
        s.route("/api/center/get_my_homepage", MyRoutes::myHomepage);
        s.route("/api/read_mini/get_my_homepage", MyRoutes::bonus);
        s.route("/api/aa/get_all_activities", MyRoutes::activities);
        s.route("/api/favor/autotransfer_pvtp_setting", MyRoutes::autoTransfer);
    }

    /** MemberDataJson: the session's user as MemberJson (with its wallets) and the banners. */
    static Object myHomepage(Call c) {
        State st = c.state();
        String uid = c.requireSession().getString("uid");
        JSONObject user = st.member(uid, uid);
        JSONArray wallet = new JSONArray();
        for (JSONObject w : st.where("wallets", "uid", uid)) {
            JSONObject mw = new JSONObject(true);
            mw.put("cname", w.getString("cname"));
            mw.put("num", w.getString("coin_num"));
            wallet.add(mw);
        }
        user.put("wallet", wallet);
        JSONObject out = new JSONObject(true);
        out.put("user", user);
        out.put("banners", new ArrayList<>(st.list("banners")));
        return out;
    }

    /**
     * ReadMiniJson: the bonus balance is the sum of the user's pdo_logs, today_pdo the part of it earned
     * since midnight.
     */
    static Object bonus(Call c) {
        String uid = c.requireSession().getString("uid");
        Calendar midnight = Calendar.getInstance();
        midnight.set(Calendar.HOUR_OF_DAY, 0);
        midnight.set(Calendar.MINUTE, 0);
        midnight.set(Calendar.SECOND, 0);
        long since = midnight.getTimeInMillis() / 1000;
        long balance = 0, today = 0;
        for (JSONObject log : c.state().where("pdo_logs", "uid", uid)) {
            balance += log.getLongValue("num");
            if (log.getLongValue("ct") >= since) {
                today += log.getLongValue("num");
            }
        }
        JSONObject out = new JSONObject(true);
        out.put("balance", String.valueOf(balance));
        out.put("today_pdo", String.valueOf(today));
        return out;
    }

    /** ActivityDataJson: every activity (BannerJson rows). */
    static Object activities(Call c) {
        List<JSONObject> list = new ArrayList<>(c.state().list("activities"));
        JSONObject out = new JSONObject(true);
        out.put("activities", list);
        return out;
    }

    /** Keeps the member's auto_transfer_pvtp flag; it goes out in MemberJson. */
    static Object autoTransfer(Call c) {
        JSONObject u = c.requireUser();
        u.put("auto_transfer_pvtp", c.body().getBooleanValue("auto_transfer_pvtp"));
        return null;
    }
}
