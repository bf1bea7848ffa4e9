package com.galmevo.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;
import java.util.function.Predicate;

/**
 * Part of the API stand-in server (stand-in for https://api.scoreapp.example): fixtures, teams, leagues
 * and players (lists paged by day, details, subscriptions; follows of them are PostRoutes' update_my_favors
 * rows in "tag_follows"), and the quick bet on a match (markets from
 * the "events" table, orders in "orders", stakes paid from the user's 100004 wallet; play coins only). A
 * member who has placed no order yet holds one first-bet coupon that pays up to COUPON_MC of a stake.
 */
public class FixtureRoutes {
    /** How many days that hold fixtures one page of a day-paged list carries. */
    static final int DAYS_A_PAGE = 2;
    static final String BET_CCODE = "100004";
    static final int COUPON_MC = 100;

    public static void register(ApiServer s) {
        s.route("/api/fixture/get_hot_fixtures", c -> days(c, f -> true));
        s.route("/api/favor/get_favor_match_flow", FixtureRoutes::favorFlow);
        s.route("/api/fixture/get_league_fixtures", c -> {
            String id = c.need("league_id");
            return days(c, f -> id.equals(f.getString("league_id")));
        });
        s.route("/api/fixture/get_team_fixtures", c -> {
            String id = c.need("team_id");
            return days(c, f -> plays(f, id));
        });
        s.route("/api/fixture/get_player_fixtures", c -> {
            JSONObject p = found(c, "players", "player_id");
            return days(c, f -> plays(f, p.getString("team_id")));
        });
        s.route("/api/fixture/get_fixture_detail", FixtureRoutes::fixtureDetail);
        s.route("/api/fixture/update_subscription", FixtureRoutes::subscription);
        s.route("/api/fixture/get_team_detail", c -> single("team", team(c, found(c, "teams", "team_id"))));
        s.route("/api/fixture/get_league_detail", c -> single("league", tag(c, found(c, "leagues", "league_id"))));
        s.route("/api/fixture/get_player_detail", c -> single("player", player(c, found(c, "players", "player_id"))));
        s.route("/api/fixture/get_fixture_b_guide", FixtureRoutes::guide);
        s.route("/api/post/fixture_query", c -> {
            JSONObject f = found(c, "fixtures", "fixture_id");
            return posts(c, p -> ofMatch(p, f));
        });
        s.route("/api/post/team_query", c -> posts(c, p -> tagged(p, c.need("team_id"))));
        s.route("/api/post/league_query", c -> posts(c, p -> tagged(p, c.need("league_id"))));
        s.route("/api/post/player_query", c -> posts(c, p -> tagged(p, c.need("player_id"))));
        s.route("/api/zuqiu/get_event_markets", FixtureRoutes::markets);
        s.route("/api/zuqiu/get_pre_order", FixtureRoutes::preOrder);
        s.route("/api/zuqiu/create_match_odd_order", FixtureRoutes::createOrder);
    }

    // ---- lists -------------------------------------------------------------------------------------

    static boolean plays(JSONObject f, String teamId) {
        return teamId.equals(f.getString("local_team_id")) || teamId.equals(f.getString("visitor_team_id"));
    }

