/*
 * Simulates the user opening a pushed notification after logging in, by delivering a
 * NOTIFICATION_OPENED broadcast through JPushInterface.deliver, then follows the activities the
 * app starts in response. One test checks that the message screen shows the title and text. The
 * other passes an extra with a GoUrl and checks that the shop then loads that URL with the user
 * query appended. Server state and app are reset before each test.
 */
package cc.obsavik.smartvehicle.jpush;

import android.webkit.WebView;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import cc.obsavik.smartvehicle.AppRunner;
import cc.obsavik.smartvehicle.R;
import cc.obsavik.smartvehicle.ui.ShopActivity;
import cn.jpush.android.api.JPushInterface;
import stubs.server.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** Push messages: the user opens a pushed notification. */
@RunWith(RobolectricTestRunner.class)
public class JpushMsgTest {
    private static final String OPENED = "cn.jpush.android.intent.NOTIFICATION_OPENED";

    @BeforeClass
    public static void startServer() throws Exception {
        PlatformServer.start();
    }

    @AfterClass
    public static void stopServer() {
        PlatformServer.stop();
    }

    @Before
    public void freshApp() throws Exception {
        AppRunner.resetApp();
        // Server data changed by an earlier test is restored to its start.
        PlatformServer.reset();
    }

    @Test
    public void openedPushShowsTheMessage() {
        AppRunner.loginAs("13800000001", "123456");
        // A null extra makes this a plain message with no link.
        JPushInterface.deliver(OPENED, "Filter offer", "New filters 20% off this week", null);
        JpushMsgActivity message = AppRunner.nextOf(JpushMsgActivity.class, 5000);
        String texts = AppRunner.texts(message.getWindow().getDecorView()).toString();
        // List.toString joins items with ", ", so this holds when the title and text are adjacent
        // shown texts in layout order.
        assertTrue(texts, texts.contains("Filter offer, New filters 20% off this week"));
    }

    @Test
    public void pushWithAShopLinkOpensTheShop() {
        AppRunner.loginAs("13800000001", "123456");
        JPushInterface.deliver(OPENED, "Filter offer", "New filters", "{\"GoUrl\":\"http://shop.example/promo.html\"}");
        assertNotNull(AppRunner.nextOf(JpushMsgActivity.class, 5000));
        // the shop's query (the user) is added to a link to the shop
        ShopActivity shop = AppRunner.nextOf(ShopActivity.class, 10000);
        // Expected: the GoUrl followed by "?user=" and the logged-in user's id.
        assertEquals("http://shop.example/promo.html?user=9F3A1C0000000001",
                shadowOf((WebView) shop.findViewById(R.id.wv_protocol)).getLastLoadedUrl());
    }
}
