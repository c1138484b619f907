/*
 * Exercises the SIM card of the car purifier (IMEI 100001) against the PlatformServer. The server
 * is started once per class, and its data, the app and the last WeChat pay request are reset
 * before each test. Most tests log in as Alice, wait for the dashboard to load the device, then
 * open SIMDetailActivity from the menu or launch SIMFunctionActivity directly with the device info
 * as its "trackerInfo" extra. The tests then change live server state and check both what the
 * screens show and what the server recorded. These states cover the card's expiry, recharge
 * orders, EEPROM-like "eep" values and notices.
 */
package cc.obsavik.smartvehicle.ui;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ListView;

import com.bratara.meisdk.model.NotificationRecord;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.List;

import cc.obsavik.smartvehicle.AppRunner;
import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.app.MyApp;
import cc.obsavik.smartvehicle.ui.purifier.PurifierDetailActivity;
import cc.obsavik.smartvehicle.ui.widgets.LabelEditText;
import stubs.server.PlatformServer;
import stubs.server.PlatformState;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The IoT SIM card of Alice's car purifier (100001): detail, recharge, records, queries by SMS, messages. */
@RunWith(RobolectricTestRunner.class)
public class SIMCardTest {
    @BeforeClass
    public static void startServer() throws Exception {
        PlatformServer.start();
    }

    @AfterClass
    public static void stopServer() {
        PlatformServer.stop();
    }

    @Before
    public void freshData() throws Exception {
        AppRunner.resetApp();
        PlatformServer.reset();
        // A pay request left by an earlier test would make the waitFor on lastPayReq pass at once,
        // so it is cleared here.
        WXAPIFactory.lastPayReq = null;
    }

    /** Alice logs in; the dashboard has shown her car purifier's last report. */
    private static PurifierDetailActivity login() {
        // Waiting until the car purifier's last location info exists means the dashboard has
        // loaded the device before any menu item that needs it is tapped; the wait is up to 20 s.
        PurifierDetailActivity main = AppRunner.loginAs("13800000001", "123456");
        AppRunner.waitFor(() -> MyApp.getInstance().getCurrentUserInfo().getDeviceInfoByImei("100001").getTrackerLastLocationInfo() != null, 20000);
        return main;
    }

    /** The screen the app asked for last (asks for other apps, such as permission requests, are skipped). */
    private static String nextScreen() {
        // Each getNextStartedActivity call removes one queued intent. Intents without a component,
        // such as permission requests, are dropped. The first explicit one ends the loop and its
        // class name is returned, or null once the queue is empty. Everything before it is
        // consumed.
        Intent intent;
        while ((intent = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity()) != null) {
            if (intent.getComponent() != null) {
                return intent.getComponent().getClassName();
            }
        }
        return null;
    }

    /** Alice logs in and opens the SIM card from the menu. */
    private static SIMDetailActivity openSimDetail() {
        // "Expires:" appears only once the card's detail has come from the server, so the returned
        // screen is ready to be read and tapped.
        login().findViewById(R.id.rel_check_sim).performClick();
        final SIMDetailActivity detail = AppRunner.nextOf(SIMDetailActivity.class);
        AppRunner.waitFor(() -> texts(detail).contains("Expires:"), 10000);
        return detail;
    }

    /**
     * The texts are joined into one string through List.toString, so contains checks in this class
     * match substrings across all of a screen's views, not whole view texts.
     */
    private static String texts(android.app.Activity activity) {
        return AppRunner.texts(activity.getWindow().getDecorView()).toString();
    }

    private static String day(long time) {
        // Dates are formatted in the default time zone as yyyy-MM-dd, the form the expected screen
        // and reminder texts use.
        return new SimpleDateFormat("yyyy-MM-dd").format(time);
    }

