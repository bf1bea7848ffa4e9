/*
 * Share payload of strings bound by fastjson under their own key names.
 */
package com.galmevo.bts.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSGlobalShare implements JSData {

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "desc")
    public String desc;

    @JSONField(name = "image")
    public String image;

    @JSONField(name = "url")
    public String url;

    /**
     * An int, so it stays 0 when the JSON has no type key.
     */
    @JSONField(name = "type")
    public int type;

    /**
     * code_url and raw_url are kept apart from url and from each other.
     */
    @JSONField(name = "code_url")
    public String code_url;

    @JSONField(name = "raw_url")
    public String raw_url;

}
