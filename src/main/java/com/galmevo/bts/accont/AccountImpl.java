/*
 * Keeps the current user's account fields in memory and persists them as one JSON string under a
 * single SharedPreferences entry. The constructor and reloadUserData fill the fields from that
 * entry. setUserInfo and the setters change them in memory only, and saveToPreference writes every
 * field back. A caller that changes fields and wants them kept must call saveToPreference
 * afterwards.
 */
package com.galmevo.bts.accont;

import android.content.SharedPreferences;

import com.galmevo.bts.AppController;
import com.galmevo.bts.json.account.UserAccountJson;

import org.json.JSONException;
import org.json.JSONObject;

public class AccountImpl {

    /**
     * Every field is stored together under this one key; the short constants below are the
     * property names inside that JSON object.
     */
    private static final String kSaveKey = "AccountData";
    private static final String kKeyUserID = "uid";
    private static final String kKeyUserName="un";

    private static final String kKeyToken = "tk";
    private static final String kKeyAvatar = "avatar";
    private static final String kKeyNick = "nick";
    private static final String kKeyVtype = "vtype";
    private static final String kKeyIsGuest = "guest";
    private static final String kKeyName = "name";
    private static final String kKeyRec = "rec";
    private static final String kKeyBg = "bg";
    private static final String kKeyInviteCode = "invitecode";
    private static final String kHasPwd = "haspwd";
    private static final String kSource = "source";
    private static final String kSecurityMail = "securitymail";
    private static final String kEmail = "email";

    private String _userID;
    private String _token;
    private String _name;
    private String _nick;
    private String _avatar;
    /**
     * Starts true so an account with nothing stored, or a stored object without the guest key,
     * counts as a guest.
     */
    private boolean _isguester = true;
    private String _bg;
    private int _vtype;
    private String _invite;
    private boolean _has_withdraw_passwd;
    private boolean _isRec;
    private String _reg_source;
    // 密保邮箱
    private String _security_mail;
    private String _email;

    /**
     * Copies the server response fields but leaves _bg, _vtype, _isRec and _reg_source as they
     * were. Guest status comes from ltype: 0 gives a guest, and any other value, for example 1,
     * gives a non-guest.
     */
    public void setUserInfo(UserAccountJson userAccountJson) {
        _userID = userAccountJson.uid;
        _token = userAccountJson.token;
        _name = userAccountJson.name;
        _nick = userAccountJson.nick;
        _avatar = userAccountJson.avatar;
        _isguester = userAccountJson.ltype == 0;
        _invite = userAccountJson.invite_code;
        _has_withdraw_passwd = userAccountJson.has_withdraw_passwd;
        _security_mail = userAccountJson.security_mail;
        _email = userAccountJson.email;
    }

    public void setUserID(String uid){
        _userID = uid;
    }

    public void setVType(int vtype) {
        _vtype = vtype;
    }

    public void setHasWithdrawPwd(boolean withdrawPwd) {
        _has_withdraw_passwd = withdrawPwd;
    }

    public void setSource(String source) {
        _reg_source = source;
    }

    public void setRec(boolean rec) {
        _isRec = rec;
    }

    public void setInviteCode(String inviteCode) {
        _invite = inviteCode;
    }


    /**
     * Loading happens during construction, so AppController.getInstance() must already be
     * available when an instance is created.
     */
    public AccountImpl() {
        loadFromPreference();
    }

    private void loadFromPreference() {

        // Null means nothing was ever saved, so the fields keep their defaults: null strings,
        // false, 0 and guest true.
        String dataString = AppController.getInstance().getCommonSharedPref().getString(kSaveKey, null);
        if(null != dataString){

            try {
                JSONObject jsonObject = new JSONObject(dataString);
                // optString without a fallback returns an empty string for a missing key, so
                // string fields read here are never null, except the token, which falls back to
                // null.
                _userID = jsonObject.optString(kKeyUserID);
                _token = jsonObject.optString(kKeyToken,null);
                _isguester = jsonObject.optBoolean(kKeyIsGuest,true);
                _name = jsonObject.optString(kKeyName);
                _nick = jsonObject.optString(kKeyNick);
                _avatar = jsonObject.optString(kKeyAvatar);
                _bg = jsonObject.optString(kKeyBg);
                // A missing or non-numeric vtype reads as 0, and a missing boolean reads as false.
                _vtype = jsonObject.optInt(kKeyVtype);
                _has_withdraw_passwd = jsonObject.optBoolean(kHasPwd);
                _isRec = jsonObject.optBoolean(kKeyRec);
                _invite = jsonObject.optString(kKeyInviteCode);
                _reg_source = jsonObject.optString(kSource);
                _security_mail = jsonObject.optString(kSecurityMail);
                _email = jsonObject.optString(kEmail);
            }catch (JSONException e){
                //TODO Exception Handler
            }

        }

    }

    /**
     * Android's JSONObject.put drops the key when the value is null, so a null field is saved as
     * absent and reads back as an empty string, or as null for the token.
     */
    public void saveToPreference() {

        JSONObject data = new JSONObject();
        try {
            data.put(kKeyUserID,_userID);
            data.put(kKeyToken,_token);
            data.put(kKeyIsGuest,_isguester);
            data.put(kKeyName,_name);
            data.put(kKeyNick,_nick);
            data.put(kKeyAvatar,_avatar);
            data.put(kKeyBg,_bg);
            data.put(kKeyVtype, _vtype);
            data.put(kHasPwd,_has_withdraw_passwd);
            data.put(kKeyRec,_isRec);
            data.put(kKeyInviteCode,_invite);
            data.put(kSource,_reg_source);
            data.put(kSecurityMail,_security_mail);
            data.put(kEmail,_email);
        }catch (JSONException e){

        }
        SharedPreferences.Editor editor = AppController.getInstance()
                .getCommonSharedPref().edit();
        editor.putString(kSaveKey, data.toString());
        // apply updates the in-memory preferences at once and writes to disk in the background, so
        // a load right after this already sees the new string.
        editor.apply();

    }

    /**
     * Replaces every in-memory field with the stored values; call it after saveToPreference, or
     * unsaved changes are overwritten.
     */
    public void reloadUserData(){
        loadFromPreference();
    }

    public String getToken() {
        return _token;
    }

    public String getUserId() {
        return _userID;
    }

    public String getAvatar() {
        return _avatar;
    }

    public String getNick() {
        return _nick;
    }

    public boolean getHasPwd(){
        return _has_withdraw_passwd;
    }

    public int getVtype() {
        return _vtype;
    }

    public boolean getRec() {
        return _isRec;
    }

    public String getInvite() {
        return _invite;
    }

    public String getSource() {
        return _reg_source;
    }

    public boolean isGuest(){return _isguester;}

    public void setIsGuest(boolean isGuest) {
        this._isguester = isGuest;
    }

    public void setSecurityMail(String security_mail) {
        this._security_mail = security_mail;
    }

    public String getSecurityMail() {
        return _security_mail;
    }

    public void setEmail(String mEmail) {
        this._email = mEmail;
    }

    public String getEmail() {
        return _email;
    }
}
