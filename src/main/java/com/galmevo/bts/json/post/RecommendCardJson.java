/*
 * Wraps one PostJson found under the JSON key rec_card.
 */
package com.galmevo.bts.json.post;

import com.alibaba.fastjson.annotation.JSONField;

public class RecommendCardJson {
    @JSONField(name = "rec_card")
    public PostJson rec_card;
}
