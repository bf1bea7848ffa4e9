package com.galmevo.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Part of the API stand-in server (stand-in for https://api.scoreapp.example): the recommend card of the
 * home feed (users and tags the user does not follow yet and has not dismissed) and the "not interested"
 * marks ("no_rec" table {uid, no_rec_uid | no_rec_tid}). The "change" call (v2) turns to the next set.
 */
public class RecommendRoutes {
    static final int CARD_SIZE = 6;
    /** Where the card goes in the feed. */
    static final int CARD_POS = 3;

    public static void register(ApiServer s) {
        s.route("/api/recommend/get_rec_card", c -> card(c, false));
        s.route("/api/recommend/get_rec_card_v2", c -> card(c, true));
        s.route("/api/recommend/update_interest", RecommendRoutes::updateInterest);
    }

    /** RecommendCardJson: {rec_card: a type-1000 PostJson with pos and rec_items (RecListJson, content_type 1 user, 3 tag)}. */
    static Object card(Call c, boolean change) {
        State st = c.state();
        JSONObject me = c.requireSession();
        String uid = me.getString("uid");
        List<JSONObject> items = new ArrayList<>();
        JSONArray never = st.config().getJSONArray("never_favor_uids");
        for (JSONObject u : st.list("users")) {
            String id = u.getString("uid");
            if (u.getIntValue("ltype") == 0 || id.equals(uid) || (never != null && never.contains(id))
                    || PostRoutes.hasPair(st, "follows", uid, "fuid", id) || PostRoutes.hasPair(st, "no_rec", uid, "no_rec_uid", id)) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("content_type", 1);
            item.put("user", st.member(id, uid));
            items.add(item);
        }
        for (JSONObject t : st.list("tags")) {
            String tid = t.getString("tid");
            if (PostRoutes.hasPair(st, "tag_follows", uid, "tid", tid) || PostRoutes.hasPair(st, "no_rec", uid, "no_rec_tid", tid)) {
                continue;
            }
            JSONObject item = new JSONObject(true);
            item.put("content_type", 3);
            item.put("ttype", t.getIntValue("ttype"));
            item.put("tag", Views.tag(st, tid, uid));
            items.add(item);
        }
        int turn = me.getIntValue("rec_card_turn");
        if (change) {
            me.put("rec_card_turn", ++turn);
        }
        List<JSONObject> shown = new ArrayList<>();
        for (int i = 0; i < Math.min(CARD_SIZE, items.size()); i++) {
            shown.add(items.get((turn * CARD_SIZE + i) % items.size()));
        }
        JSONObject out = new JSONObject(true);
        if (!shown.isEmpty()) {
            JSONObject card = new JSONObject(true);
            card.put("pid", "rec_card");
            card.put("type", 1000);
            card.put("pos", CARD_POS);
            card.put("rec_items", shown);
            out.put("rec_card", card);
        }
        return out;
    }

    static Object updateInterest(Call c) {
        String uid = c.requireSession().getString("uid");
        JSONObject r = new JSONObject(true);
        r.put("uid", uid);
        String u = c.body().getString("no_rec_uid");
        String t = c.body().getString("no_rec_tid");
        if (u != null && !u.isEmpty()) {
            r.put("no_rec_uid", u);
        } else if (t != null && !t.isEmpty()) {
            r.put("no_rec_tid", t);
        } else {
            throw c.error(-1, "missing no_rec_uid");
        }
        c.state().add("no_rec", r);
        return null;
    }
}
