/*
 * Wraps the open_id_token object so fastjson parses it into S3IdTokenJson.
 */
package com.galmevo.bts.json.s3;

import com.alibaba.fastjson.annotation.JSONField;

public class S3DataJson {
    @JSONField(name = "open_id_token")
    public S3IdTokenJson open_id_token;
}
