/*
 * Holds the server path constants and the helpers that turn them into full addresses, and builds
 * the device and session header JSON sent with requests. The address helpers take hosts from
 * AppInstances.configJson.domain when it lists them, and otherwise fall back to the built-in web
 * or API host. getUrlWithSuffix targets the API host, while getWebAddress, getHeaderWebAddress and
 * getAppEntrance target the web host. The header builders share lazily filled static caches for
 * app version, time zone and SIM carrier data, so whichever builder runs first fills the caches
 * the others reuse. fillHeaderInfo also signs its header through getSign, using the same timestamp
 * it sends.
 */
package com.galmevo.bts.api;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.alibaba.fastjson.JSONArray;
import com.galmevo.bts.AppController;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.LanguageUtil;
import com.galmevo.bts.utils.StringUtil;
import com.galmevo.bts.utils.Util;

import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every member is static, so all state here, including the header caches and ui_language, is
 * shared by every caller in the process.
 */
public class ServerHelper {
    /**
     * H5_Test holds a complete address. H5_Rule and H5_Help are bare paths that need a scheme and
     * host in front, for example from getWebAddress.
     */
    public static final String H5_Test = "https://www.scoreapp.example/h5/js_bridge";
    public static final String H5_Rule = "/h5/rule";
    public static final String H5_Help = "/h5/license";
    /**
     * H5_Invite is an app-scheme deep link that carries its own target page and flags in its query
     * string, so putting a web host in front of it would not form a valid address.
     */
    public static final String H5_Invite = "sampleapp://sampleapp.example?action=openWindow&url=https://www.scoreapp.example/h5/invite&external=0&need_user_info=1";

    /**
     * Cached carrier string. It stays null until one read finds all three SIM values non-empty,
     * and after that it is never recomputed in this process.
     */
    private static String simData;
    /**
     * Public override for the UI language reported in headers. When it is null or empty,
     * getLanguage falls back to the locale from LanguageUtil.
     */
    public static String ui_language;
    /**
     * Builds "operator,countryIso,mccMnc" from the SIM; for example, operator Op, ISO gb and code
     * 23410 give "Op,gb,23410". It returns the cached value when there is one, null when
     * READ_PHONE_STATE is not granted, and the still-empty cache when any part is blank, so a
     * failed read is tried again on the next header build.
     */
    private static String getSimData() {
        if (!TextUtils.isEmpty(simData)) return simData;

        TelephonyManager tm = (TelephonyManager) AppController.getInstance().getSystemService(Context.TELEPHONY_SERVICE);
        // The permission check has to come before the TelephonyManager reads below. Because it
        // returns before anything is cached, a permission granted later is picked up on the next
        // call.
        if (ActivityCompat.checkSelfPermission(AppController.getInstance(),  Manifest.permission.READ_PHONE_STATE) != PackageManager.PERMISSION_GRANTED){
            return null;
        }
        String simOperatorName = tm.getSimOperatorName();
        String countryCodeIso = tm.getSimCountryIso();
        String mcc_mnc = tm.getSimOperator();
        // Reaching this point means simData is null or empty, since a non-empty value returned
        // earlier, so this returns that empty state without caching a partial string.
        if (TextUtils.isEmpty(simOperatorName) || TextUtils.isEmpty(countryCodeIso) || TextUtils.isEmpty(mcc_mnc)){
            return simData;
        }
        simData = simOperatorName+","+countryCodeIso+","+mcc_mnc;
        return simData;
    }

    /**
     * Web page paths for the host from getDomain. Paths containing %s need one value put in first,
     * for example with String.format(WebFixtureEvents, id), before a host is added.
     */
    public static final String WebLeaderBoard = "/app/leaderBoard";
    public static final String WebMyBets = "/app/myBts";
    public static final String WebCoupons = "/app/myCoupons";
    public static final String WebFixturePreview = "/app/matchDetail/%s/preview";
    public static final String WebFixtureEvents = "/app/matchDetail/%s/events";
    public static final String WebFixtureLineUps = "/app/matchDetail/%s/lineups";
    public static final String WebTeamPlayers = "/app/teamDetail/%s/players";
    public static final String WebTeamSeason = "/app/teamDetail/%s/season";
    public static final String WebPlayerInfo = "/app/playerDetail/%s/info";
    public static final String WebLeagueTable = "/app/leagueDetail/%s/table";
    public static final String WebLeagueStats = "/app/leagueDetail/%s/stats";
    public static final String WebInvite = "/app/invite";
    public static final String WebActivities = "/app/activities";


    /**
     * Market quotation paths are relative and are meant to be joined with the API host, for
     * example by getUrlWithSuffix.
     */
    public static final String quotationGetXchPair = "/api/quotation/get_xch_pair";
    public static final String quotationKlines = "/api/quotation/klines";

