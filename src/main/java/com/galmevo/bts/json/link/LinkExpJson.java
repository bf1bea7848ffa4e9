/*
 * Link preview parsed from JSON, with title, text, img and host each filled from the key of the
 * same name.
 */
package com.galmevo.bts.json.link;

import com.alibaba.fastjson.annotation.JSONField;

public class LinkExpJson {
    //标题
    @JSONField(name = "title")
    public String title;
    //文本
    @JSONField(name = "text")
    public String text;
    //图片
    @JSONField(name = "img")
    public String img;
    //域名
    @JSONField(name = "host")
    public String host;
}
