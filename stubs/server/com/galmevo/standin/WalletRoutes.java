package com.galmevo.standin;

import com.alibaba.fastjson.JSONObject;

import java.math.BigDecimal;
import java.math.MathContext;
import java.math.RoundingMode;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;

/**
 * Part of the API stand-in server (stand-in for https://api.scoreapp.example): the wallets of a member.
 * Balances ("wallets", one per user and coin, made with 0 on first use), their history ("wallet_logs",
 * deposits have type "charge", withdrawals type "withdraw"), exchanges between two coins at the rate of
 * their prices ("coins": price_usd_cent, precision, exchange_min, withdraw_min, withdraw_fee, help_pid,
 * charge_info, charge_expire_min), deposit addresses ("charge_orders") and withdraw applications
 * ("withdraws"). No coins move anywhere outside this state.
 */
public class WalletRoutes {
    private static final int PAGE = 10;

    public static void register(ApiServer s) {
        s.route("/api/reward/get_my_all_wallets", WalletRoutes::allWallets);
        s.route("/api/reward/get_my_coin_wallet_detail", c -> intro(c.state(), ownWallet(c, c.need("wid"))));
        s.route("/api/reward/get_my_coin_wallet", WalletRoutes::coinWallet);
        s.route("/api/reward/get_coin_wallet_change_info", WalletRoutes::changeInfo);
        s.route("/api/reward/coin_wallet_change", WalletRoutes::change);
        s.route("/api/reward/get_charge_order", WalletRoutes::chargeOrder);
        s.route("/api/reward/get_charge_detail", WalletRoutes::chargeDetail);
        s.route("/api/reward/get_withdraw_info", WalletRoutes::withdrawInfo);
        s.route("/api/reward/create_withdraw_apply", WalletRoutes::withdrawApply);
        s.route("/api/reward/get_withdraw_history", WalletRoutes::withdrawHistory);
        s.route("/api/reward/get_withdraw_detail", WalletRoutes::withdrawDetail);
        s.route("/api/reward/get_reload_detail", WalletRoutes::reloadDetail);
    }

    /** CoinIntroDataJson: a wallet per coin (first in the header), the total in BTC and the wallet banner. */
    static Object allWallets(Call c) {
        State st = c.state();
        String uid = c.requireUser().getString("uid");
        List<JSONObject> list = new ArrayList<>();
        BigDecimal cents = BigDecimal.ZERO;
        for (JSONObject coin : st.list("coins")) {
            JSONObject w = wallet(st, uid, coin.getString("ccode"));
            list.add(intro(st, w));
            cents = cents.add(num(w.getString("coin_num")).multiply(coin.getBigDecimal("price_usd_cent")));
        }
        JSONObject btc = st.find("coins", "ccode", "100030");
        JSONObject out = new JSONObject(true);
        out.put("all_btc_num", fmt(cents.divide(btc.getBigDecimal("price_usd_cent"), MathContext.DECIMAL64), precision(btc)));
        out.put("list", list);
        out.put("banners", st.list("wallet_banners"));
        return out;
    }

    /** CoinWalletDataJson: balance and one page of the wallet's history, newest first. */
    static Object coinWallet(Call c) {
        State st = c.state();
        JSONObject w = wallet(st, c.requireUser().getString("uid"), c.need("ccode"));
        JSONObject coin = coin(c, w.getString("ccode"));
        List<JSONObject> logs = st.where("wallet_logs", "wid", w.getString("wid"));
        logs.sort(Comparator.comparingLong((JSONObject l) -> l.getLongValue("ct")).reversed());
        JSONObject out = c.page(logs, "list", PAGE);
        out.put("wid", w.getString("wid"));
        out.put("cname", w.getString("cname"));
        out.put("coin_num", w.getString("coin_num"));
        out.put("help_pid", coin.getString("help_pid"));
        return out;
    }

