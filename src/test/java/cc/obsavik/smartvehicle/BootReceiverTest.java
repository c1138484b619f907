/*
 * Sends boot-completed broadcasts under Robolectric, with the stub platform server running for the
 * whole class, and reads the shadow AlarmManager. It checks that a repeating alarm appears only
 * when the saved boolean setting is true, and that its PendingIntent targets AlarmInfoService.
 */
package cc.obsavik.smartvehicle;

import android.app.AlarmManager;
import android.app.Application;
import android.content.Context;
import android.content.Intent;

import org.junit.AfterClass;
import org.junit.BeforeClass;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;

import com.bratara.meisdk.common.SettingTools;

import cc.obsavik.smartvehicle.service.AlarmInfoService;
import stubs.server.PlatformServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

/** At boot the alarm polling service is scheduled, every 12 s, unless the user turned it off. */
@RunWith(RobolectricTestRunner.class)
public class BootReceiverTest {
    @BeforeClass
    public static void startServer() throws Exception {
        PlatformServer.start();
    }

    @AfterClass
    public static void stopServer() {
        PlatformServer.stop();
    }

    @Test
    public void pollingStartsAtBootOnlyWithTheSettingOn() {
        Application app = RuntimeEnvironment.getApplication();
        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        SettingTools settings = new SettingTools(app);

        // The off case has to run first. The shadow AlarmManager keeps what was scheduled, so
        // after the on case an alarm would already exist and the null check could not pass.
        settings.setBooleanShared("received_message_20161122", false);
        // setPackage limits the broadcast to this app's own receivers.
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        AppRunner.settle(200, 1000);
        assertNull(alarms.getNextScheduledAlarm());

        settings.setBooleanShared("received_message_20161122", true);
        app.sendBroadcast(new Intent(Intent.ACTION_BOOT_COMPLETED).setPackage(app.getPackageName()));
        AppRunner.settle(200, 1000);
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
        assertEquals(12000, alarm.getIntervalMs());
        // The shadow PendingIntent returns the Intent it was built from, so the alarm's target
        // component and action can be checked.
        Intent polling = shadowOf(alarm.operation).getSavedIntent();
        assertEquals(AlarmInfoService.class.getName(), polling.getComponent().getClassName());
        assertEquals("action.SEND_ALARM", polling.getAction());
    }
}
