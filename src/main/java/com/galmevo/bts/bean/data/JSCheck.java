/*
 * Holds one name string read from JSON, plus a static list of 39 command names shared by every
 * instance, such as openPost, toast and setDBItem.
 */
package com.galmevo.bts.bean.data;

import com.alibaba.fastjson.annotation.JSONField;

import java.util.ArrayList;
import java.util.List;

public class JSCheck implements JSData {

    @JSONField(name = "name")
    public String name;

    /**
     * Being public, static and non-final, both the reference and the list contents can be changed
     * from any code at runtime.
     */
    public static List<String> SUPPORT;

    static {
        // Runs once, when the class is first initialized; the order of the adds sets iteration
        // order, an ArrayList accepts the same name twice, and a contains lookup scans the entries
        // one by one.
        SUPPORT = new ArrayList<>();
        SUPPORT.add("browseImages");
        SUPPORT.add("openTag");
        SUPPORT.add("openPost");
        SUPPORT.add("openUser");
        SUPPORT.add("openShare");
        SUPPORT.add("shareInviteCode");
        SUPPORT.add("addToClipboard");
        SUPPORT.add("toast");
        SUPPORT.add("getDeviceInfo");
        SUPPORT.add("openCreatePost");
        SUPPORT.add("openWindow");
        SUPPORT.add("closeWindow");
        SUPPORT.add("openSearch");
        SUPPORT.add("globalShare");
        SUPPORT.add("checkHandler");
        SUPPORT.add("showUpgrade");
        SUPPORT.add("openWallet");
        SUPPORT.add("openCoinWallet");
        SUPPORT.add("openPVTWallet");
        SUPPORT.add("onRecaptcha");
        SUPPORT.add("requestLoginInfo");
        SUPPORT.add("setTextButton");
        SUPPORT.add("getTimezone");
        SUPPORT.add("openCoinWalletDetail");
        SUPPORT.add("openCoinExchange");
        SUPPORT.add("eventReport");
        SUPPORT.add("openPage");
        SUPPORT.add("setWebTitle");
        SUPPORT.add("setNavStyle");
        SUPPORT.add("subWSService");
        SUPPORT.add("requestPayment");
        SUPPORT.add("requestInitUser");
        SUPPORT.add("requestPreparePayment");
        SUPPORT.add("getDBItem");
        SUPPORT.add("setDBItem");
        SUPPORT.add("openFixture");
        SUPPORT.add("openTeam");
        SUPPORT.add("openPlayer");
        SUPPORT.add("openLeague");
    }

}
