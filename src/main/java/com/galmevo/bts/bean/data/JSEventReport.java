/*
 * Event payload holding a name, with options kept as a raw, unparsed string.
 */
package com.galmevo.bts.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSEventReport implements JSData {

    @JSONField(name = "eventName")
    public String eventName;

    @JSONField(name = "options")
    public String options;

}