    public static final String xchPairDealDistribution = "/api/quotation/xch_pair_deal_distribution";
    public static final String xchPairDealMinutesDistribution = "/api/quotation/xch_pair_deal_minutes_distribution";
    public static final String xchPairDailyDealDistribution = "/api/quotation/xch_pair_daily_deal_distribution";
    public static final String xchPairHugeDeals = "/api/quotation/xch_pair_huge_deals";

    /*
     * 登录
     * 账号
     */
    public static final String kLogin = "/api/account/login";
    /*
     * 注册
     * 账号
     */
    public static final String kRegister = "/api/account/register";
    /**
     * Account paths are relative API paths. Each constant carries its full path, so nothing is
     * derived or shared between them.
     */
    public static final String kGuestRegister = "/api/account/guest_register";
    /**
     * 重设密码
     */
    public static final String kPwdReset = "/api/account/reset";
    /**
     * 第三方登录 facebook， google， SMS
     */
    public static final String kLoginThird = "/api/account/third_login";
    /*
     * 更新账号信息
     * 账号
     */
    public static final String kAccountUpdate = "/api/account/update";
    /*
     * 退出登录
     * 账号
     */
    public static final String kLogout = "/api/account/logout";
    /*
     * S3 get identity id
     * 账号
     */
    public static final String kS3GetId = "/api/account/get_aws_cognito_open_id_token";
    /*
     * 推送ID上传
     * 信息
     */
    public static final String kPushId = "/api/account/update_push_id";
    /**
     * kGT_Init_ALL and kGT_Validate_ALL hold the same paths as kGT_Init and kGT_Validate, so code
     * using either name reaches the same endpoint.
     */
    public static final String kSendCode = "/api/account/send_code_v2";
    public static final String kGT_Init = "/api/account/gt_init";
    public static final String kGT_Validate = "/api/account/gt_validate";
    public static final String kGT_Init_ALL = "/api/account/gt_init";
    public static final String kGT_Validate_ALL = "/api/account/gt_validate";
    /*
     * 获取保存在服务器上的收藏球队、球员
     * 收藏
     */
    public static final String kCollectionSearch = "/api/favor/get_my_collections";
    /*
     * 上传数据到服务器
     * 收藏
     */
    public static final String kCollectionUpdate = "/api/favor/update_my_collections";
    /*
     * 第三方登录后通过facebook和google去绑，传参数id_card，name
     * 账号
    * */
    public static final String kAccountFbBindGoogle = "/api/account/fb_bind_google";

    /**
     * Payment paths under /api/platform are relative, like the other API constants, and need the
     * API host in front.
     */
    public static final String kPayUserInit = "/api/platform/app_init_user";
    public static final String kPay = "/api/platform/app_pay_order";
    public static final String kPayOrderDetail = "/api/platform/app_query_order_detail";
    public static final String kPayPre = "/api/platform/sdk_prepare_order";

    /*
    奖励激活  邀请码
     */
    public static final String kRewardReceive = "/api/reward/receive_my_rewards";

    /*
    获取奖励列表
     */
    public static final String kRewardGet = "/api/reward/get_my_rewards";
    /**
     * The reward paths here and the wallet paths below are relative API paths, and each one
     * carries its full /api/reward prefix.
     */
    public static final String kRewardThaw = "/api/reward/thaw_reg_invite_rewards";


    //绑定邮箱和取消绑定邮箱
    public static final String kAccountBindSecurityMail = "/api/account/bind_security_mail";
    public static final String kAccountUnbindSecurityMail = "/api/account/unbind_security_mail";
    public static final String kAccountSendVc = "/api/account/send_vc";
    public static final String kAccountCheckId = "/api/account/check_id_card";

    //实名
    public static final String kAccountCardUpload = "/api/account/create_real_auth_apply";
    public static final String kAccountCardQuery = "/api/account/real_auth_query";

    //电子钱包
    public static final String kRewardWallet = "/api/reward/get_my_wallet";//查询体育币钱包
    public static final String kRewardCoinWallet = "/api/reward/get_my_coin_wallet";//查询波场币钱包
    public static final String kRewardCoinWalletChange = "/api/reward/coin_wallet_change";//体育币钱包转出波场币钱包
    public static final String kRewardCoinChargeOrder = "/api/reward/get_charge_order";//充值订单提交申请
    public static final String kRewardCoinChargeDetail = "/api/reward/get_charge_detail";//充值记录
    public static final String kRewardCoinWithdrawDetail = "/api/reward/get_withdraw_detail";//提现记录
    public static final String kRewardCoinWalletChangeInfo = "/api/reward/get_coin_wallet_change_info";//注册发币提醒

