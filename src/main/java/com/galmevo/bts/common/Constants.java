/*
 * Holds application-wide static constants, grouped by prefix: display labels (kText), integer
 * action tags (kTag), storage key names (KEY_), numeric type and status codes, fixed identifier
 * strings (PID_) and action names (HOST_). There are no methods, and only REFRESH_TIME_INTERVAL is
 * computed; every other value is a literal that callers read directly. Most fields are final, but
 * the kText labels and OLD_UID are plain static fields shared by every reader, so an assignment
 * anywhere changes them for the whole process.
 */
package com.galmevo.bts.common;

/**
 * Has only static members; the implicit public constructor still allows instances, but they carry
 * no state.
 */
public class Constants {
    /**
     * Labels from here to kTextCommentSortHot are not final, so they are not compile-time
     * constants; each read sees the current value, and reassigning one affects every later reader.
     */
    public static String kTextCopy = "Copy";
    public static String kTextDelete = "Delete";
    public static String kTextReport = "Report";
    /**
     * The label text differs from the field name here: kTextCollect reads "Save" and kTextRec
     * reads "Good".
     */
    public static String kTextCollect = "Save";
    public static String kTextCollectCancel = "Remove this post";
    public static String kTextRec = "Good";
    public static String kTextReply = "Reply";
    public static String kTextShare = "Share";
    public static String kTextTop = "Pin to the top";
    public static String kTextTopCancel = "Unpin";
    public static String kTextRetweet = "Repost";
    public static String kTextPostCreatePost = "Image";
    public static String kTextPostCreateLink = "Link";
    public static String kTextPostCreateText = "Text";
    public static String kTextPostCreateVideo = "Video";
    public static String kTextPostCreateVote = "Vote";
    public static String kTextCommentSortNew = "New";
    public static String kTextCommentSortHot = "Hot";


    /**
     * The value is identical to the field name, which makes it a key string rather than display
     * text, unlike the kText labels above.
     */
    public static final String kExpandTxtTipCount = "kExpandTxtTipCount";

    /**
     * Tag groups use separate number ranges: 10–17 here, 30–38 for post creation and comment sort,
     * and 101–106 for share targets; every kTag value in the file is distinct.
     */
    public static final int kTagCopy = 10;
    public static final int kTagDelete = 11;
    public static final int kTagReport = 12;
    public static final int kTagCollect = 13;
    public static final int kTagRec = 14;
    public static final int kTagReply = 15;
    public static final int kTagShare = 16;
    public static final int kTagTop = 17;

    /**
     * Each sort option has a plain and a Selected tag, and each Selected value is the plain one
     * plus 4 (33→37, 34→38).
     */
    public static final int kTagCommentSortNew = 33;
    public static final int kTagCommentSortHot = 34;
    public static final int kTagCommentSortNewSelected = 37;
    public static final int kTagCommentSortHotSelected = 38;

    public static final int kTagWechat = 101;
    public static final int kTagCircle = 102;
    public static final int kTagQQ = 103;
    public static final int kTagSave = 104;
    public static final int kTagMore = 105;
    public static final int kTagRetweet = 106;

    /**
     * These interleave with the sort tags: 30–32, then 35 and 36, skipping 33 and 34, which the
     * comment sort tags already hold.
     */
    public static final int kTagPostCreatePost = 30;
    public static final int kTagPostCreateLink = 31;
    public static final int kTagPostCreateText = 32;
    public static final int kTagPostCreateVideo = 35;
    public static final int kTagPostCreateVote = 36;

    public static final String KEY_FLASH_REFRESH_LAST_TIME = "key_flash_refresh_last_time";
    public static final String KEY_REC_REFRESH_LAST_TIME = "key_rec_refresh_last_time";
    /**
     * 4 × 60 × 60 × 1000 = 14,400,000 milliseconds, which is four hours; the product fits in an
     * int (max 2,147,483,647) and widens to long without loss when added to a long timestamp.
     */
    public static final int REFRESH_TIME_INTERVAL = 4 * 60 * 60 * 1000;

    /**
     * Post creation kinds are numbered 1–5 in the same order as the kText and kTag post-create
     * entries (image, link, text, video, vote), but in their own number space: POST_CREATE_IMG is
     * 1, while kTagPostCreatePost is 30.
     */
    public static final int POST_CREATE_IMG = 1;
    public static final int POST_CREATE_LINK = 2;
    public static final int POST_CREATE_TEXT = 3;
    public static final int POST_CREATE_VIDEO = 4;
    public static final int POST_CREATE_VOTE = 5;

