/*
 * Maps a user's profile, session and account flags from JSON through fastjson, with each public
 * field bound to the key named in its annotation.
 */
package com.galmevo.bts.json.account;

import com.alibaba.fastjson.annotation.JSONField;

public class UserAccountJson {
    @JSONField(name = "uid")
    public String uid;
    @JSONField(name = "name")
    public String name;
    @JSONField(name = "nick")
    public String nick;
    @JSONField(name = "sign")
    public String sign;
    @JSONField(name = "bg")
    public String bg;
    @JSONField(name = "avatar")
    public String avatar;
    /**
     * The JSON key is session but the Java field is token, so code reading the session value must
     * use token; changing the annotation name breaks the binding.
     */
    @JSONField(name = "session")
    public String token;
    /**
     * Like partner_rec, this stays false when the key is absent from the response.
     */
    @JSONField(name="has_withdraw_passwd")
    public boolean has_withdraw_passwd;
    @JSONField(name="after_scheme")
    public String after_scheme;

    @JSONField(name = "email")
    public String email;
    @JSONField(name = "security_mail")
    public String security_mail;
    @JSONField(name = "partner_rec")
    public boolean partner_rec;
    @JSONField(name = "invite_code")
    public String invite_code;
    @JSONField(name = "ltype")
    public int ltype;
}
