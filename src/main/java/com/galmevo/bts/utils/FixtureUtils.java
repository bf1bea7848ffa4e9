/*
 * Maps a fixture status code to display strings and tints team images. Four color getters switch
 * on the status and return color strings: one group for in-play codes, one for postponed or
 * stopped codes, and a default for everything else. The list and detail variants differ only in
 * their default values. getText shortens some codes to a shared label. The two image setters
 * follow one decision tree, driven by the global config's review flag, the team's cover URL and
 * the fixture's team color.
 */
package com.galmevo.bts.utils;

import android.graphics.Color;
import android.text.TextUtils;

import com.facebook.drawee.drawable.ScalingUtils;
import com.galmevo.bts.R;
import com.galmevo.bts.json.fixture.FixtureJson;
import com.galmevo.bts.widget.WebImageView;

public class FixtureUtils {
    /**
     * Returns a row background color. A null status throws NullPointerException from the string
     * switch. Any unknown code, like the listed finished ones, falls to the default branch.
     */
    public static String getBgColor(String status) {
        String bg_color;
        switch (status) {
            case "LIVE":
            case "ET":
            case "PEN_LIVE":
            case "HT":
            case "BREAK":
                bg_color = "#FF00C177";
                break;
            case "POSTP":
            case "ABAN":
            case "SUSP":
            case "INT":
            case "DELAYED":
            case "CANCL":
                bg_color = "#FFEF4A46";
                break;
            case "FT_PEN":
            case "FT":
            case "AWARDED":
            case "WO":
            case "AET":
            default:
                bg_color = "#1A000000";
                break;
        }
        return bg_color;
    }

    /**
     * Uses the same grouping as getBgColor, and only the default value differs, so an edit to one
     * status group should be mirrored in both methods.
     */
    public static String getDetailBgColor(String status) {
        String bg_color;
        switch (status) {
            case "LIVE":
            case "ET":
            case "PEN_LIVE":
            case "HT":
            case "BREAK":
                bg_color = "#FF00C177";
                break;
            case "POSTP":
            case "ABAN":
            case "SUSP":
            case "INT":
            case "DELAYED":
            case "CANCL":
                bg_color = "#FFEF4A46";
                break;
            case "FT_PEN":
            case "FT":
            case "AWARDED":
            case "WO":
            case "AET":
            default:
                bg_color = "#33FFFFFF";
                break;
        }
        return bg_color;
    }

    /**
     * Unlike the background getters, postponed and in-play codes share one text color, so "POSTP"
     * and "LIVE" both return the first value.
     */
    public static String getTextColor(String status) {
        String text_color;
        switch (status) {
            case "LIVE":
            case "ET":
            case "POSTP":
            case "ABAN":
            case "SUSP":
            case "PEN_LIVE":
            case "INT":
            case "HT":
            case "DELAYED":
            case "CANCL":
            case "BREAK":
                text_color = "#FFFFFFFF";
                break;
            case "FT_PEN":
            case "FT":
            case "AWARDED":
            case "WO":
            case "AET":
            default:
                text_color = "#61000000";
                break;
        }
        return text_color;
    }

    /**
     * Detail counterpart of getTextColor, with the same groups and a different default value; a
     * null status throws from the switch here too.
     */
    public static String getDetailTextColor(String status) {
        String text_color;
        switch (status) {
            case "LIVE":
            case "ET":
            case "POSTP":
            case "ABAN":
            case "SUSP":
            case "PEN_LIVE":
            case "INT":
            case "HT":
            case "DELAYED":
            case "CANCL":
            case "BREAK":
                text_color = "#FFFFFFFF";
                break;
            case "FT_PEN":
            case "FT":
            case "AWARDED":
            case "WO":
            case "AET":
            default:
                text_color = "#99FFFFFF";
                break;
        }
        return text_color;
    }

