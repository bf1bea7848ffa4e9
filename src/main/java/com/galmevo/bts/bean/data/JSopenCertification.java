/*
 * Carries only closeCurrent, which defaults to false when its key is absent.
 */
package com.galmevo.bts.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

public class JSopenCertification implements JSData {

   @JSONField(name = "closeCurrent")
    public boolean closeCurrent;

}
