package com.galmevo.standin;

import com.alibaba.fastjson.JSONObject;

import java.util.UUID;

/**
 * Part of the API stand-in server (stand-in for https://api.scoreapp.example): the account calls:
 * third-party login, logout and profile update (the upload credentials are UploadRoutes').
 */
public class AccountRoutes {

    static final String DEFAULT_AVATAR = "https://" + State.API_HOST + "/img/guest.png";

    public static void register(ApiServer s) {
        s.route("/api/account/third_login", AccountRoutes::thirdLogin);
        s.route("/api/account/logout", AccountRoutes::logout);
        s.route("/api/account/update", AccountRoutes::update);
    }

    /**
     * UserAccountJson of the member (ltype 1) the identity {source, userId} belongs to; the first login
     * of an identity makes the member from the profile fields sent. A login issues a session when the member
     * has none (a first login, or after a logout); the one it has stays valid for the app's calls still on the way.
     */
    static Object thirdLogin(Call c) {
        State st = c.state();
        String source = c.need("source");
        String oauthId = c.need("userId");
        c.need("token");
        JSONObject u = null;
        for (JSONObject row : st.list("users")) {
            if (source.equals(row.getString("reg_source")) && oauthId.equals(row.getString("oauth_id"))) {
                u = row;
                break;
            }
        }
        if (u == null) {
            u = new JSONObject(true);
            u.put("uid", st.newId("u"));
            String name = c.body().getString("name");
            if (name == null || name.isEmpty()) {
                name = (str(c, "firstName") + " " + str(c, "lastName")).trim();
            }
            u.put("nick", name.isEmpty() ? "User" + u.getString("uid").substring(1) : name);
            String picture = c.body().getString("picture");
            u.put("avatar", picture == null || picture.isEmpty() ? DEFAULT_AVATAR : picture);
            u.put("sign", "");
            u.put("ltype", 1);
            u.put("vtype", 0);
            u.put("email", str(c, "email"));
            u.put("invite_code", "INV" + u.getString("uid").toUpperCase());
            u.put("reg_source", source);
            u.put("oauth_id", oauthId);
            u.put("inviter_code", str(c, "invite_code"));
            st.add("users", u);
        }
        if (u.getString("session") == null) {
            u.put("session", UUID.randomUUID().toString().replace("-", ""));
        }
        u.put("h_did", c.header("h_did"));
        return st.account(u);
    }

    /** Ends the session and answers a new guest account (UserAccountJson, ltype 0). */
    static Object logout(Call c) {
        JSONObject u = c.requireSession();
        u.remove("session");
        return c.state().account(c.state().newGuest(c.header("h_did")));
    }

    /** Sets the member's nick and sign, and the avatar when one is sent (an uploaded file's key or URL). */
    static Object update(Call c) {
        JSONObject u = c.requireUser();
        String nick = c.need("nick").trim();
        String sign = str(c, "sign");
        if (nick.length() < 4 || nick.length() > 50) {
            throw c.error(-1, "Nickname must be 4 to 50 characters");
        }
        if (sign.trim().length() > 100) {
            throw c.error(-1, "At most 100 characters");
        }
        u.put("nick", nick);
        u.put("sign", sign);
        String avatar = c.body().getString("avatar");
        if (avatar != null && !avatar.isEmpty()) {
            u.put("avatar", CreateRoutes.objectUrl(CreateRoutes.IMAGE_BUCKET, avatar));
        }
        return null;
    }

    private static String str(Call c, String key) {
        String v = c.body().getString(key);
        return v == null ? "" : v;
    }
}
