/*
 * A search word string and closeCurrent, false when the JSON leaves it out.
 */
package com.galmevo.bts.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSOpenSearch implements JSData {

    @JSONField(name = "word")
    public String word;

    @JSONField(name = "closeCurrent")
    public boolean closeCurrent;

}
