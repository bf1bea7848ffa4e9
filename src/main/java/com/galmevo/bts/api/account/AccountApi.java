/*
 * Wraps the account endpoints of AccountService: each method packs its arguments into a fastjson
 * JSONObject under the key names the server expects and returns the service's Observable as is.
 * The service instance is created once, in the constructor, so every call on one AccountApi goes
 * through it. Calls that carry a password pass it through StringUtil.toMD5Hex first.
 */
package com.galmevo.bts.api.account;

import cn.galbelor.appbase.network.HttpEngine;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.account.GuestAccountJson;
import com.galmevo.bts.json.account.UserAccountJson;
import com.galmevo.bts.utils.StringUtil;

import rx.Observable;

public class AccountApi {

    private AccountService accountService;

    public AccountApi() {
        // HttpEngine supplies the implementation of the annotated AccountService interface, and
        // each method below depends on this field being set here.
        accountService = HttpEngine.getInstance().create(AccountService.class);
    }

    public Observable<UserAccountJson> login(String name, String pwd, String region) {
        JSONObject object = new JSONObject();
        object.put("name", name);
        object.put("region", region);
        // Only the value returned by StringUtil.toMD5Hex goes into the body, not the raw pwd.
        // register and resetPwd do the same, so the server always receives the password in that
        // one form.
        object.put("pwd", StringUtil.toMD5Hex(pwd));
        return accountService.login(object);
    }

    /**
     * All ten arguments are forwarded one to one under their own names, with no checks or
     * omissions. A null argument is still put into the map.
     */
    public Observable<UserAccountJson> loginThird(String source,
                                                  String userId,
                                                  String token,
                                                  String h_did,
                                                  String invite_code,
                                                  String email,
                                                  String firstName,
                                                  String lastName,
                                                  String name,
                                                  String picture) {
        JSONObject object = new JSONObject();
        object.put("source", source);
        object.put("userId", userId);
        object.put("token", token);
        object.put("h_did", h_did);
        object.put("invite_code", invite_code);
        object.put("email", email);
        object.put("firstName", firstName);
        object.put("lastName", lastName);
        object.put("name", name);
        object.put("picture", picture);

        return accountService.loginThird(object);
    }

    /**
     * Unlike the other methods here, the caller builds the whole body, and it reaches the
     * send_code_v2 endpoint unchanged.
     */
    public Observable<EmptyJson> sendCode(JSONObject object) {
        return accountService.sendCode(object);
    }

    /**
     * Sends name, the toMD5Hex form of pwd, code, region and invite_code. resetPwd below sends the
     * same set without invite_code.
     */
    public Observable<UserAccountJson> register(String name, String pwd, String code, String invite_code, String region) {
        JSONObject object = new JSONObject();
        object.put("name", name);
        object.put("pwd", StringUtil.toMD5Hex(pwd));
        object.put("code", code);
        object.put("region", region);
        object.put("invite_code", invite_code);
        return accountService.register(object);
    }

    public Observable<UserAccountJson> resetPwd(String name, String pwd, String code, String region) {
        JSONObject object = new JSONObject();
        object.put("name", name);
        object.put("pwd", StringUtil.toMD5Hex(pwd));
        object.put("code", code);
        object.put("region", region);
        return accountService.resetPwd(object);
    }

    /**
     * logout and guestRegister take no arguments and post an empty JSON object as the body.
     */
    public Observable<UserAccountJson> logout() {
        JSONObject object = new JSONObject();
        return accountService.logout(object);
    }

    public Observable<GuestAccountJson> guestRegister() {
        JSONObject object = new JSONObject();
        return accountService.guestRegister(object);
    }

}
