/*
 * Drives the online shop from the dashboard: logs in, opens Settings, taps the buy-online entry
 * and checks that ShopActivity's WebView loaded the server's shop URL with the user query added.
 * It then calls the page's WebViewClient directly. A shop link must be loaded with the shop root
 * as Referer. An Alipay payment link must be handled without changing the loaded page. Server and
 * app are reset before the test.
 */
package cc.obsavik.smartvehicle.ui;

import android.app.Activity;
import android.webkit.WebView;

import com.alipay.sdk.app.PayTask;

import org.junit.AfterClass;
import org.junit.Before;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowWebView;

import cc.obsavik.smartvehicle.AppRunner;
import cc.obsavik.smartvehicle.R;
import stubs.server.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/** The online shop from the menu. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class ShopTest {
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
        PlatformServer.reset();
    }

    @Test
    public void shopOpenedAtTheUsersShopUrl() {
        Activity dashboard = AppRunner.loginAs("13800000001", "123456");
        // Settings must be shown first so the buy-online entry can take the tap, since tap goes
        // through the window and whatever lies on top takes it.
        AppRunner.tapText(dashboard, "Settings");
        AppRunner.tap(dashboard.findViewById(R.id.tv_buy_online));
        ShopActivity shop = AppRunner.nextOf(ShopActivity.class, 10000);
        WebView page = (WebView) shop.findViewById(R.id.wv_protocol);
        ShadowWebView web = shadowOf(page);
        // E.g. the server's shop URL followed by "?user=9F3A1C0000000001".
        String shopUrl = PlatformServer.state().shopUrl + "?user=9F3A1C0000000001";
        assertEquals(shopUrl, web.getLastLoadedUrl());

        // a shop link is loaded with the shop as referer
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page, "http://shop.example/item/1.html"));
        assertEquals("http://shop.example/item/1.html", web.getLastLoadedUrl());
        // The Referer is the shop's root, not the full item page.
        assertEquals("http://shop.example/", web.getLastAdditionalHttpHeaders().get("Referer"));
        // an Alipay payment goes to Alipay, which answers unpaid: no page to return to
        PayTask.returnUrl = "";
        // The payment link is also handled by the client.
        assertTrue(web.getWebViewClient().shouldOverrideUrlLoading(page, "https://mclient.alipay.com/h5pay.htm?order=1"));
        AppRunner.settle(300, 1000);
        // After the payment settles, the item page is still the last loaded, so nothing was loaded
        // in its place.
        assertEquals("http://shop.example/item/1.html", web.getLastLoadedUrl());
    }
}
