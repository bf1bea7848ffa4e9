/*
 * Opens the detail screen that matches a tag's ttype: 8 opens the league screen, 7 the team
 * screen, 6 the player screen, and any other value the generic tag screen, each with the tag's
 * tid. tagJson must not be null.
 */
package com.galmevo.bts.utils;

import android.content.Context;

import com.galmevo.bts.json.BaseTagJson;
import com.galmevo.bts.ui.fixture.LeagueDetailActivity;
import com.galmevo.bts.ui.fixture.PlayerDetailActivity;
import com.galmevo.bts.ui.fixture.TeamDetailActivity;
import com.galmevo.bts.ui.tagdetail.TagDetailActivity;

public class OpenUtils {
    public static void openTag(Context context, BaseTagJson tagJson) {
        if (tagJson.ttype == 8) {
            LeagueDetailActivity.open(context, tagJson.tid);
        } else if (tagJson.ttype == 7) {
            TeamDetailActivity.open(context, tagJson.tid);
        } else if (tagJson.ttype == 6) {
            PlayerDetailActivity.open(context, tagJson.tid);
        } else {
            TagDetailActivity.open(context, tagJson.tid);
        }
    }
}