    //AirDrop 空投平台
    public static final String kAirDropGetMyAllWallets = "/api/reward/get_my_all_wallets";
    public static final String kAirDropCoinDetail = "/api/reward/get_my_coin_wallet_detail";
    public static final String kAirDropWithdrawApply = "/api/reward/create_withdraw_apply";
    public static final String kAirDropGetWithdrawInfo = "/api/reward/get_withdraw_info";
    public static final String kAirDropGetWithdrawHistory = "/api/reward/get_withdraw_history";
    public static final String kRewardGetReloadDetail = "/api/reward/get_reload_detail";


    //推荐页
    public static final String kRecommendQueryHis = "/api/post/history_recommend_query";//content_type (1、2、3)
    /**
     * kRecommendQuery points at a _v2 endpoint; the version suffix is part of the path string
     * itself, not added by any helper here.
     */
    public static final String kRecommendQuery = "/api/post/recommend_query_v2";
    public static final String kRecommendImageQuery = "/api/post/recommend_img_query";
    public static final String kRecommendVideoQuery = "/api/post/recommend_video_query";


    /**
     * post
     */
    public static final String kPostQuery = "/api/post/query";  //首页--精选--分析图头条
    public static final String kPostBaseQuery = "/api/post/recommend_base_query"; //首页--精选--精选资讯
    public static final String kPostPlayerQuery = "/api/post/player_query"; //首页--精选--热门球员
    public static final String kPostLeagueQuery = "/api/post/league_query"; //首页--精选--联赛新鲜
    public static final String kPostTeamQuery = "/api/post/team_query"; //首页--精选--热门球队
    public static final String kPostFeaturedQuery = "/api/post/flag_query";
    public static final String kPostLikeUsers = "/api/center/get_post_liked_users"; //点赞用户列表

    public static final String kPostDetail = "/api/post/detail";    //post子页面--赛事圈
    public static final String kPostProjectQuery = "/api/post/fresh_query"; //首页--推荐项目--get所有的贴子

    public static final String kPostCrtQuery = "/api/post/crt_flash_query";      //首页--精选--轻告
    public static final String kPostPartner = "/api/partner/post_query";         //首页--资讯
    public static final String kPostPartnerRec = "/api/partner/post_rec";
    public static final String kPostDiscoverQuery = "/api/post/discover_query";  //首页--动态--动态列表
    public static final String kPostFlash = "/api/post/flash_query";  //首页--动态--轻告列表

    public static final String kPostFixtureQuery = "/api/post/fixture_query";    //贴子关联的赛事
    public static final String kPostLabelsQuery = "/api/post/show_labels_query";    //展示贴子的所有标签

    public static final String kPostCreate = "/api/post/create"; //创建文字贴
    public static final String kPostDelete = "/api/post/delete";//删除贴
    public static final String kPostLike = "/api/favor/update_post_likes";//点赞贴
    public static final String kPostFlashPress = "/api/post/flash_press";//谁赞Ta

    /*
     * 赛事(Match)列表的接口
     * 赛事
     * 通过搜索球队进入赛事详情页面，赛事默认的是取当天的赛事，用户可以选择切换去当前日期的前3天后3天的比赛列表
     * 返回：赛事ID，赛事开始时间，赛事状态，主要球队球衣颜色，主要球队球衣颜色，主要球队名字，客场球队名字，比分，赔率
     * 提交参数：球队ID，赛事ID，page（可选），count（可选）
     */
    public static final String kFixtureTeam = "/api/fixture/get_team_fixtures";
    /*
     * 赛事(Match)列表的接口
     * 赛事
     * 通过搜索球员进入赛事详情页面，赛事默认的是取当天的赛事，用户可以选择切换去当前日期的前3天后3天的比赛列表
     * 返回：赛事 ID，赛事开始时间，赛事状态，主要球队球衣颜色，主要球队球衣颜色，主要球队名字，客场球队名字，比分，赔率
     * 提交参数：球员 ID，赛事 ID，page（可选），count（可选）
     */
    public static final String kFixturePlayer = "/api/fixture/get_player_fixtures";
    /*
     * 赛事(Match)列表的接口
     * 赛事
     * 通过联赛（即赛事类别）进入赛事详情页面，赛事默认的是取当天的赛事，用户可以选择切换去当前日期的前 3 天后3天的比赛列表。
     * 返回：赛事 ID，赛事开始时间，赛事状态，主要球队球衣颜色，主要球队球衣颜色，主要球队名字，客场球队名字，比分，赔率
     * 提交参数：联赛 ID，page（可选），count（可选）
     */
    public static final String kFixtureLeague = "/api/fixture/get_league_fixtures";
    /*
     * 赔率平台列表的接口
     */
    public static final String kFixtureGuide = "/api/fixture/get_fixture_b_guide";

