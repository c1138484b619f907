/*
 * Exercises the SDK core under Robolectric. A local platform server, started once for the class,
 * answers real REST logins, and the other tests cover JSON envelope parsing, shared-preference
 * reads, direction text, Retrofit error delivery and locale-driven date formats. The login helper
 * is the path every network test takes: it prepares RemoteInfo and the static HTTPRemote.context,
 * issues RestfulWCFServiceUser.login, then pumps AppRunner.settle until a callback has recorded a
 * reply.
 */
package com.bratara.meisdk;

import android.content.Context;

import com.bratara.meisdk.api.RestfulWCFServiceUser;
import com.bratara.meisdk.api.http.HTTPRemote;
import com.bratara.meisdk.api.http.RemoteInfo;
import com.bratara.meisdk.common.DateTools;
import com.bratara.meisdk.common.JsonTools;
import com.bratara.meisdk.common.UnitTools;
import com.bratara.meisdk.model.ResultInfo;
import com.bratara.meisdk.model.UserInfo;
import com.bratara.meisdk.retrofit_api.ApiErrorModel;
import com.bratara.meisdk.retrofit_api.ApiException;
import com.bratara.meisdk.retrofit_api.ApiResponse;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

import cc.obsavik.smartvehicle.AppRunner;
import stubs.server.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

/** The SDK core on its own: a REST call through HTTPRemote to the platform, and the rules it rests on. */
@RunWith(RobolectricTestRunner.class)
public class SdkCoreTest {
    /**
     * The platform server runs for the whole class, so it is up before the first request and shut
     * down only after the last test.
     */
    @BeforeClass
    public static void startPlatform() throws Exception {
        PlatformServer.start();
    }

    @AfterClass
    public static void stopPlatform() {
        PlatformServer.stop();
    }

    /**
     * Each callback adds one entry: the JSON body on success or null on failure. A reply list of
     * size one with a null entry therefore means the request failed.
     */
    private List<String> login(String account, String password) {
        Context context = RuntimeEnvironment.getApplication();
        RemoteInfo.initHost(context);
        // HTTPRemote.context is a static field, so the Context set here stays in place for later
        // tests in this class.
        HTTPRemote.context = context;
        final List<String> replies = new ArrayList<>();
        new RestfulWCFServiceUser().login(account, password, "token", "", "0",
                new HTTPRemote.CallbackListener() {
                    @Override
                    public void callBackSucceed(String json) {
                        replies.add(json);
                    }

                    @Override
                    public void callBackFailed() {
                        replies.add(null);
                    }
                });
        // The loop waits at most 50 rounds of AppRunner.settle(100, 200) and stops at the first
        // reply. If no reply arrives, the list comes back empty and a caller's get(0) throws.
        for (int i = 0; i < 50 && replies.isEmpty(); i++) {
            AppRunner.settle(100, 200);
        }
        return replies;
    }

    @Test
    public void loginAnswersTheAccountOnlyForTheRightPassword() {
        List<String> replies = login("13800000001", "123456");
        assertEquals(1, replies.size());
        ResultInfo<UserInfo> result = JsonTools.parseResultInfo(replies.get(0), UserInfo.class);
        assertTrue(result.getState());
        assertEquals("13800000001", result.getValue().getUserAccount());

        // A wrong password still yields a parseable envelope, with state false and no account
        // value.
        ResultInfo<UserInfo> refused = JsonTools.parseResultInfo(
                login("13800000001", "wrong").get(0), UserInfo.class);
        assertFalse(refused.getState());
        assertNull(refused.getValue());
    }

    @Test
    public void restServiceReadsTheSettingsTheAppSaved() {
        Context context = RuntimeEnvironment.getApplication();
        HTTPRemote.context = context;
        // The value is written to the "SP" file with commit(), which writes before returning, and
        // is then read back through the service using the same key.
        context.getSharedPreferences("SP", Context.MODE_PRIVATE).edit().putString("mei_port", "20187").commit();
        assertEquals("20187", new RestfulWCFServiceUser().getStringSharedWithDefault("mei_port", ""));
    }

    @Test
    public void aHeadingBetweenNorthAndEastIsNamedNortheast() {
        UnitTools.init(RuntimeEnvironment.getApplication());
        // A heading of 45 degrees falls halfway between north (0) and east (90).
        assertEquals("Direction:Northeast", UnitTools.getDescWithUnit(UnitTools.UNITTYPE_DIRECTION, 45));
    }

    /** A failed request reaches the caller's failure, with the server's code where it gave one. */
    @Test
    public void retrofitFailuresReachTheCaller() {
        final List<Integer> failures = new ArrayList<>();
        ApiResponse<String> response = new ApiResponse<String>(RuntimeEnvironment.getApplication()) {
            @Override
            public void success(String data) {
            }

            @Override
            public void failure(int stateCode, ApiErrorModel apiErrorModel) {
                failures.add(stateCode);
            }
        };
        // The ApiException carries code 3, which has to arrive unchanged as stateCode. The
        // IOException has no server code, so only its arrival is counted and its code is not
        // checked.
        response.onError(new ApiException(3, "refused"));
        response.onError(new IOException("no network"));
        assertEquals(2, failures.size());
        assertEquals(3, (int) failures.get(0));
    }

    @Test
    public void envelopeParsingKeepsStateAndToleratesMissingValues() {
        // An envelope without a value keeps its state and message with a null value. Text that is
        // not JSON gives state false instead of throwing. The list parser returns an empty list,
        // not null, when the value is missing.
        ResultInfo<String> noValue = JsonTools.parseResultInfo("{\"state\":true,\"message\":\"m\"}", String.class);
        assertTrue(noValue.getState());
        assertEquals("m", noValue.getMessage());
        assertNull(noValue.getValue());
        assertFalse(JsonTools.parseResultInfo("not json", String.class).getState());
        assertTrue(JsonTools.parseResultInfoList("{\"state\":true}", String.class).getValue().isEmpty());
    }

    @Test
    public void datesFollowTheLanguage() {
        // With the zone set to UTC, Date(0) is midnight on 1 January 1970. Under the US locale the
        // date type gives "Jan 01,1970", under the China locale the numeric forms apply, and the
        // unknown type 99 gives an empty string. The locale is set back to US at the end.
        TimeZone.setDefault(TimeZone.getTimeZone("UTC"));
        Date date = new Date(0);
        Locale.setDefault(Locale.US);
        assertEquals("Jan 01,1970", DateTools.date2String(date, DateTools.TYPE_DATE));
        Locale.setDefault(Locale.CHINA);
        assertEquals("1970-01-01 00:00:00", DateTools.date2String(date, DateTools.TYPE_DATETIME));
        assertEquals("19700101", DateTools.date2String(date, DateTools.TYPE_DAY_STAMP));
        assertEquals("", DateTools.date2String(date, 99));
        Locale.setDefault(Locale.US);
    }
}