    /** CoinWalletChangeInfoJson: balance of the source coin, the rate, the fee and the minimum. */
    static Object changeInfo(Call c) {
        State st = c.state();
        String uid = c.requireUser().getString("uid");
        JSONObject from = coin(c, c.need("from_ccode"));
        JSONObject to = coin(c, c.need("to_ccode"));
        BigDecimal rate = rate(c, from, to);
        JSONObject w = wallet(st, uid, from.getString("ccode"));
        BigDecimal min = min(from, rate);
        JSONObject out = new JSONObject(true);
        out.put("wid", w.getString("wid"));
        out.put("cname", from.getString("cname"));
        out.put("to_cname", to.getString("cname"));
        out.put("rate", rate.doubleValue());
        out.put("coin_num_f", num(w.getString("coin_num")).doubleValue());
        out.put("coin_num_precision", precision(from));
        out.put("to_coin_num_precision", precision(to));
        out.put("service_coin_num_f", fee(from, "exchange_fee").doubleValue());
        out.put("min_coin_num_f", min.doubleValue());
        out.put("max_coin_num_f", num(w.getString("coin_num")).doubleValue());
        out.put("mininum_toast", minimumToast(from, min));
        BigDecimal one = BigDecimal.ONE.compareTo(rate) <= 0 ? BigDecimal.ONE : BigDecimal.ONE.divide(rate, MathContext.DECIMAL64);
        out.put("intro", "Rate: " + fmt(one, precision(from)) + " " + from.getString("cname") + " = "
                + fmt(one.multiply(rate), precision(to)) + " " + to.getString("cname"));
        return out;
    }

    /**
     * ToastMsgJson: change_num of the source coin (less its fee) becomes change_num * rate of the target
     * coin; both wallets change and log it.
     */
    static Object change(Call c) {
        State st = c.state();
        String uid = c.requireUser().getString("uid");
        JSONObject from = coin(c, c.need("from_ccode"));
        JSONObject to = coin(c, c.need("to_ccode"));
        BigDecimal rate = rate(c, from, to);
        BigDecimal amount = c.body().getBigDecimal("change_num");
        if (amount == null || amount.signum() <= 0) {
            throw c.error(-1, "Please enter a valid amount");
        }
        amount = amount.setScale(precision(from), RoundingMode.HALF_UP);
        BigDecimal min = min(from, rate);
        if (amount.compareTo(min) < 0) {
            throw c.error(-1, minimumToast(from, min));
        }
        JSONObject fw = wallet(st, uid, from.getString("ccode"));
        if (amount.compareTo(num(fw.getString("coin_num"))) > 0) {
            throw c.error(-1, "Insufficient balance");
        }
        BigDecimal got = amount.subtract(fee(from, "exchange_fee")).multiply(rate)
                .setScale(precision(to), RoundingMode.DOWN);
        if (got.signum() <= 0) {
            throw c.error(-1, minimumToast(from, min));
        }
        JSONObject tw = wallet(st, uid, to.getString("ccode"));
        boolean redeem = from.getBooleanValue("is_pvt");
        String word = redeem ? "Redemption" : "Exchange";
        move(st, fw, amount.negate(), precision(from), word + " to " + to.getString("cname"), "out");
        move(st, tw, got, precision(to), word + " from " + from.getString("cname"), "in");
        JSONObject out = new JSONObject();
        out.put("toast_msg", (redeem ? "Redeemed " : "Exchanged ") + fmt(amount, precision(from)) + " "
                + from.getString("cname") + " for " + fmt(got, precision(to)) + " " + to.getString("cname"));
        return out;
    }

