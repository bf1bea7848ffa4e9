package com.galmevo.bts.event;

import com.galmevo.bts.json.fixture.FixtureGuideJson;

/**
 * Event payload carrying the fixture guide shown in the bonus dialog.
 */
public class ShowBonusDialogEvent {
    public FixtureGuideJson fixtureGuideJson;

    public ShowBonusDialogEvent(FixtureGuideJson fixtureGuideJson) {
        this.fixtureGuideJson = fixtureGuideJson;
    }
}
