/*
 * Holds the identity id and token pair parsed from the open_id_token object.
 */
package com.galmevo.bts.json.s3;

import com.alibaba.fastjson.annotation.JSONField;

public class S3IdTokenJson {
    //身份认证
    @JSONField(name = "identity_id")
    public String identity_id;
    //token认证
    @JSONField(name = "token")
    public String token;
}