    /** CoinChargeOrderJson: the member's deposit address for the coin; a new one once the last expired. */
    static Object chargeOrder(Call c) {
        State st = c.state();
        String uid = c.requireUser().getString("uid");
        JSONObject coin = coin(c, c.need("ccode"));
        int expireMin = coin.getIntValue("charge_expire_min");
        JSONObject order = null;
        for (JSONObject o : st.where("charge_orders", "uid", uid)) {
            if (coin.getString("ccode").equals(o.getString("ccode"))
                    && (o.getLongValue("expires_t") == 0 || o.getLongValue("expires_t") > st.now())) {
                order = o;
            }
        }
        if (order == null) {
            order = new JSONObject(true);
            order.put("oid", st.newId("co"));
            order.put("uid", uid);
            order.put("ccode", coin.getString("ccode"));
            order.put("address", coin.getString("cname").toLowerCase() + "1q"
                    + UUID.randomUUID().toString().replace("-", ""));
            order.put("expires_t", expireMin > 0 ? st.now() + expireMin * 60L : 0);
            st.add("charge_orders", order);
        }
        JSONObject out = new JSONObject(true);
        out.put("address", order.getString("address"));
        out.put("expires_t", order.getLongValue("expires_t"));
        out.put("show_time", order.getLongValue("expires_t") > 0);
        out.put("coin_name", coin.getString("cname"));
        out.put("info", coin.getString("charge_info"));
        out.put("vendor", coin.getString("vendor"));
        out.put("help_pid", coin.getString("help_pid"));
        return out;
    }

    /** CoinChargeDetailJson: one deposit of the member's history. */
    static Object chargeDetail(Call c) {
        JSONObject log = c.state().find("wallet_logs", "cid", c.need("cid"));
        if (log == null || !"charge".equals(log.getString("type"))) {
            throw c.error(-1, "record not found");
        }
        JSONObject w = ownWallet(c, log.getString("wid"));
        JSONObject out = new JSONObject(true);
        out.put("status", log.getIntValue("status"));
        out.put("memo", log.getString("memo"));
        out.put("amount", num(log.getString("change_coin_num")).abs().toPlainString());
        out.put("cname", w.getString("cname"));
        out.put("updated_time", log.getLongValue("ct"));
        out.put("address", log.getString("address"));
        out.put("txid", log.getString("txid"));
        return out;
    }

    /** WithdrawInfoJson: balance, minimum and fee of a withdrawal from the wallet. */
    static Object withdrawInfo(Call c) {
        State st = c.state();
        JSONObject w = ownWallet(c, c.need("wid"));
        JSONObject coin = coin(c, w.getString("ccode"));
        JSONObject out = new JSONObject(true);
        out.put("wid", w.getString("wid"));
        out.put("cname", w.getString("cname"));
        out.put("coin_num_f", num(w.getString("coin_num")).doubleValue());
        out.put("coin_num_precision", precision(coin));
        out.put("withdraw_min_coin_num_f", fee(coin, "withdraw_min").doubleValue());
        out.put("withdraw_service_coin_num_f", fee(coin, "withdraw_fee").doubleValue());
        out.put("info", "A fee of " + fmt(fee(coin, "withdraw_fee"), precision(coin)) + " " + w.getString("cname")
                + " is taken from each withdrawal.");
        out.put("withdraw_tips", "Memo (optional)");
        List<JSONObject> mine = st.where("withdraws", "wid", w.getString("wid"));
        if (!mine.isEmpty()) {
            out.put("last_withdraw_address", mine.get(mine.size() - 1).getString("withdraw_address"));
        }
        return out;
    }

    /** Stores a withdraw application (pending), lowers the balance and logs it. */
    static Object withdrawApply(Call c) {
        State st = c.state();
        JSONObject w = ownWallet(c, c.need("wid"));
        JSONObject coin = coin(c, w.getString("ccode"));
        String address = c.need("withdraw_address");
        BigDecimal amount = c.body().getBigDecimal("withdraw_coin_num_f");
        if (amount == null || amount.signum() <= 0) {
            throw c.error(-1, "Please enter a valid amount");
        }
        int p = precision(coin);
        amount = amount.setScale(p, RoundingMode.HALF_UP);
        if (amount.compareTo(fee(coin, "withdraw_min")) < 0) {
            throw c.error(-1, "Minimum withdrawal is " + fmt(fee(coin, "withdraw_min"), p) + " " + w.getString("cname"));
        }
        if (amount.compareTo(num(w.getString("coin_num"))) > 0) {
            throw c.error(-1, "Insufficient balance");
        }
        BigDecimal fee = fee(coin, "withdraw_fee");
        JSONObject wd = new JSONObject(true);
        wd.put("withdraw_id", st.newId("wd"));
        wd.put("wid", w.getString("wid"));
        wd.put("status", 10);
        wd.put("withdraw_address", address);
        wd.put("withdraw_coin_num", fmt(amount, p));
        wd.put("withdraw_service_coin_num", fmt(fee, p));
        wd.put("withdraw_actual_coin_num", fmt(amount.subtract(fee).max(BigDecimal.ZERO), p));
        wd.put("withdraw_trade_id", "");
        wd.put("cname", w.getString("cname"));
        wd.put("reason", c.body().getString("remark"));
        st.add("withdraws", wd);
        JSONObject log = move(st, w, amount.negate(), p, "Withdrawal", "withdraw");
        log.put("withdraw_id", wd.getString("withdraw_id"));
        log.put("status", 10);
        return new JSONObject();
    }