    @Test
    public void simDetailShownAndRechargeOfferedOnlyInsideTheWindow() {
        // The card is the server's live record: assigning card.valid further down changes what the
        // server answers on the next reload.
        final PlatformState.SimCard card = PlatformServer.state().sim("100001");
        final SIMDetailActivity detail = openSimDetail();
        // the dashboard reminded of the card expiring in 20 days
        final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The expiry reminder is notification id 100; its content intent carries the
        // NotificationRecord as the "record" extra.
        AppRunner.waitFor(() -> shadowOf(nm).getNotification(100) != null, 10000);
        NotificationRecord reminder = (NotificationRecord) shadowOf(shadowOf(nm).getNotification(100).contentIntent)
                .getSavedIntent().getSerializableExtra("record");
        assertEquals("The SIM card of Car Purifier expires on " + day(card.valid) + ". Please recharge it in time.", reminder.getText());

        assertTrue(texts(detail), texts(detail).contains("Phone number:1064800000001 (active), Data left:512.0MB, Expires:" + day(card.valid)));
        // Screens started so far are discarded here, so the next nextScreen call sees only what
        // the recharge tap starts.
        nextScreen();
        detail.findViewById(R.id.btn_recharge).performClick();
        // The seed card expires in 20 days, inside the recharge window, so the tap opens the
        // recharge screen.
        assertEquals(SIMRechargeActivity.class.getName(), nextScreen());

        // 100 days before expiry: too early
        card.valid = System.currentTimeMillis() + 100 * PlatformState.DAY;
        // The SIMRechargeActivity.ACTION broadcast makes the detail screen reload the card.
        // Waiting for the new date on screen ensures the next tap judges the changed expiry.
        detail.sendBroadcast(new Intent(SIMRechargeActivity.ACTION));
        assertTrue(AppRunner.waitFor(() -> texts(detail).contains("Expires:" + day(card.valid)), 10000));
        detail.findViewById(R.id.btn_recharge).performClick();
        assertEquals("未到充值时间，请在到期前三个月内充值", ShadowToast.getTextOfLatestToast());
        // Outside the window only a toast appears and no screen is started.
        assertNull(nextScreen());

        // expired 70 days ago: the number is gone
        card.valid = System.currentTimeMillis() - 70 * PlatformState.DAY;
        detail.sendBroadcast(new Intent(SIMRechargeActivity.ACTION));
        assertTrue(AppRunner.waitFor(() -> texts(detail).contains("Expires:" + day(card.valid)), 10000));
        detail.findViewById(R.id.btn_recharge).performClick();
        assertEquals("运营商已收回号码，请购买物联卡更换!", ShadowToast.getTextOfLatestToast());
        assertNull(nextScreen());
    }

    @Test
    public void rechargeOrderPlacedAndLeftUnpaid() {
        PlatformState state = PlatformServer.state();
        long validBefore = state.sim("100001").valid;
        SIMDetailActivity detail = openSimDetail();
        detail.findViewById(R.id.btn_recharge).performClick();
        SIMRechargeActivity recharge = AppRunner.nextOf(SIMRechargeActivity.class);
        assertTrue(texts(recharge).contains("1064800000001"));

        // The third recharge button orders three years: the order's money below is 3 times
        // centsPerYear, and the record list shows it as 90.0 against the 30.0 one-year rows seeded
        // on the server.
        recharge.findViewById(R.id.btn_recharge3).performClick();
        assertEquals("Getting the order…", ShadowToast.getTextOfLatestToast());
        assertTrue(AppRunner.waitFor(() -> WXAPIFactory.lastPayReq != null, 10000));

        // the server's order went to WeChat, which answered unpaid: the order stays open, the card unchanged
        PlatformState.Recharge order = state.recharges.get(state.recharges.size() - 1);
        PayReq req = WXAPIFactory.lastPayReq;
        assertEquals(state.wechat.appId, req.appId);
        // The prepay id is "wx" followed by the order's trade number, which ties the pay request
        // to this very order.
        assertEquals("wx" + order.tradeNo, req.prepayId);
        assertEquals(-2, WXAPIFactory.payResult);
        // success 2 is the state shown as "Ordered" in the list below; an unpaid answer leaves it
        // there and does not extend the card.
        assertEquals(2, order.success);
        assertEquals(3 * state.wechat.centsPerYear, order.money);
        assertEquals(validBefore, state.sim("100001").valid);
        // The recharge screen is closed so the detail screen's toolbar is the one tapped next.
        recharge.finish();
        detail.toolbar.findViewById(R.id.action_goto_recharge_record).performClick();
        SIMRechargeRecordActivity records = AppRunner.nextOf(SIMRechargeRecordActivity.class);
        final RecyclerView list = (RecyclerView) records.findViewById(R.id.rvRecord);
        // Three rows: the two seeded records plus the new order, which sits on top.
        assertTrue(AppRunner.waitFor(() -> list.getChildCount() == 3, 10000));
        // In a row's texts, index 1 is the amount and index 2 the status.
        List<String> first = AppRunner.texts(list.getChildAt(0));
        assertEquals("90.0", first.get(1));
        assertEquals("Ordered", first.get(2));
    }

