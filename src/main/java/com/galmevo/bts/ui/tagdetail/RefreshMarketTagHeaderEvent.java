/*
 * Carries one BaseTagJson in a public field, stored as given by the constructor.
 */
package com.galmevo.bts.ui.tagdetail;

import com.galmevo.bts.json.BaseTagJson;

public class RefreshMarketTagHeaderEvent {
    public BaseTagJson tag;

    public RefreshMarketTagHeaderEvent(BaseTagJson tag) {
        this.tag = tag;
    }
}