    /**
     * kLeagueFixture further down repeats the path of kFixtureLeague, so either constant reaches
     * the same endpoint.
     */
    public static final String kFixturePlayerDetail = "/api/fixture/get_player_detail";

    /*
     * 赛事类别赛事列表
     * 赛事
     * 通过联赛（即赛事类别）进入赛事详情页面，赛事默认的是取当天的赛事，用户可以选择切换去当前日期的前 3 天后3天的比赛列表
     */
    public static final String kLeagueFixture = "/api/fixture/get_league_fixtures";
    /**
     * 关注
     */
    public static final String kFollow = "/api/favor/update_my_favors"; //批量更新关注 选择感兴趣的标签时候用到
    /**
     * The tag and favor paths in this group mix /api/tag, /api/favor and /api/post prefixes, and
     * each constant carries its own.
     */
    public static final String kTagQuery = "/api/tag/query"; //获取用户关注的赛事和球队
    public static final String kTagTop = "/api/favor/update_top_tag"; //置顶球队
    public static final String kFollowMyTags = "/api/favor/get_my_tags"; //获取用户关注的tag列表
    public static final String kFollowFlow = "/api/favor/get_favor_flow"; //获取关注的标签信息流
    public static final String kFollowPosts = "/api/post/favor_query"; //获取关注的标签信息流
    public static final String kFollowPostsFavorTagsQuery = "/api/post/favor_tags_query"; //获取关注的标签信息流
    public static final String kFollowFavorUserPosts = "/api/favor/get_favor_user_posts"; //获取关注的用户发的贴

    /**
     * 赛程的一些数据接口
     */
    //这里的参数与赛事详情页面的参数相差不大，主要是增加了两个参数“联赛 ID”，和“球员 ID”
    public static final String kFixtureHot = "/api/fixture/get_hot_fixtures";                      //获取热门赛程
    public static final String kFixtureSub = "/api/fixture/update_subscription";                  //更新订阅赛程
    public static final String kFixtureDetail = "/api/fixture/get_fixture_detail";                //获取比赛信息
    public static final String kFixtureFavorFlow = "/api/favor/get_favor_match_flow";             //获取关注的赛程列表
    public static final String kFixtureTeamDetail = "/api/fixture/get_team_detail";               //获取球队信息
    public static final String kFixtureLeagueDetail = "/api/fixture/get_league_detail";           //获取联赛信息

    /**
     * 闪播用户
     */
    public static final String kFlashBBUsers = "/api/center/get_post_bb_users";

    /**
     * 活动
     */
    public static final String kGetActivities = "/api/aa/get_all_activities";

    /**
     * 会员中心
     */
    public static final String kMyDetail = "/api/center/get_my_homepage";
    public static final String kMemberDetail = "/api/center/get_user_homepage";
    public static final String kMyNotices = "/api/center/get_my_notices";
    public static final String kMyLikeMsg = "/api/center/get_likes_to_me_history";
    public static final String kMyCommentMsg = "/api/center/get_reply_to_me_history";
    public static final String kMyFollowTags = "/api/center/get_my_favored_tags";
    public static final String kMyFavoredPeople = "/api/center/get_my_favored_people";
    public static final String kMyBadges = "/api/center/get_my_badges";
    public static final String kGetCommonNotice = "/api/center/get_common_notice";
    public static final String kSetCommonNoticeRead = "/api/center/set_common_notice_read";

    public static final String kMyFans = "/api/center/get_my_fans";
    public static final String kUserFans = "/api/center/get_user_fans";
    /**
     * kMyFollows holds the same path as kMyFavoredPeople above, so the two names are
     * interchangeable for requests.
     */
    public static final String kMyFollows = "/api/center/get_my_favored_people";
    public static final String kUserFollows = "/api/center/get_user_favored_people";
    public static final String kUserFollowTags = "/api/center/get_user_favored_tags";


    /**
     * 推荐
     */
    public static final String kRecommendGetCard = "/api/recommend/get_rec_card";
    public static final String kRecommendGetCardV2 = "/api/recommend/get_rec_card_v2";
    public static final String kUpdateInterest = "/api/recommend/update_interest";

    public static final String kTagDetail = "/api/tag/detail";//查看某个贴子标签详情
    public static final String kTagPostQuery = "/api/post/tag_query";//查看某个贴子标签下的post列表
    public static final String kTagBanner = "/api/ad/get_tag_banner";
    public static final String kTagGroups = "/api/tag/get_groups";//获取标签分组
    public static final String kTagDiscover = "/api/tag/discovery_query";

    public static final String kTagGroupQuery = "/api/tag/group_query";//标签分组下的标签列表
    public static final String kTagHotQuery = "/api/tag/hot_query";//热门发现标签
    public static final String kTagSearchTag = "/api/tag/search_tag_query";//搜索标签

