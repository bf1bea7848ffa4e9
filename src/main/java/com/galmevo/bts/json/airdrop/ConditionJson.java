/*
 * Describes one condition: a type code, text, two button labels, a finish flag, a scheme link, an
 * id and warning text.
 */
package com.galmevo.bts.json.airdrop;

import com.alibaba.fastjson.annotation.JSONField;

public class ConditionJson {
    @JSONField(name = "condition_type")
    public int condition_type;
    @JSONField(name = "text")
    public String text;
    @JSONField(name = "btn_text")
    public String btn_text;
    @JSONField(name = "btn_finish_text")
    public String btn_finish_text;
    /**
     * A missing finish key leaves this false, which reads the same as a condition that is not
     * finished.
     */
    @JSONField(name = "finish")
    public boolean finish;
    @JSONField(name = "scheme_url")
    public String scheme_url;
    @JSONField(name = "condition_id")
    public String condition_id;
    @JSONField(name = "warning")
    public String warning;
}
