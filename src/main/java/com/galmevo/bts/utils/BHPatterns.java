package com.galmevo.bts.utils;

import java.util.regex.Pattern;

public class BHPatterns {

    /**
     * An http or https URL in running text, up to the first character that cannot belong to one
     * (a space or a non-ASCII letter ends it). A trailing ".", ",", ";", ":" or "!" is left out.
     */
    public static final Pattern WEB_URL = Pattern.compile(
            "(?i)\\bhttps?://[-a-z0-9+&@#/%?=~_|!:,.;]*[-a-z0-9+&@#/%=~_|]");
}