    //评论
    public static final String kCommentQuery = "/api/comment/query";
    public static final String kCommentCreate = "/api/comment/create";
    public static final String kCommentDelete = "/api/comment/delete";
    public static final String kCommentLike = "/api/favor/update_comment_likes";

    public static final String kCommentPostQuery = "/api/comment/post_query_v2";

    public static final String kCommentConversation = "/api/comment/conversation_query";

    //搜索
    public static final String kSearchHot = "/api/search/get_hot_words";
    public static final String kSearchTag = "/api/search/search_tags";
    public static final String kSearchAll = "/api/search/search_football_multi";
    public static final String kSearchLeague = "/api/search/search_football_league";
    public static final String kSearchTeam = "/api/search/search_football_team";
    public static final String kSearchPlayers = "/api/search/search_football_player";
    public static final String kSearchUser = "/api/search/search_users";
    public static final String kSearchUpdateHot = "/api/search/update_hot_word";
    public static final String kSearchPost = "/api/search/search_posts";

    //关注
    public static final String kFollowUpdateUserGroup = "/api/favor/update_user_group";
    public static final String kFollowCreateUserGroup = "/api/favor/create_user_group";
    public static final String kFollowDeleteUserGroup = "/api/favor/delete_user_group";
    public static final String kFollowUserGroupDetail = "/api/favor/get_user_group_detail";
    public static final String kFollowMyUserGroups = "/api/favor/get_my_user_groups";

    //配置
    public static final String kConfig = "/api/backstage/get_app_conf";

    //数据统计
    public static final String kDataReport = "/api/backstage/app_data_report";

    //qiniu
    public static final String kQiniuTokens = "/api/backstage/get_qiniu_tokens";

    //反馈
    public static final String kReport = "/api/backstage/report";


    //行情
    public static final String kQuoteTagCoins = "/api/tag/coins";
    public static final String kQuoteTagTopExchanges = "/api/quotation/get_top_exchanges";
    /**
     * exchangeDailyTops uses the /api/tag prefix, unlike most of its /api/quotation neighbours;
     * each path is written out in full.
     */
    public static final String exchangeDailyTops = "/api/tag/exchanges";
    public static final String kQuoteTagPairs = "/api/quotation/xch_pairs";
    public static final String kQuoteTagSearchPairs = "/api/quotation/search_xch_pairs";
    public static final String kTagTagCoin = "/api/tag/search_exc_query";
    public static final String kQuoteCoinGlobalFlow = "/api/quotation/coin_global_flow";
    public static final String kQuoteOverView = "/api/quotation/overview";
    public static final String kQuotePrice = "/api/quotation/price_ticks";
    public static final String kQuoteMyFavoredCoin = "/api/center/get_my_favored_coin_tags";


    //常规操作
    public static final String kOptionUpdateLikes = "/api/post/option_update_likes";

    //体育活动
    public static final String kZuqiuCreateOrder = "/api/zuqiu/create_match_odd_order";
    public static final String kZuqiuPreOrder = "/api/zuqiu/get_pre_order";
    public static final String kZuqiuEventMarkets = "/api/zuqiu/get_event_markets";

    //账户
    public static final String kAccountCreateFBBind = "/api/account/create_fb_bind_apply";
    public static final String kAccountBindSecurityMailDirectly = "/api/account/bind_security_mail_directly";

    //读球迷
    public static final String kReadMiniMyDetail = "/api/read_mini/get_my_homepage";
    public static final String kReadMiniDailyBonus = "/api/read_mini/receive_daily_bonus";
    public static final String kReadMiniReadReward = "/api/read_mini/receive_read_reward";
    public static final String kReadMiniShareReward = "/api/read_mini/receive_share_wx_reward";
    public static final String kReadMiniAdReward = "/api/read_mini/receive_ad_reward";
    public static final String kReadMiniRewardLimit = "/api/read_mini/reach_read_reward_limit";
    public static final String kReadMiniPdoTask = "/api/read_mini/get_my_pdo_task";
    public static final String kReadMiniMyPdoWalletHistory = "/api/read_mini/get_my_pdo_wallet_his";
    public static final String kReadMiniPostTopUsers = "/api/read_mini/get_post_top_users";

    //我的投资组合
    public static final String kPortfolioGetMyPortfolio = "/api/portfolio/get_my_portfolio";
    public static final String kPortfolioAddPair = "/api/portfolio/add_xch_pair";
    public static final String kPortfolioRemovePair = "/api/portfolio/remove_xch_pair";
    public static final String kPortfolioUpdatePair = "/api/portfolio/update_xch_pair";
    public static final String kAutoExchangeSetting = "/api/favor/autotransfer_pvtp_setting";

    public static final String kPostRecommendConfirm = "/api/post/recommend_confirm";

