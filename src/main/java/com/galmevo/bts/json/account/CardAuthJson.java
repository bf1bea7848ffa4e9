/*
 * Carries an ID-card check result parsed by fastjson: a numeric status, message text, and the card
 * name and number fields.
 */
package com.galmevo.bts.json.account;

import com.alibaba.fastjson.annotation.JSONField;

public class CardAuthJson {
    @JSONField(name = "status")
    public int status;
    @JSONField(name = "text")
    public String text;
    @JSONField(name = "id_card_name")
    public String id_card_name;
    @JSONField(name = "id_card_no")
    public String id_card_no;
}
