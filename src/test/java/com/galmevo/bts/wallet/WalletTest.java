/*
 * Drives the wallet screens under Robolectric with user u2 signed in: the wallet list an app link
 * opens, a coin's history, exchange and redemption between BTC and PVTP, deposit addresses,
 * withdrawals and the records behind history rows. Screens are built straight from intents or from
 * the intent the previous screen started. The tests type into fields and tap with the main looper
 * idled around each tap. Balances are checked both on screen and in the wallets, withdraws and
 * charge_orders tables of ApiServer.state(). Here ccode 100004 is PVTP in wallet w1 and 100030 is
 * BTC in wallet w2.
 */
package com.galmevo.bts.wallet;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import android.support.v7.widget.RecyclerView;

import cn.galbelor.appbase.BaseApplication;

import com.alibaba.fastjson.JSON;
import com.alibaba.fastjson.JSONObject;
import com.galmevo.bts.AppTest;
import com.galmevo.bts.R;
import com.galmevo.bts.accont.AccountManager;
import com.galmevo.bts.json.account.UserAccountJson;
import com.galmevo.bts.json.config.ConfigJson;
import com.galmevo.bts.utils.AppInstances;
import com.galmevo.bts.utils.OpenActivityUtils;
import com.galmevo.bts.ui.base.BHRefreshLayout;
import com.galmevo.bts.ui.wallet.CoinChargeDetailActivity;
import com.galmevo.bts.ui.wallet.CoinDepositActivity;
import com.galmevo.bts.ui.wallet.CoinPowerWithdrawApplyActivity;
import com.galmevo.bts.ui.wallet.CoinPowerWithdrawDetailActivity;
import com.galmevo.bts.ui.wallet.MyPVTPActivity;
import com.galmevo.bts.ui.wallet.MyWalletDetailActivity;
import com.galmevo.bts.ui.wallet.PVTPExchangeActivity;
import com.galmevo.standin.ApiServer;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

public class WalletTest extends AppTest {

    /**
     * Builds u2's account by hand, with the session token sess-u2 and ltype 1, and saves it
     * through AccountManager, so signing in needs no server call.
     */
    private static void signInAsMaya() {
        UserAccountJson account = new UserAccountJson();
        account.uid = "u2";
        account.nick = "Maya Torres";
        account.token = "sess-u2";
        account.ltype = 1;
        AccountManager.getInstance().saveToPreference(account);
    }

    /** The activity that from started last, created as the system would. */
    private static Activity next(Activity from) {
        Intent intent = shadowOf(from).getNextStartedActivity();
        assertNotNull("nothing started from " + from.getClass().getSimpleName(), intent);
        try {
            // The class is loaded by the name in the started intent's component, so whichever
            // screen was started gets built; a class that is not an Activity fails asSubclass with
            // a ClassCastException.
            Class<? extends Activity> type = Class.forName(intent.getComponent().getClassName()).asSubclass(Activity.class);
            return Robolectric.buildActivity(type, intent).setup().get();
        } catch (ClassNotFoundException e) {
            // A missing class becomes an assertion failure, so the helper needs no checked
            // exception in its signature.
            throw new AssertionError(e);
        }
    }

