package com.galmevo.bts.event;

import com.galmevo.bts.bean.data.JSSetTitle;

/**
 * Event payload carrying the title a web page asks for.
 */
public class UpdateWebTitleEvent {
    public JSSetTitle jsSetTitle;

    public UpdateWebTitleEvent(JSSetTitle jsSetTitle) {
        this.jsSetTitle = jsSetTitle;
    }
}
