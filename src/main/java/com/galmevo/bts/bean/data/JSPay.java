/*
 * Payment fields bound by fastjson; unlike the classes around it, this one does not implement
 * JSData.
 */
package com.galmevo.bts.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSPay {

    @JSONField(name = "app_id")
    public String app_id;

    @JSONField(name = "ts")
    public long ts;

    /**
     * package is a Java keyword, so the JSON key maps to packageStr.
     */
    @JSONField(name = "package")
    public String packageStr;

    @JSONField(name = "sign")
    public String sign;

}
