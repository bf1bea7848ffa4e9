/*
 * Nests a RecaptchaJson under the key onRecaptcha, null when absent, beside a closeCurrent flag.
 */
package com.galmevo.bts.bean.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.galmevo.bts.bean.RecaptchaJson;

public class JSRecaptcha implements JSData {

    @JSONField(name = "onRecaptcha")
    public RecaptchaJson onRecaptcha;

    @JSONField(name = "closeCurrent")
    public boolean closeCurrent;

}
