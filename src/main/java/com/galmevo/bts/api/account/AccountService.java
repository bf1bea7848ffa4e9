package com.galmevo.bts.api.account;

import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.json.EmptyJson;
import com.galmevo.bts.json.account.CardAuthJson;
import com.galmevo.bts.json.account.GuestAccountJson;
import com.galmevo.bts.json.account.UserAccountJson;

import retrofit2.http.Body;
import retrofit2.http.POST;

import rx.Observable;

/**
 * 登录，注册相关
 */
public interface AccountService {

    /**
     * 登录
     */
    @POST("/api/account/login")
    Observable<UserAccountJson> login(@Body JSONObject object);

    /**
     * 第三方登录
     */
    @POST("/api/account/third_login")
    Observable<UserAccountJson> loginThird(@Body JSONObject object);

    /**
     * 发验证码
     */
    @POST("/api/account/send_code_v2")
    Observable<EmptyJson> sendCode(@Body JSONObject object);

    /**
     * 注册
     */
    @POST("/api/account/register")
    Observable<UserAccountJson> register(@Body JSONObject object);

    /**
     * 重置密码
     * */
    @POST("/api/account/reset")
    Observable<UserAccountJson> resetPwd(@Body JSONObject object);

    /**
     * 登出
     * */
    @POST("/api/account/logout")
    Observable<UserAccountJson> logout(@Body JSONObject object);


    /**
     * 游客注册
     * */
    @POST("/api/account/guest_register")
    Observable<GuestAccountJson> guestRegister(@Body JSONObject object);



    /**
     * 查询是否实名认证
     */
    @POST("/api/account/real_auth_query")
    Observable<CardAuthJson> cardQuery(@Body JSONObject object);

    /**
     * 实名认证
     */
    @POST(" /api/account/create_real_auth_apply")
    Observable<EmptyJson> cardUpload(@Body JSONObject object);

    /**
     * 身份证校验
     * */
    @POST("/api/account/check_id_card")
    Observable<EmptyJson> cardCheck(@Body JSONObject object);

    /**
     * 更新账户信息
     * */
    @POST("/api/account/update")
    Observable<EmptyJson> accountUpdate(@Body JSONObject object);


    /**
     * 绑定邮箱
     * */
    @POST("/api/account/bind_security_mail")
    Observable<EmptyJson> bindSecurityMail(@Body JSONObject object);

    /**
     * 发送验证码
     * */
    @POST("/api/account/send_vc")
    Observable<EmptyJson> sendVc(@Body JSONObject object);

    /**
     * 解绑定邮箱
     * */
    @POST("/api/account/unbind_security_mail")
    Observable<EmptyJson> unbindSecurityMail(@Body JSONObject object);

    /**
     * 直接绑定邮箱
     * */
    @POST("/api/account/bind_security_mail_directly")
    Observable<EmptyJson> bindSecurityMailDirectly(@Body JSONObject object);

}
