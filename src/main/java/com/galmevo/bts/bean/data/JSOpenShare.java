/*
 * Four share strings, title, desc, image and url; unlike JSGlobalShare it has no type or extra
 * URLs.
 */
package com.galmevo.bts.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSOpenShare implements JSData {

    @JSONField(name = "title")
    public String title;

    @JSONField(name = "desc")
    public String desc;

    @JSONField(name = "image")
    public String image;

    @JSONField(name = "url")
    public String url;

}