    /**
     * Null-safe because TextUtils.equals is used: null returns null, and unlisted codes pass
     * through unchanged. For example, "WO" becomes "FT", "PEN_LIVE" becomes "PEN" and "SUSP"
     * becomes "POS", while "LIVE" stays "LIVE".
     */
    public static String getText(String status) {
        if (TextUtils.equals("AWARDED", status) || TextUtils.equals("WO", status)) {
            status = "FT";
        } else if (TextUtils.equals("PEN_LIVE", status)) {
            status = "PEN";
        } else if (TextUtils.equals("POSTP", status) || TextUtils.equals("ABAN", status) || TextUtils.equals("SUSP", status)) {
            status = "POS";
        }
        return status;
    }


    public static void setLocalImage(WebImageView view, FixtureJson fixture) {
        // The scale type is set before any branch, so the remote cover and the placeholder are
        // fitted the same way.
        view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        // In review mode the cover URL is never read. The view shows only the placeholder, tinted
        // with the team color, or with the local color resource when that string is null or empty.
        if (AppInstances.configJson.android_in_review) {
            if (!TextUtils.isEmpty(fixture.local_team_color)) {
                view.setImageResource(R.drawable.ic_placeholder_team);
                // Color.parseColor throws IllegalArgumentException if local_team_color is not a
                // parseable color string.
                view.setColorFilter(Color.parseColor(fixture.local_team_color));
            } else {
                view.setImageResource(R.drawable.ic_placeholder_team);
                view.setColorFilter(view.getResources().getColor(R.color.C_Local));
            }
        } else {
            // Requires local_team to be non-null. A null or empty cover drops to the same
            // placeholder logic as review mode.
            if (!TextUtils.isEmpty(fixture.local_team.cover)) {
                view.setImageURI(fixture.local_team.cover);
                // Resets the filter to fully transparent, so a tint left on this view by an
                // earlier placeholder call does not color the loaded cover.
                view.setColorFilter(Color.parseColor("#00000000"));
            } else {
                if (!TextUtils.isEmpty(fixture.local_team_color)) {
                    view.setImageResource(R.drawable.ic_placeholder_team);
                    view.setColorFilter(Color.parseColor(fixture.local_team_color));
                } else {
                    view.setImageResource(R.drawable.ic_placeholder_team);
                    view.setColorFilter(view.getResources().getColor(R.color.C_Local));
                }
            }
        }
    }

    /**
     * Mirrors setLocalImage using the visitor team's fields and the visitor color resource, so a
     * change to one setter's branches needs the same change here.
     */
    public static void setVisitorImage(WebImageView view, FixtureJson fixture) {
        view.getHierarchy().setActualImageScaleType(ScalingUtils.ScaleType.FIT_CENTER);
        if (AppInstances.configJson.android_in_review) {
            if (!TextUtils.isEmpty(fixture.visitor_team_color)) {
                view.setImageResource(R.drawable.ic_placeholder_team);
                view.setColorFilter(Color.parseColor(fixture.visitor_team_color));
            } else {
                view.setImageResource(R.drawable.ic_placeholder_team);
                view.setColorFilter(view.getResources().getColor(R.color.C_Visitor));
            }
        } else {
            if (!TextUtils.isEmpty(fixture.visitor_team.cover)) {
                view.setImageURI(fixture.visitor_team.cover);

                // Applies the same transparent reset as for the local cover, clearing a tint left
                // by an earlier placeholder call on this view.
                view.setColorFilter(Color.parseColor("#00000000"));
            } else {
                if (!TextUtils.isEmpty(fixture.visitor_team_color)) {
                    view.setImageResource(R.drawable.ic_placeholder_team);
                    view.setColorFilter(Color.parseColor(fixture.visitor_team_color));
                } else {
                    view.setImageResource(R.drawable.ic_placeholder_team);
                    view.setColorFilter(view.getResources().getColor(R.color.C_Visitor));
                }
            }
        }
    }
}
