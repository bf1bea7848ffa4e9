package com.galmevo.bts;

import com.galmevo.bts.utils.AppInstances;

import java.util.List;

/**
 * Answers from the loaded app config (AppInstances.configJson).
 */
public class ConfigManager {

    private static ConfigManager instance;

    public static ConfigManager instance() {
        if (instance == null) {
            instance = new ConfigManager();
        }
        return instance;
    }

    /**
     * True when uid is listed in the config's never_favor_uids, users that get no follow button.
     */
    public boolean isHiderFaver(String uid) {
        List<String> uids = AppInstances.configJson == null ? null : AppInstances.configJson.never_favor_uids;
        return uid != null && uids != null && uids.contains(uid);
    }
}
