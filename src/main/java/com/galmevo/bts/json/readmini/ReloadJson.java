/*
 * Reload amounts held as strings, an optional banner given by a flag, an image URL and a scheme
 * URL, and an "et" value read as a long.
 */
package com.galmevo.bts.json.readmini;

import com.alibaba.fastjson.annotation.JSONField;

public class ReloadJson {
    @JSONField(name = "received")
    public String received;
    @JSONField(name = "is_banner")
    public boolean is_banner;
    @JSONField(name = "img_url")
    public String img_url;
    @JSONField(name = "scheme_url")
    public String scheme_url;
    @JSONField(name = "total")
    public String total;
    @JSONField(name = "to_receive")
    public String to_receive;
    @JSONField(name = "et")
    public long et;
}
