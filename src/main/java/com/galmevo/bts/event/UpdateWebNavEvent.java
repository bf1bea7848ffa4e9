package com.galmevo.bts.event;

import com.galmevo.bts.bean.data.JSSetBtn;

/**
 * Event payload carrying the option button a web page asks for.
 */
public class UpdateWebNavEvent {
    public JSSetBtn jsSetBtn;

    public UpdateWebNavEvent(JSSetBtn jsSetBtn) {
        this.jsSetBtn = jsSetBtn;
    }
}