    /**
     * Report target kinds, numbered 1–4 with no gaps.
     */
    public static final int REPORT_TAG = 1;
    public static final int REPORT_POST = 2;
    public static final int REPORT_COMMENT = 3;
    public static final int REPORT_USER = 4;

    /**
     * Two-letter codes; REFER_REC_LIST below shares the prefix but holds a longer word-style
     * value.
     */
    public static final String REFER_WECHAT = "WS";
    public static final String REFER_WECHAT_CIRCLE = "WT";
    public static final String REFER_QQ = "QQ";
    public static final String REFER_OTHER = "OT";

    public static final String REFER_REC_LIST = "RecFollowList";

    public static final String KEY_SHARE_REFER = "key_share_refer";
    public static final String KEY_SHARE_TID = "key_share_tid";

    /**
     * Differs from KEY_REC_REFRESH_LAST_TIME ("key_rec_refresh_last_time"), so when both are used
     * as keys in the same map they address different entries.
     */
    public static final String KEY_REC_REFRESH_TIME = "key_rec_refresh_time";
    /**
     * 客户端版本Feature详情模块
     */
    public static final String KEY_FEATURE_DETAIL_VERSION = "key_feature_detail_version";

    public static final String KEY_CONFIG = "key_config";
    /**
     * 当前账号信息
     */
    public static final String KEY_USER_DATA = "key_user_data";
    /**
     * 当前是否是测试环境
     */
    public static final String KEY_IS_TEST = "key_is_test";
    /**
     * 是否更新过
     */
    public static final String KEY_IS_SHOWED_UPDATE = "key_show_update";

    public static final String KEY_LAST_POST = "key_last_post";

    public static final String KEY_LAST_FLASH = "key_last_flash";

    public static final String KEY_HAS_NOTIFICATION = "key_has_notification";

    public static final String KEY_MARKET_INDEX = "key_market_index";

    public static final String KEY_MARKET_SORT = "key_market_sort";

    /**
     * The field name says CDN_LAST_TIME, but the value is "key_test_cdn_time"; a string match uses
     * the value.
     */
    public static final String KEY_TEST_CDN_LAST_TIME = "key_test_cdn_time";

    /**
     * Unlike the key_ strings, the value is a file name with a .dat extension, as are
     * KEY_RECOMMEND_CACHE_TALE and its image and video variants further down.
     */
    public static final String KEY_POST_READ_CACHE = "post_read.dat";

    public static final String KEY_TOP_SELECT = "key_top_select";

    public static final String KEY_TAB_INDEX = "key_tab_index";

    public static final String KEY_HOME_INDEX = "key_home_index";

    public static final String KEY_HOME_RECOMMEND = "key_home_recommend";

    public static final String KEY_HOME_FOLLOW = "key_home_follow";

    public static final String KEY_HOME_DISCOVER = "key_home_discover";

    public static final String KEY_HOME_FEATURE = "key_home_feature";

    public static final String KEY_BET_DIALOG = "key_bet_dialog";

    public static final String KEY_HOME_NEWS = "key_home_news";

    public static final String KEY_TAG_INDEX = "key_tag_index";
    public static final String KEY_TAG_HISTORY = "key_tag_history";
    public static final String KEY_SEARCH_HISTORY = "key_search_history";

    public static final String KEY_HOME_PROJECT_20 = "key_home_project_20";

    public static final String KEY_HOME_PROJECT_10 = "key_home_project_10";

    public static final String KEY_GROUP_TAG_JSON = "key_group_tag_json";

    public static final String KEY_ME_COUNT = "key_me_count";

    public static final String KEY_SHOW_BANNER = "key_show_banner";

    public static final String KEY_SHOW_BANNER_COUNT = "key_show_banner_count";

    public static final String KEY_IS_USE_FINGER = "key_is_use_finger";

    public static final String KEY_THIRD_LOGIN_NAME = "key_third_login_name";

    public static final String KEY_AUTO_PLAY_WIFI = "key_auto_play_wifi";

    public static final String KEY_AUTO_PLAY_MOBILE = "key_auto_play_mobile";

    public static final String KEY_IS_SHOW_AUTO_PLAY_TIP = "key_auto_play_tip";

    public static final String KEY_IS_SHOW_PAY_TERMS = "key_is_show_pay_terms";

    public static final String KEY_SETTING_COIN_UNIT = "key_setting_coin_unit";

    public static final String KEY_SHARE_TITLE_HEAD = "key_share_title_head";
    public static final String KEY_SHARE_TITLE_TAIL = "key_share_title_tail";

    public static final String KEY_POST_DRAFT = "key_post_draft";