    public static final String kAdBanner = "/api/ad/get_banner";
    public static final String kAdShowBanner = "/api/ad/get_show_banner";

    public static final String kSetWithdrawPwd = "/api/account/set_withdraw_passwd";
    public static final String kCheckWithdrawPwd = "/api/account/check_withdraw_passwd";

    public static final String kTagUsers = "/api/center/get_tag_favored_users";

    /**
     * Device type code fed into getSign. The header builders write the literal 2 for h_dt, and the
     * signature only matches the sent header while both values agree.
     */
    private static final int kDeviceType = 2;//2-android


    /**
     * Scheme prefix returned by getSCHEME and joined with a host from getDomain or serverAddress,
     * so hosts here and in the config lists are expected without a scheme.
     */
    public static final String RELEASE_SCHEME = "https://";
    public static final String kReleaseWebServer = "www.scoreapp.example";
    public static final String kReleaseTestWebServer = "203.0.113.15:8080";
    public static final String kReleaseApiServer = "api.scoreapp.example";
    public static final String kReleaseTestApiServer = "203.0.113.15:8080";

    /**
     * Fixed web base built once at class load from the scheme and the built-in web host. Unlike
     * getDomain, it ignores domains supplied by config.
     */
    public static final String kServer = RELEASE_SCHEME + kReleaseWebServer;



    /**
     * Lazy caches shared by all header builders, where a zoneOffset of -1 means not yet computed.
     * Once set, none of these is refreshed, so a later change to the default time zone is not
     * reflected in headers until the process restarts.
     */
    private static String appVersion = null;
    private static int zoneOffset = -1;
    private static String zoneId = null;
    private static String zoneName = null;

    /**
     * Writes the full header into the caller's JSONObject and replaces any values already under
     * the same keys. Unlike the string builders, it adds network type, timestamp, app tag, free
     * space and the h_sign signature. A JSONException stops filling silently, so every key after
     * the failing put is left out.
     */
    public static void fillHeaderInfo(JSONObject json) {
        if (appVersion == null) {
            appVersion = Util.getAppVersionName(AppController.getInstance());
        }
        // The offset is stored in seconds: a zone at UTC+8 has a raw offset of 28,800,000 ms,
        // which gives 28800. getRawOffset ignores daylight saving, and passing false picks the
        // short standard-time display name.
        if (zoneOffset == -1) {
            TimeZone tz = TimeZone.getDefault();
            zoneOffset = tz.getRawOffset() / 1000;
            zoneId = tz.getID();
            zoneName = tz.getDisplayName(false, TimeZone.SHORT);
        }
        int osVersion = Build.VERSION.SDK_INT;
        try {
            // One timestamp feeds both h_ts and getSign, so the server can rebuild the signed
            // string from the sent fields. Reading the clock twice could make the two differ.
            long ts = System.currentTimeMillis();
            json.put("h_av", appVersion);
            json.put("h_dt", 2);
            json.put("h_os", osVersion);
            json.put("h_model", Build.MODEL);
            json.put("h_did", AppController.getInstance().deviceID());  //device id
            json.put("h_nt", Util.getNetworkType(AppController.getInstance()));   //network type
            json.put("h_m", AccountManager.getInstance().getId());      //账号id
            json.put("h_ch", Util.getPackageChannel(AppController.getInstance()));
            json.put("h_ts", ts);
            json.put("h_app", "scoreapp");
            json.put("h_ui_language", getLanguage());
            json.put("session", AccountManager.getInstance().getToken());
            json.put("h_language", Locale.getDefault().getLanguage());
            json.put("h_region", Locale.getDefault().getCountry());
            json.put("h_sy", AppController.getInstance().freeSize());
            json.put("h_zone_offset", zoneOffset);
            json.put("h_zone_name", zoneId);
            json.put("h_zone_abbreviation", zoneName);
            // getSimData may return null; with org.json, putting a null value removes the key, so
            // h_carrier is simply absent when carrier data is unavailable.
            json.put("h_carrier",getSimData());
            // Computed last, after appVersion is filled above. getSign reads the static
            // appVersion, so calling it before any header builder would sign "null" as the
            // version.
            json.put("h_sign", getSign(ts));
        } catch (JSONException e) {
        }
    }