    /**
     * FixtureDataJson of the fixtures that match, paged by day around the body's ts (seconds, the start of
     * the app's day; now when absent): "after" gives those at or after ts, "before" those before it, in
     * both cases the fixtures of the first DAYS_A_PAGE days (24-hour steps from ts) that hold any, in order
     * of start time.
     */
    static JSONObject days(Call c, Predicate<JSONObject> which) {
        long ts = c.body().containsKey("ts") ? c.body().getLongValue("ts") : c.state().now();
        boolean before = "before".equals(c.body().getString("direct"));
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject f : c.state().list("fixtures")) {
            long st = f.getLongValue("st");
            if (which.test(f) && (before ? st < ts : st >= ts)) {
                rows.add(f);
            }
        }
        rows.sort(Comparator.comparingLong(f -> f.getLongValue("st")));
        if (before) {
            java.util.Collections.reverse(rows);
        }
        Set<Long> days = new LinkedHashSet<>();
        List<JSONObject> page = new ArrayList<>();
        for (JSONObject f : rows) {
            long day = before ? (ts - 1 - f.getLongValue("st")) / 86400 : (f.getLongValue("st") - ts) / 86400;
            if (!days.contains(day) && days.size() == DAYS_A_PAGE) {
                break;
            }
            days.add(day);
            page.add(f);
        }
        page.sort(Comparator.comparingLong(f -> f.getLongValue("st")));
        JSONArray list = new JSONArray();
        for (JSONObject f : page) {
            list.add(fixture(c, f));
        }
        JSONObject out = new JSONObject(true);
        out.put("list", list);
        out.put("cursor", String.valueOf(ts));
        out.put("has_more", page.size() < rows.size());
        return out;
    }

    /**
     * The fixtures of the teams and leagues the user follows and of the fixtures the user subscribed to;
     * while the user follows no team, also the hot teams to pick from (most followed first).
     */
    static Object favorFlow(Call c) {
        String uid = c.requireSession().getString("uid");
        Set<String> tids = followedTids(c.state(), uid);
        Set<String> subs = new LinkedHashSet<>();
        for (JSONObject s : c.state().where("subscriptions", "uid", uid)) {
            subs.add(s.getString("fixture_id"));
        }
        JSONObject out = days(c, f -> tids.contains(f.getString("local_team_id"))
                || tids.contains(f.getString("visitor_team_id")) || tids.contains(f.getString("league_id"))
                || subs.contains(f.getString("fixture_id")));
        boolean followsTeam = false;
        for (JSONObject t : c.state().list("teams")) {
            followsTeam |= tids.contains(t.getString("tid"));
        }
        if (!followsTeam) {
            List<JSONObject> teams = new ArrayList<>(c.state().list("teams"));
            teams.sort(Comparator.comparingInt(t -> -c.state().where("tag_follows", "tid", t.getString("tid")).size()));
            JSONArray hot = new JSONArray();
            for (JSONObject t : teams) {
                hot.add(team(c, t));
            }
            out.put("rec_hot_teams", hot);
        }
        return out;
    }

    static Set<String> followedTids(State st, String uid) {
        Set<String> tids = new LinkedHashSet<>();
        for (JSONObject f : st.where("tag_follows", "uid", uid)) {
            tids.add(f.getString("tid"));
        }
        return tids;
    }

    // ---- the Buzz tabs ------------------------------------------------------------------------------

    static boolean tagged(JSONObject post, String tid) {
        JSONArray tids = post.getJSONArray("tids");
        return tids != null && tids.contains(tid);
    }

    /**
     * A post of the match's Buzz: one that names the fixture, or one that names none and carries the tags of
     * both its teams (as a post written from the match page does).
     */
    static boolean ofMatch(JSONObject post, JSONObject f) {
        String fid = post.getString("fixture_id");
        if (fid != null) {
            return fid.equals(f.getString("fixture_id"));
        }
        return tagged(post, f.getString("local_team_id")) && tagged(post, f.getString("visitor_team_id"));
    }

    /** PostDataJson: a page of the posts that match, newest first. */
    static Object posts(Call c, Predicate<JSONObject> which) {
        List<JSONObject> rows = new ArrayList<>();
        for (JSONObject p : PostRoutes.newest(c.state())) {
            if (which.test(p)) {
                rows.add(p);
            }
        }
        JSONObject page = c.page(rows, "posts", PostRoutes.PAGE);
        JSONArray out = new JSONArray();
        for (Object p : page.getJSONArray("posts")) {
            out.add(Views.post(c.state(), (JSONObject) p, c.uid()));
        }
        page.put("posts", out);
        return page;
    }

    // ---- payloads ----------------------------------------------------------------------------------

    static JSONObject single(String key, Object value) {
        JSONObject out = new JSONObject(true);
        out.put(key, value);
        return out;
    }

    /** The row of table whose key (and tid) is the body's value of key; -1 when there is none. */
    static JSONObject found(Call c, String table, String key) {
        String id = c.need(key);
        JSONObject row = c.state().find(table, key, id);
        if (row == null) {
            throw c.error(-1, "not found");
        }
        return row;
    }

    /** A league, team or player row as the app's tag types read it: its fields, follow count and state. */
    static JSONObject tag(Call c, JSONObject row) {
        JSONObject out = new JSONObject(true);
        out.putAll(row);
        String tid = row.getString("tid");
        List<JSONObject> fans = c.state().where("tag_follows", "tid", tid);
        out.put("favor_num", fans.size());
        boolean favored = false;
        for (JSONObject f : fans) {
            favored |= Objects.equals(c.uid(), f.getString("uid"));
        }
        out.put("favored", favored);
        int posts = 0;
        for (JSONObject p : c.state().list("posts")) {
            JSONArray t = p.getJSONArray("tids");
            if (t != null && t.contains(tid)) {
                posts++;
            }
        }
        out.put("post_num", posts);
        return out;
    }

    static JSONObject team(Call c, JSONObject row) {
        return row == null ? null : tag(c, row);
    }

    static JSONObject player(Call c, JSONObject row) {
        JSONObject out = tag(c, row);
        JSONObject team = c.state().find("teams", "team_id", row.getString("team_id"));
        out.put("current_team", team(c, team));
        out.put("team_cover", team == null ? null : team.getString("cover"));
        return out;
    }

    /** FixtureJson for the current user: teams, league, score and state, subscription, and its bet. */
    static JSONObject fixture(Call c, JSONObject f) {
        State st = c.state();
        JSONObject out = new JSONObject(true);
        for (String k : new String[]{"fixture_id", "st", "time_status", "time_minute", "local_team_score",
                "visitor_team_score", "local_team_color", "visitor_team_color", "desc"}) {
            out.put(k, f.get(k));
        }
        out.put("tid", f.getString("fixture_id"));
        out.put("league", tag(c, st.find("leagues", "league_id", f.getString("league_id"))));
        out.put("local_team", team(c, st.find("teams", "team_id", f.getString("local_team_id"))));
        out.put("visitor_team", team(c, st.find("teams", "team_id", f.getString("visitor_team_id"))));
        boolean sub = false;
        for (JSONObject s : st.where("subscriptions", "fixture_id", f.getString("fixture_id"))) {
            sub |= Objects.equals(c.uid(), s.getString("uid"));
        }
        out.put("subscription", sub);
        JSONObject event = openEvent(st, f);
        if (event != null) {
            out.put("b_event_id", event.getIntValue("event_id"));
            out.put("btext", "Quick bet: " + odds(event));
            out.put("burl", "scoreline://scoreline.example?action=openWindow&url="
                    + URLEncoder.encode("https://www.scoreapp.example/app/inPlay/" + f.getString("fixture_id"),
                    StandardCharsets.UTF_8));
        }
        return out;
    }

    static String odds(JSONObject event) {
        JSONArray o = event.getJSONArray("odds");
        return o.get(0) + " / " + o.get(1) + " / " + o.get(2);
    }

    /** The fixture's market when it is open: the match has not ended and the event's state is 1. */
    static JSONObject openEvent(State st, JSONObject f) {
        JSONObject e = st.find("events", "fixture_id", f.getString("fixture_id"));
        if (e == null || e.getIntValue("state") != 1) {
            return null;
        }
        String status = f.getString("time_status");
        return "NS".equals(status) || "LIVE".equals(status) || "HT".equals(status) ? e : null;
    }

    /** FixtureDetailJson: the fixture and its 3-option vote post (a post of type 20 with its fixture_id). */
    static Object fixtureDetail(Call c) {
        JSONObject f = found(c, "fixtures", "fixture_id");
        JSONObject out = single("fixture", fixture(c, f));
        for (JSONObject p : c.state().where("posts", "fixture_id", f.getString("fixture_id"))) {
            JSONArray options = p.getJSONArray("options");
            if (p.getIntValue("type") == 20 && options != null && options.size() == 3) {
                out.put("option_post", Views.post(c.state(), p, c.uid()));
                break;
            }
        }
        if (!out.containsKey("option_post")) {
            out.put("option_post", Views.post(c.state(), votePost(c.state(), f), c.uid()));
        }
        return out;
    }

    /**
     * Every fixture has its vote (home, draw, away), posted by the official account a day before kick-off;
     * one the seed lacks is made when the match page first asks for it.
     */
    static JSONObject votePost(State st, JSONObject f) {
        JSONObject home = st.find("teams", "team_id", f.getString("local_team_id"));
        JSONObject away = st.find("teams", "team_id", f.getString("visitor_team_id"));
        JSONArray options = new JSONArray();
        for (String text : new String[]{home.getString("name"), "Draw", away.getString("name")}) {
            JSONObject o = new JSONObject(true);
            o.put("opid", st.newId("o"));
            o.put("text", text);
            options.add(o);
        }
        JSONObject p = new JSONObject(true);
        p.put("pid", st.newId("p"));
        p.put("uid", "u1");
        p.put("type", 20);
        p.put("title", home.getString("name") + " vs " + away.getString("name") + ": who wins?");
        p.put("text", "");
        p.put("options", options);
        JSONArray tids = new JSONArray();
        tids.add(f.getString("league_id"));
        tids.add(home.getString("team_id"));
        tids.add(away.getString("team_id"));
        p.put("tids", tids);
        p.put("fixture_id", f.getString("fixture_id"));
        p.put("status", 0);
        p.put("ct", Math.min(st.now(), f.getLongValue("st") - 86400));
        return st.add("posts", p);
    }

    static Object subscription(Call c) {
        String uid = c.requireSession().getString("uid");
        List<JSONObject> subs = c.state().list("subscriptions");
        JSONArray add = c.body().getJSONArray("new_fixture_ids");
        JSONArray del = c.body().getJSONArray("del_fixture_ids");
        if (del != null) {
            subs.removeIf(s -> uid.equals(s.getString("uid")) && del.contains(s.getString("fixture_id")));
        }
        if (add != null) {
            for (Object id : add) {
                if (c.state().find("fixtures", "fixture_id", id) == null) {
                    throw c.error(-1, "no such fixture");
                }
                subs.removeIf(s -> uid.equals(s.getString("uid")) && id.equals(s.getString("fixture_id")));
                JSONObject s = new JSONObject(true);
                s.put("uid", uid);
                s.put("fixture_id", id);
                c.state().add("subscriptions", s);
            }
        }
        return null;
    }

    // ---- the quick bet -----------------------------------------------------------------------------

    /**
     * FixtureGuideJson: for a user who has placed no order yet, the next match that can be bet on, with
     * its market; an empty object otherwise.
     */
    static Object guide(Call c) {
        String uid = c.requireSession().getString("uid");
        JSONObject out = new JSONObject(true);
        if (!c.state().where("orders", "uid", uid).isEmpty()) {
            return out;
        }
        List<JSONObject> fixtures = new ArrayList<>(c.state().list("fixtures"));
        fixtures.sort(Comparator.comparingLong(f -> f.getLongValue("st")));
        for (JSONObject f : fixtures) {
            JSONObject e = openEvent(c.state(), f);
            if (e != null && "NS".equals(f.getString("time_status"))) {
                out.put("fixture", fixture(c, f));
                out.put("match_odd", matchOdd(c, e, uid));
                break;
            }
        }
        return out;
    }

    /** FixtureMatchOddJson of an event: 1 (local), 2 (draw), 3 (visitor), with the user's stakes on each. */
    static JSONObject matchOdd(Call c, JSONObject e, String uid) {
        JSONObject m = new JSONObject(true);
        m.put("market_id", e.getIntValue("market_id"));
        m.put("state", e.getIntValue("state"));
        JSONArray sels = new JSONArray();
        JSONArray odds = e.getJSONArray("odds");
        for (int i = 0; i < odds.size(); i++) {
            JSONObject s = new JSONObject(true);
            s.put("selection_id", i + 1);
            s.put("state", 0);
            s.put("back_odds", odds.getFloatValue(i));
            s.put("max_stake_limit_pvtp", e.getIntValue("max_stake"));
            int staked = 0;
            for (JSONObject o : c.state().where("orders", "event_id", e.getIntValue("event_id"))) {
                if (Objects.equals(uid, o.getString("uid")) && o.getIntValue("selection_id") == i + 1) {
                    staked += o.getIntValue("cost_pvtp");
                }
            }
            s.put("total_cost_pvtp", staked);
            sels.add(s);
        }
        m.put("selections", sels);
        return m;
    }

    static JSONObject event(Call c) {
        JSONObject e = c.state().find("events", "event_id", c.body().getIntValue("event_id"));
        if (e == null) {
            throw c.error(-1, "no such event");
        }
        return e;
    }

    static JSONObject wallet(State st, String uid) {
        for (JSONObject w : st.where("wallets", "uid", uid)) {
            if (BET_CCODE.equals(w.getString("ccode"))) {
                return w;
            }
        }
        return null;
    }

    static int balance(State st, String uid) {
        JSONObject w = wallet(st, uid);
        return w == null ? 0 : (int) Double.parseDouble(w.getString("coin_num"));
    }

    /** The user's coupon ids: the first-bet coupon while a member has placed no order. */
    static List<String> coupons(Call c, JSONObject user) {
        List<String> out = new ArrayList<>();
        String uid = user.getString("uid");
        if (user.getIntValue("ltype") != 0 && c.state().where("orders", "uid", uid).isEmpty()) {
            out.add("first-bet-" + uid);
        }
        return out;
    }

    /** ZuqiuDataJson: the event's teams and market, the user's coupons and balance. */
    static Object markets(Call c) {
        JSONObject user = c.requireSession();
        String uid = user.getString("uid");
        JSONObject e = event(c);
        JSONObject f = c.state().find("fixtures", "fixture_id", e.getString("fixture_id"));
        JSONObject ev = new JSONObject(true);
        ev.put("home_team", team(c, c.state().find("teams", "team_id", f.getString("local_team_id"))));
        ev.put("away_team", team(c, c.state().find("teams", "team_id", f.getString("visitor_team_id"))));
        JSONObject detail = new JSONObject(true);
        detail.put("event", ev);
        detail.put("match_odd", matchOdd(c, e, uid));
        JSONObject out = new JSONObject(true);
        out.put("detail", detail);
        out.put("coupon_num", coupons(c, user).size());
        out.put("my_coin_num", balance(c.state(), uid));
        return out;
    }

    /**
     * Checks an order (event, market and selection, a stake of at least 1 and at most the selection's
     * limit, paid by the balance and the first-bet coupon); returns null when it may be placed, else the
     * hint and button type (20 not allowed, 30 too low a balance: exchange first).
     */
    static JSONObject check(Call c, JSONObject user) {
        String uid = user.getString("uid");
        JSONObject e = event(c);
        int cost = c.body().getIntValue("cost_coin_num");
        int sel = c.body().getIntValue("selection_id");
        JSONObject out = new JSONObject(true);
        out.put("coupon_ids", new JSONArray());
        int coupon = coupons(c, user).isEmpty() ? 0 : Math.min(COUPON_MC, cost);
        if (e.getIntValue("market_id") != c.body().getIntValue("market_id") || sel < 1
                || sel > e.getJSONArray("odds").size()) {
            throw c.error(-1, "no such market");
        }
        JSONObject f = c.state().find("fixtures", "fixture_id", e.getString("fixture_id"));
        if (openEvent(c.state(), f) == null) {
            out.put("btn_type", 20);
            out.put("hint_text", "This market is closed.");
        } else if (cost <= 0) {
            out.put("btn_type", 20);
            out.put("hint_text", "Enter a stake.");
        } else if (cost > e.getIntValue("max_stake")) {
            out.put("btn_type", 20);
            out.put("hint_text", "The most you can stake is " + e.getIntValue("max_stake") + " MC.");
        } else if (cost - coupon > balance(c.state(), uid)) {
            out.put("btn_type", 30);
            out.put("hint_text", "Your balance is too low: exchange coins for MC first.");
        } else {
            return null;
        }
        return out;
    }

    /** ZuqiuPreOrderJson: btn_type 10 with the potential win when the order may be placed. */
    static Object preOrder(Call c) {
        JSONObject user = c.requireSession();
        JSONObject refused = check(c, user);
        if (refused != null) {
            return refused;
        }
        JSONObject e = event(c);
        int cost = c.body().getIntValue("cost_coin_num");
        List<String> coupons = coupons(c, user);
        JSONObject out = new JSONObject(true);
        out.put("coupon_ids", coupons);
        out.put("btn_type", 10);
        out.put("hint_text", "Stake " + cost + " MC to win " + win(e, c.body().getIntValue("selection_id"), cost) + " MC."
                + (coupons.isEmpty() ? "" : " Your first-bet coupon pays " + Math.min(COUPON_MC, cost) + " MC of it."));
        return out;
    }

    static int win(JSONObject e, int selection, int cost) {
        return (int) (e.getJSONArray("odds").getFloatValue(selection - 1) * cost);
    }

    /**
     * ZuqiuSuccessJson: the stake, less what the coupon pays, is taken from the user's wallet and the
     * order kept. Members only.
     */
    static Object createOrder(Call c) {
        JSONObject user = c.requireUser();
        String uid = user.getString("uid");
        JSONObject refused = check(c, user);
        if (refused != null) {
            throw c.error(-1, refused.getString("hint_text"));
        }
        JSONObject e = event(c);
        int cost = c.body().getIntValue("cost_coin_num");
        int sel = c.body().getIntValue("selection_id");
        JSONArray asked = c.body().getJSONArray("coupon_ids");
        int coupon = 0;
        if (asked != null && !asked.isEmpty()) {
            if (!coupons(c, user).containsAll(asked)) {
                throw c.error(-1, "coupon not available");
            }
            coupon = Math.min(COUPON_MC, cost);
        }
        if (cost - coupon > balance(c.state(), uid)) {
            throw c.error(-1, "Your balance is too low: exchange coins for MC first.");
        }
        JSONObject w = wallet(c.state(), uid);
        if (w == null) {
            w = new JSONObject(true);
            w.put("wid", c.state().newId("w"));
            w.put("uid", uid);
            w.put("ccode", BET_CCODE);
            w.put("cname", "PVTP");
            c.state().add("wallets", w);
            w.put("coin_num", "0");
        }
        w.put("coin_num", String.valueOf(balance(c.state(), uid) - (cost - coupon)));
        JSONObject o = new JSONObject(true);
        o.put("oid", c.state().newId("o"));
        o.put("uid", uid);
        o.put("event_id", e.getIntValue("event_id"));
        o.put("fixture_id", e.getString("fixture_id"));
        o.put("selection_id", sel);
        o.put("cost_pvtp", cost);
        o.put("coupon_pvtp", coupon);
        o.put("fact_pvtp", cost - coupon);
        o.put("expect_pvtp", win(e, sel, cost));
        c.state().add("orders", o);
        JSONObject out = new JSONObject(true);
        for (String k : new String[]{"cost_pvtp", "coupon_pvtp", "fact_pvtp", "expect_pvtp"}) {
            out.put(k, o.get(k));
        }
        return out;
    }
}