    /** WithdrawHistoryDataJson: the wallet's withdrawals, newest first. */
    static Object withdrawHistory(Call c) {
        JSONObject w = ownWallet(c, c.need("wid"));
        List<JSONObject> list = new ArrayList<>();
        for (JSONObject wd : c.state().where("withdraws", "wid", w.getString("wid"))) {
            list.add(0, withdraw(c.state(), wd));
        }
        return c.page(list, "list", PAGE);
    }

    /** WithdrawHistoryJson: one withdrawal, by its id (sent as "wid"). */
    static Object withdrawDetail(Call c) {
        JSONObject wd = c.state().find("withdraws", "withdraw_id", c.need("wid"));
        if (wd == null) {
            throw c.error(-1, "record not found");
        }
        ownWallet(c, wd.getString("wid"));
        return withdraw(c.state(), wd);
    }

    /** ReloadBonusDataJson: the member's deposits, newest first, with their sums. */
    static Object reloadDetail(Call c) {
        State st = c.state();
        String uid = c.requireUser().getString("uid");
        List<JSONObject> list = new ArrayList<>();
        BigDecimal received = BigDecimal.ZERO, pending = BigDecimal.ZERO;
        int p = 0;
        for (JSONObject w : st.where("wallets", "uid", uid)) {
            for (JSONObject l : st.where("wallet_logs", "wid", w.getString("wid"))) {
                if ("charge".equals(l.getString("type"))) {
                    list.add(l);
                    BigDecimal n = num(l.getString("change_coin_num")).abs();
                    if (l.getIntValue("status") == 20) {
                        received = received.add(n);
                    } else if (l.getIntValue("status") > 0) {
                        pending = pending.add(n);
                    }
                    p = Math.max(p, precision(coin(c, w.getString("ccode"))));
                }
            }
        }
        list.sort(Comparator.comparingLong((JSONObject l) -> l.getLongValue("ct")).reversed());
        JSONObject page = c.page(list, "reload_his", PAGE);
        page.put("next_cursor_info", page.remove("cursor"));
        page.put("received", fmt(received, p));
        page.put("to_receive", fmt(pending, p));
        page.put("total", fmt(received.add(pending), p));
        page.put("help_pid", coin(c, "100030").getString("help_pid"));
        return page;
    }

    // ---- helpers ----

    /** The user's wallet of the coin, made with a balance of 0 when there is none yet. */
    static JSONObject wallet(State st, String uid, String ccode) {
        for (JSONObject w : st.where("wallets", "uid", uid)) {
            if (ccode.equals(w.getString("ccode"))) {
                return w;
            }
        }
        JSONObject coin = st.find("coins", "ccode", ccode);
        if (coin == null) {
            throw new ApiError(-1, "unknown coin " + ccode);
        }
        JSONObject w = new JSONObject(true);
        w.put("wid", st.newId("w"));
        w.put("uid", uid);
        w.put("ccode", ccode);
        w.put("cname", coin.getString("cname"));
        w.put("coin_num", "0");
        return st.add("wallets", w);
    }

    /** The wallet wid of the signed-in member; -1 when it is not the member's. */
    static JSONObject ownWallet(Call c, String wid) {
        String uid = c.requireUser().getString("uid");
        JSONObject w = c.state().find("wallets", "wid", wid);
        if (w == null || !uid.equals(w.getString("uid"))) {
            throw c.error(-1, "wallet not found");
        }
        return w;
    }