    /**
     * Returns a fresh header as JSON text for use in URLs through getHeaderWebAddress and
     * getHeaderUrl. It has no timestamp, network type or signature, but adds inreview as "1" or
     * "0".
     */
    public static String getHeadString() {
        if (appVersion == null) appVersion = Util.getAppVersionName(AppController.getInstance());
        if (zoneOffset == -1) {
            TimeZone tz = TimeZone.getDefault();
            zoneOffset = tz.getRawOffset() / 1000;
            zoneId = tz.getID();
            zoneName = tz.getDisplayName(false, TimeZone.SHORT);
        }
        int osVersion = Build.VERSION.SDK_INT;

        JSONObject json = new JSONObject();
        try {
            long ts = System.currentTimeMillis();
            json.put("h_av", appVersion);
            json.put("h_dt", 2);
            json.put("h_os", osVersion);
            json.put("h_model", Build.MODEL);
            json.put("h_did", AppController.getInstance().deviceID());  //device id
            json.put("h_m", AccountManager.getInstance().getId());      //账号id
            json.put("h_ch", Util.getPackageChannel(AppController.getInstance()));
            json.put("h_ui_language", getLanguage());
            json.put("session", AccountManager.getInstance().getToken());
            json.put("h_language", Locale.getDefault().getLanguage());
            json.put("h_region", Locale.getDefault().getCountry());
            json.put("h_zone_offset", zoneOffset);
            json.put("h_zone_name", zoneId);
            json.put("h_zone_abbreviation", zoneName);
            json.put("h_carrier",getSimData());
            // android_in_review is read on every call. If AppInstances.configJson is null, the
            // NullPointerException escapes, because the catch only handles JSONException.
            json.put("inreview",AppInstances.configJson.android_in_review ? "1" :"0");

        } catch (JSONException e) {
        }
        return json.toString();
    }

    /**
     * Carries the same fields as getHeadString plus the given path under the key "path". The JSON
     * text comes back unencoded, so a caller placing it in a URL must encode it, as
     * getHeaderWebAddress does with encodeParam.
     */
    public static String getHeadPath(String path){
        if (appVersion == null) appVersion = Util.getAppVersionName(AppController.getInstance());
        if (zoneOffset == -1) {
            TimeZone tz = TimeZone.getDefault();
            zoneOffset = tz.getRawOffset() / 1000;
            zoneId = tz.getID();
            zoneName = tz.getDisplayName(false, TimeZone.SHORT);
        }
        int osVersion = Build.VERSION.SDK_INT;

        JSONObject json = new JSONObject();
        try {
            long ts = System.currentTimeMillis();
            json.put("h_av", appVersion);
            json.put("h_dt", 2);
            json.put("h_os", osVersion);
            json.put("h_model", Build.MODEL);
            json.put("h_did", AppController.getInstance().deviceID());  //device id
            json.put("h_m", AccountManager.getInstance().getId());      //账号id
            json.put("h_ch", Util.getPackageChannel(AppController.getInstance()));
            json.put("h_ui_language", getLanguage());
            json.put("session", AccountManager.getInstance().getToken());
            json.put("h_language", Locale.getDefault().getLanguage());
            json.put("h_region", Locale.getDefault().getCountry());
            json.put("h_zone_offset", zoneOffset);
            json.put("h_zone_name", zoneId);
            json.put("h_zone_abbreviation", zoneName);
            json.put("h_carrier",getSimData());
            json.put("path",path);
            json.put("inreview",AppInstances.configJson.android_in_review ? "1" :"0");

        } catch (JSONException e) {
        }
        return json.toString();
    }




    /**
     * Prefers ui_language when it is set. Otherwise it asks LanguageUtil for the app-context
     * locale and returns that locale's language code, such as "en".
     */
    private static String getLanguage(){
        if (TextUtils.isEmpty(ui_language)){
            return LanguageUtil.getLocale(AppController.getAppContext()).getLanguage();
        }else {
            return ui_language;
        }
    }

    /**
     * Joins device id, device type code, app version, account id and the given timestamp into one
     * string in fixed order, hashes it with StringUtil.toMD5Hex, and keeps the first 16
     * characters, which is half of a 32-character MD5 hex digest. The server must rebuild the same
     * order, so reordering fields changes the signature; for example, ts 1000 makes the hashed
     * string end in "&h_ts=1000".
     */
    public static String getSign(long ts) {
        //1: did, 2: dt, 3: av, 4: mid, 5: timestamp
        return StringUtil.toMD5Hex("h_did=" + AppController.getInstance().deviceID()
                + "&h_dt=" + kDeviceType
                + "&h_av=" + appVersion
                + "&h_m=" + AccountManager.getInstance().getId()
                + "&h_ts=" + ts).substring(0, 16);
    }


    /**
     * Minimal header with only the session token under the key "session". It still caches the app
     * version as a side effect, which later builders and getSign reuse.
     */
    public static String getPartHeadString() {
        if (appVersion == null) appVersion = Util.getAppVersionName(AppController.getInstance());
        int osVersion = Build.VERSION.SDK_INT;

        JSONObject json = new JSONObject();
        try {
            json.put("session", AccountManager.getInstance().getToken());
        } catch (JSONException e) {
        }
        return json.toString();
    }

