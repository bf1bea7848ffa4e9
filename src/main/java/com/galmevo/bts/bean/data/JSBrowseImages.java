/*
 * JSON payload with an int index and a list of ImageJson, bound by fastjson under index and imgs.
 */
package com.galmevo.bts.bean.data;

import com.alibaba.fastjson.annotation.JSONField;
import com.galmevo.bts.json.ImageJson;

import java.util.List;

public class JSBrowseImages implements JSData {

    @JSONField(name = "index")
    public int index;

    @JSONField(name = "imgs")
    public List<ImageJson> imgs;

}
