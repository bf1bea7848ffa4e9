package com.galmevo.bts.event;

import com.galmevo.bts.bean.data.JSSetNavTitle;

/**
 * Event payload carrying the navigation bar style a web page asks for.
 */
public class UpdateWebNavStyleEvent {
    public JSSetNavTitle jsSetNavTitle;

    public UpdateWebNavStyleEvent(JSSetNavTitle jsSetNavTitle) {
        this.jsSetNavTitle = jsSetNavTitle;
    }
}