    /**
     * Plain concatenation, so the path must start with a slash: WebInvite gives the scheme, then
     * the web host, then "/app/invite". No header or encoding is added.
     */
    public static String getWebAddress(String path){
        String url = getSCHEME() + getDomain() + path;
        return url;
    }

    /**
     * The header JSON is appended as the URL-encoded value of the "header" query parameter.
     */
    public static String getHeaderWebAddress(String path) {
        // Assumes the path has no query string of its own. For addresses that may already have
        // one, getHeaderUrl picks between ? and &.
        String urlString = getSCHEME() + getDomain() + path;
        return urlString + "?header=" + encodeParam(getHeadString());
    }

    /**
     * Encodes as UTF-8 form data, so spaces become + and the braces and quotes of the header JSON
     * become percent escapes. Java requires every platform to support UTF-8, so the fallback that
     * returns the raw value is not expected to run.
     */
    private static String encodeParam(String value) {
        try {
            return URLEncoder.encode(value, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            return value;
        }
    }

    public static String getHeaderUrl(String path) {
        // Takes an already complete address and appends the encoded header: "a/b" becomes
        // "a/b?header=…" and "a/b?x=1" becomes "a/b?x=1&header=…". Only the branch chosen by the
        // contains test builds the header.
        return path.contains("?") ? path + "&header=" + encodeParam(getHeadString()) : path + "?header=" + encodeParam(getHeadString());
    }

    /**
     * Single source of the scheme for every address helper here, so changing RELEASE_SCHEME
     * changes them all together.
     */
    public static String getSCHEME() {
        return RELEASE_SCHEME;
    }

    /**
     * A non-empty webapp_url from config wins outright; otherwise "/app/entrance" is joined to the
     * scheme and the host from getDomain. AppInstances.configJson must be non-null here.
     */
    public static String getAppEntrance() {
        return TextUtils.isEmpty(AppInstances.configJson.webapp_url) ? getSCHEME() + getDomain() + "/app/entrance" : AppInstances.configJson.webapp_url;
    }

    /**
     * Resolves the web host. With no domain section in config, the result is kReleaseWebServer;
     * otherwise only the first entry of domain.web is used, and a null or empty list or a blank
     * first entry falls back to the built-in host too.
     */
    public static String getDomain() {
        String domain = null;
        if (AppInstances.configJson.domain == null){
            domain = kReleaseWebServer;
            return domain;
        }

        List<String> webApps = AppInstances.configJson.domain.web;
        if (webApps != null && !webApps.isEmpty()){
            domain = webApps.get(0);
            if (TextUtils.isEmpty(domain)){
                domain = kReleaseWebServer;
            }
        }
        // Covers a null or empty web list, which leaves domain unset after the block above.
        if (TextUtils.isEmpty(domain)){
            domain = kReleaseWebServer;
        }
        return domain;
    }


    /**
     * Works like getDomain but reads domain.api and falls back to kReleaseApiServer. For example,
     * an api list of ["", "x"] yields the built-in host, because only the first entry is checked.
     */
    public static String serverAddress(){

        String api = null;
        if (AppInstances.configJson.domain == null){
            api = kReleaseApiServer;
            return api;
        }

        List<String> apiApps = AppInstances.configJson.domain.api;
        if (apiApps != null && !apiApps.isEmpty()){
            api = apiApps.get(0);
            if (TextUtils.isEmpty(api)){
                api = kReleaseApiServer;
            }
        }else {
            api = kReleaseApiServer;
        }
        return api;
    }


    public static JSONArray getPostType(){
        // Builds a fresh fastjson array on each call, so a change made by one caller never reaches
        // another. It holds the codes 1, 2 and 3, the same values listed beside
        // kRecommendQueryHis.
        JSONArray typeArray = new JSONArray();
        typeArray.add(1);
        typeArray.add(2);
        typeArray.add(3);
        return typeArray;
    }

    /**
     * 10 闪播 专栏作者  20  精选  30 专栏 40 推荐
     */
    public static JSONArray getFlowType(){
        // Along with the four codes described above, the list also sends 1000, and a new array is
        // built on each call.
        JSONArray typeArray = new JSONArray();
        typeArray.add(10);
        typeArray.add(20);
        typeArray.add(30);
        typeArray.add(40);
        typeArray.add(1000);
        return typeArray;
    }

    public static JSONArray getFlashType(){
        // Single-element list holding type code 4, rebuilt on each call.
        JSONArray typeArray = new JSONArray();
        typeArray.add(4);
        return typeArray;
    }

    /**
     * Builds a full API address from a relative constant: kLogin becomes the scheme, then the host
     * from serverAddress, then "/api/account/login". The suffix must start with a slash, as the
     * /api constants do.
     */
    public static String getUrlWithSuffix(String suffixPath){
        String api = serverAddress();
        String finalPath = getSCHEME() + api + suffixPath;
        return finalPath;
    }
}
