/*
 * fastjson maps the hyphenated g-recaptcha keys, which are not legal Java names, onto sitekey and
 * response.
 */
package com.galmevo.bts.bean;

import com.alibaba.fastjson.annotation.JSONField;

public class RecaptchaJson {

    @JSONField(name = "g-recaptcha-sitekey")
    public String sitekey;

    @JSONField(name = "g-recaptcha-response")
    public String response;

}