    /**
     * Post type codes are sparse: 1, 2, 3, 10, 20, 30, 32 and 40, then 1994 for ads.
     * POST_TYPE_FROM_WEB (1993) is declared at the end of the file, so a full list of post types
     * must include it as well.
     */
    public static final int POST_TYPE_FORWARD = 1;
    public static final int POST_TYPE_COMMON = 2;
    public static final int POST_TYPE_ARTICLE = 3;
    public static final int POST_TYPE_RETWEET = 10;
    public static final int POST_TYPE_VOTE = 20;
    public static final int POST_TYPE_VIDEO = 30;
    public static final int POST_TYPE_YTB_VIDEO = 32;

    public static final int POST_TYPE_ATLAS = 40;

    public static final int POST_TYPE_AD = 1994;

    public static final String KEY_LINK_DATA = "key_link_data";

    public static final String KEY_IS_GUIDE_FOLLOW = "key_is_guide_follow";

    /**
     * Coin codes are digit strings, not numbers, so == on them compares references rather than
     * content.
     */
    public static final String COIN_CODE_PVT = "100000";

    public static final String COIN_CODE_PVTP = "100004";
    public static final String COIN_CODE_COIN = "100006";
    public static final String COIN_CODE_BTC = "100030";

    public static final String KEY_WITHDRAW_PWD = "key_withdraw_pwd";

    /**
     * 绑定邮箱
     */
    public static final int EMAIL_VERIFY_CODE_BIND = 1;

    /**
     * 解绑邮箱
     */
    public static final int EMAIL_VERIFY_CODE_UNBIND = 2;

    /**
     * 提币
     */
    public static final int EMAIL_VERIFY_CODE_WITHDRAW = 3;

    /**
     * Withdraw status codes are not sequential: delayed 15, pending 10, fail -10, completed 20;
     * the failure code is the only negative one.
     */
    public static final int COIN_CHARGE_WITHDRAW_STATUS_DELAYED = 15;

    public static final int COIN_CHARGE_WITHDRAW_STATUS_PENDING = 10;
    /**
     * 失败
     */
    public static final int COIN_CHARGE_WITHDRAW_STATUS_FAIL = -10;
    /**
     * 完成
     */
    public static final int COIN_CHARGE_WITHDRAW_STATUS_COMPLETED = 20;

    public static final String KEY_OPEN_AD_SIZE = "key_open_ad_size";

    public static final String KEY_SENSORS_REPORT_URL = "key_sensors_data_report_url";

    /**
     * PID_ values are fixed identifier strings used verbatim.
     */
    public static final String PID_PVT = "5b029966c30bc01c274bdcdf";
    public static final String PID_PID_HELP = "5b7c0e5e6c20cd5a933ae3ba";

    public static final String PID_ORI = "5b7c11646c20cd5a98e849fa";
    public static final String PID_FIRST_CHARGE_GUIDE = "5bf76ddd7d5fe72fd39dd316";

    public static final String PID_CREATE_HELP = "5b0bbe8ac30bc03be9109fba";

    //白皮书
    public static final String PID_WHITE_PAPER = "5bdff106395ae73c0435eaac";
    public static final String PID_V = "5b7c0ed602b8755e7a4562d2";

    //营业细则
    public static final String PID_YE = "5aab461a4bf25d040705a303";
    public static final String PID_MEDAL = "5c89f646c19ddf123a6e1989";

    /**
     * A mutable shared field that starts as an empty string rather than null, so String methods
     * can be called on it before any assignment.
     */
    public static String OLD_UID = "";

    /**
     * The scheme value differs from the field name; the HOST_ values that follow are camelCase,
     * and String.equals is case-sensitive, so an equals match needs exactly the same case.
     */
    public static final String SCHEME_BEHOO = "match365";


    public static final String HOST_CLOSE_WINDOW = "closeWindow";
    public static final String HOST_BROWSE = "browseImages";
    public static final String HOST_CHECK = "checkHandler";
    public static final String HOST_COPY = "addToClipboard";
    public static final String HOST_OPEN_WINDOW = "openWindow";
    public static final String HOST_SUB_WS_SERVICE = "subWSService";
    public static final String HOST_GETDB = "getDBItem";
    public static final String HOST_SETDB = "setDBItem";
    public static final String HOST_SHARE_INVITE_CODE = "shareInviteCode";//invite code share
    public static final String HOST_OPEN_RECAPTCHA = "onRecaptcha";//验证码的popup
    public static final String HOST_UPDATE = "showUpgrade";//弹更新框
    public static final String HOST_EVENT_REPORT = "eventReport";//统计HOST
    public static final String HOST_GET_TIME_ZONE = "getTimezone";//获取时区
    public static final String HOST_REQUEST_LOGIN_INFO = "requestLoginInfo"; //登陆状态
    public static final String HOST_REQUEST_INIT = "requestInitUser"; //登陆状态（初始化）
    public static final String HOST_REQUEST_PRE_PAY = "requestPreparePayment"; //预付款
    public static final String HOST_REQUEST_PAY = "requestPayment"; //付款
    public static final String HOST_GET_DIVICEINFO = "getDeviceInfo"; //设备Id，版本