    @Test
    public void rechargeRecordsListedNewestFirst() {
        SIMDetailActivity detail = openSimDetail();
        detail.toolbar.findViewById(R.id.action_goto_recharge_record).performClick();
        SIMRechargeRecordActivity records = AppRunner.nextOf(SIMRechargeRecordActivity.class);
        final RecyclerView list = (RecyclerView) records.findViewById(R.id.rvRecord);
        assertTrue(AppRunner.waitFor(() -> list.getChildCount() == 2, 10000));
        // auto id 2 (failed, 10 days ago) above auto id 1 (the year's recharge)
        assertEquals("[30.0, Failed]", AppRunner.texts(list.getChildAt(0)).subList(1, 3).toString());
        assertEquals("[30.0, Succeeded]", AppRunner.texts(list.getChildAt(1)).subList(1, 3).toString());
    }

    @Test
    public void balanceQueryAnsweredByTheDevicesReply() {
        // Login is still needed so the current user holds the device info passed to the screen.
        login();
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SIMFunctionActivity.class);
        intent.putExtra("trackerInfo", MyApp.getInstance().getCurrentUserInfo().getDeviceInfoByImei("100001"));
        final SIMFunctionActivity sim = AppRunner.launch(intent);

        // China Mobile (MNC 0): the balance query is "YE" to 10086
        sim.findViewById(R.id.tv_cxye).performClick();
        final AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(AppRunner.texts(confirm.getWindow().getDecorView()).contains("Send the SMS YE to 10086?"));
        confirm.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The reply comes back from the device through the server, so up to 30 s are allowed for a
        // new dialog to replace the confirmation.
        assertTrue(AppRunner.waitFor(() -> ShadowDialog.getLatestDialog() != confirm, 30000));
        Dialog reply = ShadowDialog.getLatestDialog();
        assertEquals("1064800000001: balance 12.50 yuan", AppRunner.texts(reply.getWindow().getDecorView()).get(0));

