package com.galmevo.standin;

import com.alibaba.fastjson.JSONArray;
import com.alibaba.fastjson.JSONObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;

/**
 * Part of the API stand-in server (stand-in for https://api.scoreapp.example): search. Hot words come from
 * the "hot_words" table {word, count} (update_hot_word counts each search); the searches match the typed
 * word case-insensitively inside names (leagues, teams, players, tags), nicks (members) and post text or
 * title (live posts, newest first, as Views.post builds them).
 */
public class SearchRoutes {
    /** Hot words handed out. */
    static final int HOT_WORDS = 10;
    /** Items of one section on the All tab. */
    static final int MULTI_SECTION = 3;
    static final int PAGE = 20;
    static final int POSTS_PAGE = 10;

    public static void register(ApiServer s) {
        s.route("/api/search/get_hot_words", SearchRoutes::hotWords);
        s.route("/api/search/update_hot_word", SearchRoutes::updateHotWord);
        s.route("/api/search/search_football_league", c -> c.page(tags(c, "leagues"), "list", PAGE));
        s.route("/api/search/search_football_team", c -> c.page(tags(c, "teams"), "list", PAGE));
        s.route("/api/search/search_football_player", c -> c.page(tags(c, "players"), "list", PAGE));
        s.route("/api/search/search_tags", c -> c.page(tags(c, "tags"), "list", PAGE));
        s.route("/api/search/search_users", SearchRoutes::users);
        s.route("/api/search/search_football_multi", SearchRoutes::multi);
        s.route("/api/search/search_posts", SearchRoutes::searchPosts);
    }

    /** HotDataJson: the most searched words first. */
    static Object hotWords(Call c) {
        List<JSONObject> rows = new ArrayList<>(c.state().list("hot_words"));
        rows.sort(Comparator.comparingInt((JSONObject r) -> r.getIntValue("count")).reversed());
        JSONArray words = new JSONArray();
        for (JSONObject r : rows.subList(0, Math.min(HOT_WORDS, rows.size()))) {
            words.add(r.getString("word"));
        }
        JSONObject out = new JSONObject();
        out.put("hot_words", words);
        return out;
    }

    /** Counts one search of the word (the same word in any case counts for one row). */
    static Object updateHotWord(Call c) {
        String word = c.need("word").trim();
        for (JSONObject r : c.state().list("hot_words")) {
            if (r.getString("word").equalsIgnoreCase(word)) {
                r.put("count", r.getIntValue("count") + 1);
                return null;
            }
        }
        JSONObject r = new JSONObject(true);
        r.put("word", word);
        r.put("count", 1);
        c.state().add("hot_words", r);
        return null;
    }

    /** The body's word, trimmed ("" when absent: a blank word matches nothing). */
    static String word(Call c) {
        String word = c.body().getString("word");
        return word == null ? "" : word.trim();
    }

    static boolean matches(String text, String word) {
        return !word.isEmpty() && text != null && text.toLowerCase().contains(word.toLowerCase());
    }

    /** The rows of a tag table whose name holds the body's word, as BaseTagJson for the viewer. */
    static List<JSONObject> tags(Call c, String table) {
        String word = word(c);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject row : c.state().list(table)) {
            if (matches(row.getString("name"), word)) {
                out.add(Views.tag(c.state(), row.getString("tid"), c.uid()));
            }
        }
        return out;
    }

    /** The live posts whose text or title holds the body's word, newest first. */
    static List<JSONObject> posts(Call c) {
        String word = word(c);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject p : PostRoutes.newest(c.state())) {
            if (matches(p.getString("text"), word) || matches(p.getString("title"), word)) {
                out.add(p);
            }
        }
        return out;
    }

    /** SearchPostDataJson: one page of the matching posts. */
    @SuppressWarnings("unchecked")
    static Object searchPosts(Call c) {
        JSONObject out = c.page(posts(c), "list", POSTS_PAGE);
        out.put("list", Views.posts(c.state(), (List<JSONObject>) out.get("list"), c.uid()));
        return out;
    }

    /** SearchUserDataJson: members (not guests) whose nick holds the word. */
    static Object users(Call c) {
        String word = word(c);
        List<JSONObject> out = new ArrayList<>();
        for (JSONObject u : c.state().list("users")) {
            if (u.getIntValue("ltype") != 0 && matches(u.getString("nick"), word)) {
                out.add(c.state().member(u.getString("uid"), c.uid()));
            }
        }
        return c.page(out, "list", PAGE);
    }

    /**
     * SearchAllDataJson: the first few leagues, teams, players and tags that match (each with its
     * *_has_more), and the matching posts paged by posts_cursor.
     */
    static Object multi(Call c) {
        JSONObject out = new JSONObject(true);
        section(out, "leagues", tags(c, "leagues"));
        section(out, "teams", tags(c, "teams"));
        section(out, "players", tags(c, "players"));
        section(out, "normal_tags", tags(c, "tags"));
        List<JSONObject> posts = posts(c);
        int from = 0;
        String cursor = c.body().getString("posts_cursor");
        if (cursor != null && cursor.matches("\\d+")) {
            from = Math.min(Integer.parseInt(cursor), posts.size());
        }
        int to = Math.min(from + POSTS_PAGE, posts.size());
        out.put("posts", Views.posts(c.state(), posts.subList(from, to), c.uid()));
        out.put("posts_cursor", String.valueOf(to));
        out.put("posts_has_more", to < posts.size());
        return out;
    }

    static void section(JSONObject out, String key, List<JSONObject> rows) {
        out.put(key, new ArrayList<>(rows.subList(0, Math.min(MULTI_SECTION, rows.size()))));
        out.put(key + "_has_more", rows.size() > MULTI_SECTION);
    }
}
