/*
 * Wraps a picked tag; TagSelectHoder posts it and TagSelectActivity handles it.
 */
package com.galmevo.bts.ui.post.tag;

import com.galmevo.bts.json.BaseTagJson;

public class TagSelectEvent {
    public BaseTagJson tagJson;

    public TagSelectEvent(BaseTagJson tagJson){
        this.tagJson = tagJson;
    }
}