        // the owner may change the receiving number (FE38) and the query texts (FE35 = balance)
        assertTrue(AppRunner.waitFor(() -> sim.findViewById(R.id.tv_define).getVisibility() == View.VISIBLE, 10000));
        sim.findViewById(R.id.tv_define_no).performClick();
        UpdateActivity number = AppRunner.nextOf(UpdateActivity.class);
        ((LabelEditText) number.findViewById(R.id.et_field)).setContentText("10650001");
        number.findViewById(R.id.tv_finish).performClick();
        assertTrue(AppRunner.waitFor(number::isFinishing, 10000));
        // The edit screen's result is handed back to the function screen by hand, as if it had
        // returned from startActivityForResult.
        shadowOf(sim).receiveResult(number.getIntent(), shadowOf(number).getResultCode(), shadowOf(number).getResultIntent());
        // The first tap opens the query-text fields. A tap with an empty text saves nothing and
        // leaves the fields shown. Only the tap with "CXYE" saves.
        sim.findViewById(R.id.tv_define).performClick();
        LabelEditText ye = sim.findViewById(R.id.let_ye);
        ye.setContentText("");
        sim.findViewById(R.id.tv_define).performClick();
        assertTrue("an empty text is not saved", ye.isShown());
        ye.setContentText("CXYE");
        // The toasts are cleared so the wait below can only pass on a new "Succeeded" toast.
        ShadowToast.reset();
        sim.findViewById(R.id.tv_define).performClick();
        assertTrue(AppRunner.waitFor(() -> "Succeeded".equals(ShadowToast.getTextOfLatestToast()), 10000));
        // Both values are stored hex-encoded, two digits per character: the four characters of the
        // balance text give eight digits, and the eight of the number give sixteen.
        assertEquals("43585945", PlatformServer.state().device("100001").eep.get("FE35"));
        assertEquals("3130363530303031", PlatformServer.state().device("100001").eep.get("FE38"));
    }

    /** A user the device is shared with may send the queries, not change the owner's texts or number. */
    @Test
    public void sharedUserCannotChangeTheQueryTexts() {
        // Bob's account has the car purifier shared with him, not owned.
        AppRunner.loginAs("13800000002", "abcdef");
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SIMFunctionActivity.class);
        intent.putExtra("trackerInfo", MyApp.getInstance().getCurrentUserInfo().getDeviceInfoByImei("100001"));
        SIMFunctionActivity sim = AppRunner.launch(intent);
        // Settling lets the screen finish loading before the visibility checks; isShown is false
        // for a view that is gone, invisible or inside a hidden parent.
        AppRunner.settle();
        assertTrue(sim.findViewById(R.id.tv_cxye).isShown());
        for (int id : new int[]{R.id.tv_define, R.id.tv_default, R.id.tv_define_no}) {
            assertFalse(sim.findViewById(id).isShown());
        }
    }

    /** For a device without an ICCID the menu's SIM card opens the SIM queries. */
    @Test
    public void menuOpensSimQueriesForADeviceWithoutIccid() {
        // An empty ICCID is what sends the menu's SIM entry to the query screen instead of the
        // card detail.
        PlatformServer.state().device("100001").iccid = "";
        login().findViewById(R.id.rel_check_sim).performClick();
        assertNotNull(AppRunner.nextOf(SIMFunctionActivity.class));
    }

    @Test
    public void deviceMessagesListedAndOneOpened() {
        login();
        // the unread message came as a notification, and the server was told it was seen
        final NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The unread message is notification id 2; its content intent is later launched as is.
        assertTrue(AppRunner.waitFor(() -> shadowOf(nm).getNotification(2) != null, 10000));
        Intent open = shadowOf(shadowOf(nm).getNotification(2).contentIntent).getSavedIntent();
        // The wait is for the second notice to be marked read; after it, every notice on the
        // server must be read.
        AppRunner.waitFor(() -> PlatformServer.state().notifications.get(1).read, 10000);
        for (PlatformState.Notice n : PlatformServer.state().notifications) assertTrue(n.read);
        SMSContentActivity content = AppRunner.launch(open);
        assertTrue(texts(content), texts(content).contains("Data left 512 MB"));

        Intent intent = new Intent(RuntimeEnvironment.getApplication(), SIMFunctionActivity.class);
        intent.putExtra("trackerInfo", MyApp.getInstance().getCurrentUserInfo().getDeviceInfoByImei("100001"));
        SIMFunctionActivity sim = AppRunner.launch(intent);
        sim.toolbar.findViewById(R.id.action_sms).performClick();
        CheckSMSActivity messages = AppRunner.nextOf(CheckSMSActivity.class);
        final ListView list = (ListView) messages.findViewById(R.id.lv_sms);
        // Both device messages are listed, the data message first, and the balance text must also
        // appear among the screen's drawn texts.
        assertTrue(AppRunner.waitFor(() -> list.getCount() == 2, 10000));
        assertEquals("Data left 512 MB", ((NotificationRecord) list.getItemAtPosition(0)).getText());
        assertEquals("Balance 12.50 yuan", ((NotificationRecord) list.getItemAtPosition(1)).getText());
        assertTrue(texts(messages).contains("Balance 12.50 yuan"));
    }
}