    public static final String HOST_OPEN_PLAYER = "openPlayer";
    public static final String HOST_COMMON_JUMP = "openPage";
    public static final String HOST_OPEN_USER = "openUser";
    public static final String HOST_OPEN_POST = "openPost";
    public static final String HOST_OPEN_TAG = "openTag";
    public static final String HOST_OPEN_TEAM = "openTeam";
    public static final String HOST_OPEN_LEAGUE = "openLeague";
    public static final String HOST_OPEN_FIXTURE = "openFixture";
    public static final String HOST_OPEN_WALLET = "openWallet";
    public static final String HOST_OPEN_PVT_WALLET = "openPVTWallet";
    public static final String HOST_OPEN_COIN_WALLET = "openCoinWallet";
    public static final String HOST_OPEN_COIN_EXCHANGE = "openCoinExchange";
    public static final String HOST_OPEN_COIN_WALLET_DETAIL = "openCoinWalletDetail";
    public static final String HOST_OPEN_SHARE = "openShare";

    public static final String HOST_SET_NAV_BTN = "setTextButton";
    public static final String HOST_SET_NAV_STYLE = "setNavStyle";
    public static final String HOST_SET_WEB_TITLE = "setWebTitle";
    public static final String HOST_TOAST = "toast";

    public static final String HOST_OPEN_CREATE_POST = "openCreatePost";

    public static final String HOST_SEARCH = "openSearch";

    public static final String HOST_GLOBAL = "globalShare";

    /**
     * Unlike the other HOST_ values, which are camelCase action names, this one is a domain.
     */
    public static final String HOST_BASE = "galmevo.com";

    /**
     * The sort field values below are lower-case, while the currency values from MARKET_SORT_CNY
     * onward are upper-case codes.
     */
    public static final int MARKET_PRICE_COUNT = 50;

    public static final String MARKET_SORT_MKTCAP = "mktcap";

    public static final String MARKET_SORT_CHANGEPCT24HOUR = "changepct24hour";

    public static final String MARKET_SORT_TOTALVOLUME24HTO = "totalvolume24hto";

    public static final String MARKET_SORT_PRICE = "price";


    public static final String MARKET_SORT_CNY = "CNY";
    public static final String MARKET_SORT_ETH = "ETH";
    public static final String MARKET_SORT_BTC = "BTC";
    public static final String MARKET_SORT_USD = "USD";
    public static final String MARKET_SORT_USDT = "USDT";

    /**
     * Third-party login provider names, in lower case.
     */
    public static final String LOGIN_THIRD_FACEBOOK = "facebook";
    public static final String LOGIN_THIRD_GOOGLE = "google";

    /**
     * Carries the PID_ prefix but holds a readable name rather than an identifier like the PID_
     * values above.
     */
    public static final String PID_RECOMMEND_REC_LIST = "recommend_rec_list";

    public static final String KEY_RECOMMEND_CACHE_TALE = "post_recommend_list_tale.dat";

    /**
     * 当前地区码
     */
    public static final String REGION_CODE = "kRegionCode";

    /**
     * 从哪里进入的评论列表
     */
    public static final int FROM_TYPE_HOME = 1;

    /**
     * FROM_TYPE values run from 1 through 9 without gaps.
     */
    public static final int FROM_TYPE_DETAIL = 2;

    public static final int FROM_TYPE_MY_COMMENT = 3;

    public static final int FROM_TYPE_MEMBER = 4;

    public static final int FROM_TYPE_SEARCH = 5;

    public static final int FROM_TYPE_FOLLOW = 6;

    public static final int FROM_TYPE_TAG = 7;

    public static final int FROM_TYPE_TOGETHER = 8;

    public static final int FROM_TYPE_COMMENT_DETAIL = 9;

    /**
     * Image and video counterparts of KEY_RECOMMEND_CACHE_TALE; all three file names are distinct.
     */
    public static final String KEY_RECOMMEND_IMAGE_CACHE_TALE = "post_recommend_image_list_tale.dat";

    public static final String KEY_RECOMMEND_VIDEO_CACHE_TALE = "post_recommend_video_list_tale.dat";

    /**
     * 1993 sits next to POST_TYPE_AD (1994), well above the regular post types, and is declared
     * apart from the POST_TYPE group above.
     */
    public static final int POST_TYPE_FROM_WEB = 1993;

}
