/*
 * Holds one parsed alert record: a notice string, a quote detail and an AlertDetailBean of
 * thresholds, keyed by fastjson names.
 */
package com.galmevo.bts.json.quote;

import com.alibaba.fastjson.annotation.JSONField;

public class AlertBean {
    @JSONField(name = "alert_notice")
    public String alert_notice;
    @JSONField(name = "quote_detail")
    public QuotePairJson quote_detail;
    @JSONField(name = "alert_detail")
    public AlertDetailBean alert_detail;
}
