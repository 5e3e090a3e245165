/*
 * Robolectric tests for the heartbeat service, the boot and date receivers, and the relaunch
 * service. The heartbeat test points the app at a local `TestSupport.Server` and checks the timing
 * and form body of its posts. It moves the looper clock with `runFor` and gives the HTTP thread
 * real time with sleeps or `idleUntil`. The other tests call receivers and services directly and
 * read the activity or service that was started.
 */
package com.melmebex.hospitalads.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Looper;

import com.melmebex.hospitalads.TestSupport;
import com.melmebex.hospitalads.common.app.HospitalAdsAPP;
import com.melmebex.hospitalads.common.receiver.BootBroadcastReceiver;
import com.melmebex.hospitalads.common.receiver.DateChangeReceiver;
import com.melmebex.hospitalads.common.service.HeartBeatService;
import com.melmebex.hospitalads.common.service.LaucherService;
import com.melmebex.hospitalads.home.HomeActivity;

import java.time.Duration;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

@RunWith(RobolectricTestRunner.class)
public class ServicesAndReceiversTest {
    private final HospitalAdsAPP app = (HospitalAdsAPP) RuntimeEnvironment.getApplication();

    /**
     * Moves only the looper clock; background work also needs real time, given by
     * `TestSupport.sleep` or `idleUntil`.
     */
    private static void runFor(Duration duration) {
        shadowOf(Looper.getMainLooper()).idleFor(duration);
    }

    @Test
    public void heartbeatPostsTheDeviceTenSecondsAfterStartThenEveryTenMinutesInOneChain() throws Exception {
        TestSupport.Server gateway = new TestSupport.Server();
        // A success envelope, so the service treats each heartbeat as accepted.
        gateway.bodies.put("/monitor/gateway.do", "{\"resultCode\":\"0\"}");
        AppConfig config = app.getConfig();
        config.setDeviceNo("D7");
        config.setCorpId("H1");
        config.setCorpNo("C2");
        config.setGateWayUrl(gateway.url());
        // the app's HTTP client is built as at start, with the stored gateway
        app.getAppComponent().getHttpService();

        ServiceController<HeartBeatService> service = Robolectric.buildService(HeartBeatService.class).create();
        // Two start commands, yet the counts below expect a single chain of heartbeats.
        service.startCommand(0, 1);
        service.startCommand(0, 2);
        // At 9.9 seconds, with 300 ms of real time for any request to arrive, nothing has been
        // posted yet.
        runFor(Duration.ofMillis(9_900));
        TestSupport.sleep(300);
        assertTrue(gateway.requests.isEmpty());
        // Crossing the ten-second mark triggers the first heartbeat.
        runFor(Duration.ofMillis(200));
        assertTrue(TestSupport.idleUntil(() -> gateway.requests.size() == 1));
        String beat = gateway.requests.get(0);
        // The form body is expected to start with the method and device number, in this order.
        assertTrue(beat, beat.startsWith("POST /monitor/gateway.do method=heart&deviceNo=D7&deviceIp="));
        // The MAC's colons appear URL-encoded as `%3A`.
        assertTrue(beat, beat.contains("&deviceMac=" + config.getMacAddress().replace(":", "%3A") + "&"));
        assertTrue(beat, beat.contains("&hospCode=C2&hospitalId=H1&"));

        // Ten minutes later a second post is expected; the count still being 2 after a further 300
        // ms shows the second start command did not add a chain.
        runFor(Duration.ofMinutes(10));
        assertTrue(TestSupport.idleUntil(() -> gateway.requests.size() == 2));
        TestSupport.sleep(300);
        assertEquals(2, gateway.requests.size());
        // After destroy, another ten minutes passes with no new post, so destroying the service
        // ends the chain.
        service.destroy();
        runFor(Duration.ofMinutes(10));
        TestSupport.sleep(300);
        assertEquals(2, gateway.requests.size());
        gateway.stop();
    }

    @Test
    public void bootStartsTheLauncherActivity() {
        // A boot broadcast is expected to start the home activity.
        new BootBroadcastReceiver().onReceive(app, new Intent(Intent.ACTION_BOOT_COMPLETED));
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void relaunchStartsTheServiceAndStoppingItStartsTheLauncherActivityAgain() throws Exception {
        LaucherService.startRelaunch(app);
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(LaucherService.class.getName(), started.getComponent().getClassName());

        // The service is started and destroyed at once; destroying it is what is expected to start
        // home.
        Robolectric.buildService(LaucherService.class, started).create().startCommand(0, 1).destroy();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());

        // recreated by the system in a new process, where startRelaunch never ran
        java.lang.reflect.Field appContext = LaucherService.class.getDeclaredField("appContext");
        appContext.setAccessible(true);
        appContext.set(null, null);
        Robolectric.buildService(LaucherService.class).create().startCommand(0, 2).destroy();
        assertEquals(HomeActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void dateChangeReadsItsFlagAndTheTimeRangeIncludesBothEnds() throws Exception {
        DateChangeReceiver receiver = new DateChangeReceiver();
        // The receiver is driven once with a date-change broadcast before the range checks.
        receiver.onReceive(app, new Intent(Intent.ACTION_DATE_CHANGED));

        // Both ends count as in range, checked to the minute: 08:00 and 18:00 are in, while 07:59
        // and 18:01 are out.
        assertTrue(receiver.isInTimeRange("08:00", "08:00", "18:00"));
        assertTrue(receiver.isInTimeRange("18:00", "08:00", "18:00"));
        assertTrue(receiver.isInTimeRange("12:30", "08:00", "18:00"));
        assertFalse(receiver.isInTimeRange("07:59", "08:00", "18:00"));
        assertFalse(receiver.isInTimeRange("18:01", "08:00", "18:00"));
    }
}