    /**
     * Builds a screen with one string extra, such as the ccode that picks the coin.
     */
    private static <T extends Activity> T open(Class<T> type, String key, String value) {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), type).putExtra(key, value);
        return Robolectric.buildActivity(type, intent).setup().get();
    }

    /** The exchange screen (as MyPVTPActivity opens it) once the rate has come. */
    private static PVTPExchangeActivity exchange(String from, String to) {
        // from_ccode is the coin paid and to_ccode the coin received: 100030 to 100004 buys PVTP
        // with BTC, and the reverse redeems PVTP.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), PVTPExchangeActivity.class)
                .putExtra("from_ccode", from).putExtra("to_ccode", to);
        PVTPExchangeActivity screen = Robolectric.buildActivity(PVTPExchangeActivity.class, intent).setup().get();
        // The amount field is enabled only once the rate has loaded, which is what the wait looks
        // for.
        waitUntil("the rate", () -> screen.findViewById(R.id.et_count).isEnabled());
        return screen;
    }

    /** The screen an app link (as the me tab's wallet_url, a banner or a notice holds) opens from another screen. */
    private static Activity appLink(String uri) {
        // A bare Activity serves as the screen the link is opened from; handleUri starts the
        // target from it, and next() builds that target.
        Activity screen = Robolectric.buildActivity(Activity.class).setup().get();
        OpenActivityUtils.handleUri(screen, Uri.parse(uri), false);
        return next(screen);
    }

    /** A tap, as a person makes it: one at a time, with the screen idle before and after. */
    private static void click(View v) {
        // Idling before the tap runs tasks still queued from earlier steps, so the tap handler
        // sees a settled screen.
        shadowOf(Looper.getMainLooper()).idle();
        v.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    private static void type(Activity a, int id, String text) {
        ((EditText) a.findViewById(id)).setText(text);
    }

    private static RecyclerView list(Activity a) {
        return ((BHRefreshLayout) a.findViewById(R.id.refreshlayout)).getRecyclerView();
    }

    /**
     * Reads a wallet's coin_num straight from the server table as a string, so amounts compare as
     * written, e.g. "0.0008".
     */
    private static String balance(String wid) {
        return ApiServer.state().find("wallets", "wid", wid).getString("coin_num");
    }

    /**
     * Text of the first item of the primary clip; it is read only after a copy, since with no
     * primary clip the call chain throws.
     */
    private static String clipboard() {
        ClipboardManager cm = (ClipboardManager) BaseApplication.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        return cm.getPrimaryClip().getItemAt(0).getText().toString();
    }

    @Test
    public void allWalletsFromAnAppLinkShowTheFirstCoinInTheHeaderAndTheOthersInTheList() {
        signInAsMaya();
        // the app config as the started app holds it (the wallet banner is hidden while in review)
        AppInstances.configJson = JSON.parseObject(ApiServer.state().config().toJSONString(), ConfigJson.class);
        // u2 is signed in, so the link opens the wallet list rather than the login screen.
        Activity wallets = appLink("scoreline://scoreline.example?action=openWallet");
        // tv_asset fills once the wallets have loaded.
        waitUntil("the wallets", () -> text(wallets, R.id.tv_asset).length() > 0);

        // PVTP 1250 ($12.50) and BTC 0.0012 ($30) make 0.0017 BTC
        assertEquals("0.0017", text(wallets, R.id.tv_asset));
        assertEquals("PVTP", text(wallets, R.id.tv_name));
        assertEquals("1250", text(wallets, R.id.tv_count));
        // The header shows the first wallet, PVTP: its count and its dollar value with the
        // trailing zero dropped, 12.50 shown as 12.5.
        assertEquals("≈ $12.5", text(wallets, R.id.tv_usd));
        assertEquals(View.VISIBLE, wallets.findViewById(R.id.wiv_banner).getVisibility());
        // one header, then BTC and COIN
        assertEquals(3, list(wallets).getAdapter().getItemCount());

        // Tapping the header coin starts that coin's screen with its ccode.
        click(wallets.findViewById(R.id.ll_coin));
        Intent coin = shadowOf(wallets).getNextStartedActivity();
        assertEquals(MyPVTPActivity.class.getName(), coin.getComponent().getClassName());
        assertEquals("100004", coin.getStringExtra("ccode"));
    }

    @Test
    public void aGuestIsSentToLoginBeforeTheWallets() {
        // With no account saved, the same link ends on the login screen, checked only by its
        // simple class name.
        Activity screen = appLink("scoreline://scoreline.example?action=openWallet");
        assertEquals("LoginActivity", screen.getClass().getSimpleName());
    }

    @Test
    public void coinWalletPagesItsHistoryAndOpensTheHelpPost() {
        signInAsMaya();
        MyPVTPActivity pvtp = open(MyPVTPActivity.class, "ccode", "100004");
        RecyclerView rows = list(pvtp);
        // More than two items means rows beyond the two headers have arrived.
        waitUntil("the first page", () -> rows.getAdapter().getItemCount() > 2);
        assertEquals("1250", text(pvtp, R.id.tv_asset));
        // two headers, ten rows and the load-more row
        assertEquals(13, rows.getAdapter().getItemCount());

        // Bringing position 12, the last of the 13 items, into view requests the second page,
        // which takes the count to 15.
        rows.scrollToPosition(12);
        waitUntil("the second page", () -> rows.getAdapter().getItemCount() == 15);

        // The help mark opens a post; only the class name and the post id somewhere in the extras
        // are checked.
        click(pvtp.findViewById(R.id.iv_mark));
        Intent help = shadowOf(pvtp).getNextStartedActivity();
        // getShortClassName may still carry part of the package; the regex keeps what follows the
        // last dot.
        assertEquals("PostDetailActivity", help.getComponent().getShortClassName().replaceAll(".*\\.", ""));
        assertTrue(help.getExtras().toString().contains("5d075342608eff0290d9b357"));
    }

    @Test
    public void exchangeAndRedemptionMoveCoinsAtTheRate() {
        signInAsMaya();
        PVTPExchangeActivity btcToPvtp = exchange("100030", "100004");
        // At 1 BTC = 2500000 PVTP, 1000 PVTP costs 1000 / 2500000 = 0.0004 BTC, as the cost line
        // shows.
        assertEquals("Rate: 1 BTC = 2500000 PVTP", text(btcToPvtp, R.id.tv_tip2));
        type(btcToPvtp, R.id.et_count, "1000");
        assertEquals("0.0004 BTC", text(btcToPvtp, R.id.tv_cost_count));
        click(btcToPvtp.findViewById(R.id.ll_apply));
        waitUntil("the exchange", btcToPvtp::isFinishing);
        assertEquals("Exchanged 0.0004 BTC for 1000 PVTP", ShadowToast.getTextOfLatestToast());
        // u2 starts with 1250 PVTP in w1 and 0.0012 BTC in w2: 1250 + 1000 = 2250 and 0.0012 -
        // 0.0004 = 0.0008.
        assertEquals("2250", balance("w1"));
        assertEquals("0.0008", balance("w2"));

        PVTPExchangeActivity redeem = exchange("100004", "100030");
        // Redemption amounts are typed in thousands of PVTP: 2 means 2000 PVTP, which at the same
        // rate is 2000 / 2500000 = 0.0008 BTC.
        type(redeem, R.id.et_count, "2");
        click(redeem.findViewById(R.id.ll_apply));
        waitUntil("the redemption", redeem::isFinishing);
        assertEquals("Redeemed 2000 PVTP for 0.0008 BTC", ShadowToast.getTextOfLatestToast());
        // 2250 - 2000 = 250 PVTP left, and 0.0008 + 0.0008 = 0.0016 BTC.
        assertEquals("250", balance("w1"));
        assertEquals("0.0016", balance("w2"));
    }

    @Test
    public void tooLowABalanceOffersADepositAndBadAmountsAreRefused() {
        signInAsMaya();
        PVTPExchangeActivity exchange = exchange("100030", "100004");
        // 5000 PVTP would cost 5000 / 2500000 = 0.002 BTC, more than the 0.0012 held, so the
        // action by the field becomes a deposit offer.
        type(exchange, R.id.et_count, "5000");
        assertEquals("Deposit BTC", text(exchange, R.id.tv_withdraw_all));
        click(exchange.findViewById(R.id.ll_apply));
        // Applying with too little shows a dialog; confirming it starts the deposit screen for
        // BTC, the coin paid.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm));
        Intent deposit = shadowOf(exchange).getNextStartedActivity();
        assertEquals(CoinDepositActivity.class.getName(), deposit.getComponent().getClassName());
        assertEquals("100030", deposit.getStringExtra("ccode"));

        PVTPExchangeActivity redeem = exchange("100004", "100030");
        // 0.5 thousand is 500 PVTP, below the 1000 minimum, so the tap is refused with a toast.
        type(redeem, R.id.et_count, "0.5");
        click(redeem.findViewById(R.id.ll_apply));
        assertEquals("Minimum redemption 1000 PVTP", ShadowToast.getTextOfLatestToast());
        // 5 thousand is 5000 PVTP, more than the 1250 held: the warning shows and apply stays
        // unselected.
        type(redeem, R.id.et_count, "5");
        assertEquals(View.VISIBLE, redeem.findViewById(R.id.tv_withdraw_too_much).getVisibility());
        assertTrue(!redeem.findViewById(R.id.ll_apply).isSelected());
        // Nothing moved: w1 still holds 1250.
        assertEquals("1250", balance("w1"));
    }

    @Test
    public void aLoneDecimalPointAfterClearingTheAmountLeavesApplyOff() {
        signInAsMaya();
        PVTPExchangeActivity redeem = exchange("100004", "100030");
        // 1 thousand, 1000 PVTP, meets the minimum and fits the balance, so apply turns on.
        type(redeem, R.id.et_count, "1");
        assertTrue(redeem.findViewById(R.id.ll_apply).isSelected());
        // fl_del_count clears the amount; the lone "." typed next holds no number.
        click(redeem.findViewById(R.id.fl_del_count));
        type(redeem, R.id.et_count, ".");
        assertTrue(!redeem.findViewById(R.id.ll_apply).isSelected());
        // A tap on the unselected apply has to neither finish the screen nor move coins.
        click(redeem.findViewById(R.id.ll_apply));
        assertTrue(!redeem.isFinishing());
        assertEquals("1250", balance("w1"));
    }

    @Test
    public void depositShowsTheAddressAsTextAndQrCodeAndReloadsAnExpiredOrder() {
        signInAsMaya();
        // a PVTP address does not expire: no countdown
        CoinDepositActivity pvtp = open(CoinDepositActivity.class, "ccode", "100004");
        waitUntil("the PVTP address", () -> text(pvtp, R.id.tv_deposit_address).length() > 0);
        assertEquals(View.GONE, pvtp.findViewById(R.id.tv_deposit_update_address_countdown).getVisibility());

        // A BTC charge order for u2 that expires 10 after the server clock's now, so the screen
        // shows this address first and its expiry comes soon.
        JSONObject order = new JSONObject();
        order.put("oid", "co1");
        order.put("uid", "u2");
        order.put("ccode", "100030");
        order.put("address", "btc1qexpiringsoon");
        long expires = ApiServer.state().now() + 10;
        order.put("expires_t", expires);
        ApiServer.state().add("charge_orders", order);
        CoinDepositActivity deposit = open(CoinDepositActivity.class, "ccode", "100030");
        waitUntil("the address", () -> text(deposit, R.id.tv_deposit_address).length() > 0);
        assertEquals("btc1qexpiringsoon", text(deposit, R.id.tv_deposit_address));
        ImageView qr = deposit.findViewById(R.id.iv_deposit_qr_code);
        assertEquals(View.VISIBLE, qr.getVisibility());
        // The QR code is a bitmap drawn for the address.
        assertNotNull(((BitmapDrawable) qr.getDrawable()).getBitmap());
        // tv_copy puts the address on the clipboard and says so in a toast.
        click(deposit.findViewById(R.id.tv_copy));
        assertEquals("btc1qexpiringsoon", clipboard());
        assertEquals("Address has been copied!", ShadowToast.getTextOfLatestToast());

        // the countdown runs out and the screen loads a new address
        while (ApiServer.state().now() <= expires) {
            try {
                Thread.sleep(100);
            } catch (InterruptedException e) {
                Thread.currentThread().interrupt();
            }
        }
        // Ten seconds of looper time then let the screen's countdown run out and ask for a fresh
        // address.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(10));
        waitUntil("a new address", () -> !text(deposit, R.id.tv_deposit_address).equals("btc1qexpiringsoon"));
        // u2 ends with three charge orders, the one added above among them.
        assertEquals(3, ApiServer.state().where("charge_orders", "uid", "u2").size());
        // The new address comes with a fresh countdown, beginning at 00:29: in minutes and
        // seconds.
        assertTrue(text(deposit, R.id.tv_deposit_update_address_countdown).startsWith("auto updates 00:29:"));
    }

    @Test
    public void withdrawStoresTheApplicationAndLowersTheBalance() {
        signInAsMaya();
        MyWalletDetailActivity btc = open(MyWalletDetailActivity.class, "ccode", "100030");
        waitUntil("the balance", () -> text(btc, R.id.tv_asset).length() > 0);
        // tv_withdrawal starts the apply screen, which next() builds from the started intent.
        click(btc.findViewById(R.id.tv_withdrawal));
        CoinPowerWithdrawApplyActivity apply = (CoinPowerWithdrawApplyActivity) next(btc);
        // The amount field is enabled once the withdraw info has loaded.
        waitUntil("the withdraw info", () -> apply.findViewById(R.id.et_count).isEnabled());

        type(apply, R.id.et_address, "bc1qmyotherwallet");
        type(apply, R.id.et_count, "0.0001");
        click(apply.findViewById(R.id.tv_apply));
        // 0.0001 BTC is refused with a failure toast.
        assertEquals("Withdrawal failed", ShadowToast.getTextOfLatestToast());

        type(apply, R.id.et_count, "0.0003");
        // 0.0003 BTC arrives as 0.00025 BTC, so 0.0003 - 0.00025 = 0.00005 BTC is kept as the fee.
        assertEquals("0.00025 BTC", text(apply, R.id.tv_transfer_count));
        click(apply.findViewById(R.id.tv_apply));
        waitUntil("the success dialog", () -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().isShowing());
        assertEquals("Withdrawal will be processed within 3 working days.",
                ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg)).getText().toString());
        // 0.0012 - 0.0003 = 0.0009: the full amount asked, fee included, leaves w2.
        assertEquals("0.0009", balance("w2"));
        // The new application is expected at index 1, after the withdrawal w2 already has.
        JSONObject stored = ApiServer.state().where("withdraws", "wid", "w2").get(1);
        assertEquals("bc1qmyotherwallet", stored.getString("withdraw_address"));
        assertEquals(10, stored.getIntValue("status"));
    }

    @Test
    public void historyRowsOpenTheDepositAndWithdrawRecords() {
        signInAsMaya();
        MyWalletDetailActivity btc = open(MyWalletDetailActivity.class, "ccode", "100030");
        RecyclerView rows = list(btc);
        waitUntil("the history", () -> rows.getAdapter().getItemCount() == 5);
        // newest first: the withdrawal, the deposit, the airdrop
        click(rows.findViewHolderForAdapterPosition(3).itemView);
        CoinChargeDetailActivity charge = (CoinChargeDetailActivity) next(btc);
        waitUntil("the deposit", () -> text(charge, R.id.tv_status).length() > 0);
        assertEquals("Completed", text(charge, R.id.tv_status));
        assertEquals("0.0005", text(charge, R.id.tv_charge_withdraw_amount));
        // Tapping the transaction id copies it.
        click(charge.findViewById(R.id.tv_blockchain_tx_id));
        assertEquals(text(charge, R.id.tv_blockchain_tx_id), clipboard());

        click(rows.findViewHolderForAdapterPosition(2).itemView);
        CoinPowerWithdrawDetailActivity withdraw = (CoinPowerWithdrawDetailActivity) next(btc);
        waitUntil("the withdrawal", () -> text(withdraw, R.id.tv_state).length() > 0);
        assertEquals("Completed", text(withdraw, R.id.tv_state));
        assertEquals("0.00045 BTC", text(withdraw, R.id.tv_withdraw_actual_count));
        click(withdraw.findViewById(R.id.tv_blockchain_tx_id));
        // The withdrawal's tx id as the data holds it; this screen's copy toast reads "Copied",
        // unlike the deposit screen's.
        assertEquals("e3b0c44298fc1c149afbf4c8996fb92427ae41e4649b934ca495991b7852b855", clipboard());
        assertEquals("Copied", ShadowToast.getTextOfLatestToast());

        // a coin the server does not know brings its error
        open(MyWalletDetailActivity.class, "ccode", "999999");
        waitUntil("the error", () -> "unknown coin 999999".equals(ShadowToast.getTextOfLatestToast()));
    }
}