    static JSONObject coin(Call c, String ccode) {
        JSONObject coin = c.state().find("coins", "ccode", ccode);
        if (coin == null) {
            throw c.error(-1, "unknown coin " + ccode);
        }
        return coin;
    }

    /** CoinIntroJson of a wallet: its balance and, in price_usd_cent, the balance's value in US cents. */
    static JSONObject intro(State st, JSONObject w) {
        JSONObject coin = st.find("coins", "ccode", w.getString("ccode"));
        JSONObject out = new JSONObject(true);
        out.put("ccode", w.getString("ccode"));
        out.put("cname", w.getString("cname"));
        out.put("wid", w.getString("wid"));
        out.put("img", coin.getString("img"));
        out.put("intro", coin.getString("intro"));
        out.put("is_pvt", coin.getBooleanValue("is_pvt"));
        out.put("coin_num", w.getString("coin_num"));
        out.put("price_usd_cent", num(w.getString("coin_num")).multiply(coin.getBigDecimal("price_usd_cent")).floatValue());
        return out;
    }

    /** How many of the target coin one source coin buys: the ratio of their prices. */
    static BigDecimal rate(Call c, JSONObject from, JSONObject to) {
        if (from == to) {
            throw c.error(-1, "cannot exchange a coin for itself");
        }
        return from.getBigDecimal("price_usd_cent").divide(to.getBigDecimal("price_usd_cent"), MathContext.DECIMAL64);
    }

    /** The least amount of the source coin an exchange takes: its exchange_min, else what buys one unit. */
    static BigDecimal min(JSONObject from, BigDecimal rate) {
        BigDecimal min = from.getBigDecimal("exchange_min");
        if (min != null) {
            return min;
        }
        return BigDecimal.ONE.divide(rate, MathContext.DECIMAL64).setScale(precision(from), RoundingMode.UP);
    }

    static String minimumToast(JSONObject from, BigDecimal min) {
        return (from.getBooleanValue("is_pvt") ? "Minimum redemption " : "Minimum exchange ")
                + fmt(min, precision(from)) + " " + from.getString("cname");
    }

    static BigDecimal fee(JSONObject coin, String key) {
        BigDecimal v = coin.getBigDecimal(key);
        return v == null ? BigDecimal.ZERO : v;
    }

    static int precision(JSONObject coin) {
        return coin.getIntValue("precision");
    }

    /** Changes the wallet's balance by delta and adds the history row. */
    static JSONObject move(State st, JSONObject w, BigDecimal delta, int precision, String reason, String type) {
        BigDecimal total = num(w.getString("coin_num")).add(delta);
        w.put("coin_num", fmt(total, precision));
        JSONObject log = new JSONObject(true);
        log.put("cid", st.newId(""));
        log.put("wid", w.getString("wid"));
        log.put("change_coin_num", (delta.signum() < 0 ? "-" : "+") + fmt(delta.abs(), precision));
        log.put("total_coin_num", fmt(total, precision));
        log.put("reason", reason);
        log.put("type", type);
        return st.add("wallet_logs", log);
    }

    static JSONObject withdraw(State st, JSONObject wd) {
        JSONObject out = new JSONObject(true);
        out.putAll(wd);
        if (wd.containsKey("ft_ago")) {
            out.remove("ft_ago");
            out.put("ft", st.loadedAt - wd.getLongValue("ft_ago") * 60);
        }
        return out;
    }

    static BigDecimal num(String s) {
        return s == null || s.isEmpty() ? BigDecimal.ZERO : new BigDecimal(s.replace("+", ""));
    }

    /** The number cut to precision decimals, without trailing zeros ("0.0012", "1250"). */
    static String fmt(BigDecimal n, int precision) {
        BigDecimal v = n.setScale(precision, RoundingMode.DOWN);
        return v.signum() == 0 ? "0" : v.stripTrailingZeros().toPlainString();
    }
}
