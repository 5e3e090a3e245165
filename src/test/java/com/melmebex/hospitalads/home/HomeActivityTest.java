/*
 * Robolectric tests of `HomeActivity` start-up and its reactions to the clock view, time ticks and
 * connectivity. Each test builds the activity with `setup`, then drives the looper through
 * `TestSupport` and checks the views, started intents, toasts or `HomeSwitch` log lines.
 * Preconditions such as registration, the local folder path and being offline are stored in the
 * app's config before the activity is built.
 */
package com.melmebex.hospitalads.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.ConnectivityManager;
import android.text.format.DateFormat;
import android.widget.TextView;

import com.melmebex.hospitalads.R;
import com.melmebex.hospitalads.TestSupport;
import com.melmebex.hospitalads.common.app.HospitalAdsAPP;
import com.melmebex.hospitalads.common.service.HeartBeatService;
import com.melmebex.hospitalads.setting.SettingActivity;

import java.io.File;
import java.nio.file.Files;
import java.util.Calendar;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeActivityTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final HospitalAdsAPP app = (HospitalAdsAPP) RuntimeEnvironment.getApplication();

    /**
     * 24-hour hours and minutes, the same form the clock view is expected to show.
     */
    private static String now() {
        return DateFormat.format("HH:mm", Calendar.getInstance()).toString();
    }

    @Test
    public void startBuildsTheGraphShowsTheClockStartsTheHeartbeatAndAsksToRegister() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        // Setting up home is expected to have built the app's object graph, including the DAO.
        assertNotNull(app.getAppComponent().getDaoSession().getScreenAdItemBeanDao());
        assertEquals(now(), ((TextView) home.findViewById(R.id.home_time)).getText().toString());
        assertEquals(HeartBeatService.class.getName(),
                shadowOf(app).getNextStartedService().getComponent().getClassName());
        // No toast by 1.8 seconds of looper time, then the registration prompt by 2.1 seconds, so
        // the prompt is shown between the two.
        TestSupport.idle(1800);
        assertNull(ShadowToast.getLatestToast());
        TestSupport.idle(300);
        assertEquals("您尚未注册，点击左上角时间进行注册", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void eachTimeTickUpdatesTheClock() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TextView time = home.findViewById(R.id.home_time);
        // A placeholder, so the assertion can only pass if the tick rewrote the view.
        time.setText("--:--");

        app.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        // `idle(0)` only runs the tasks that are due, which delivers the broadcast to the
        // registered receiver.
        TestSupport.idle(0);

        assertEquals(now(), time.getText().toString());
    }

    @Test
    public void tappingTheClockOpensSettingsInNetworkModeOnlineAndLocalModeOffline() {
        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();

        home.findViewById(R.id.home_time).performClick();
        Intent online = shadowOf(home).getNextStartedActivity();
        assertEquals(SettingActivity.class.getName(), online.getComponent().getClassName());
        // `-1` is the default used when the extra is absent: 1 is expected online and 0 offline.
        assertEquals(1, online.getIntExtra("netFlag", -1));

        TestSupport.offline();
        home.findViewById(R.id.home_time).performClick();
        assertEquals(0, shadowOf(home).getNextStartedActivity().getIntExtra("netFlag", -1));
    }

    @Test
    public void registeredAndOfflineHomePlaysTheLocalFolderAgainOnAConnectivityChange() throws Exception {
        File folder = temp.newFolder("local");
        File image = new File(folder, "a.png");
        // A one-byte file named `a.png` is enough for the folder walk to find it.
        Files.write(image.toPath(), new byte[]{1});
        app.getConfig().setRegisterSuccess(true);
        app.getConfig().setNativePath(folder.getPath());
        // Registered, offline and pointed at the folder, home is expected to play local files.
        TestSupport.offline();

        HomeActivity home = Robolectric.buildActivity(HomeActivity.class).setup().get();
        TestSupport.idle(2100);
        assertTrue(TestSupport.idleUntil(() -> TestSupport.switchLog().contains("switchImage: " + image)));

        // Old log lines are cleared, so the check below only passes on a switch made after the
        // connectivity broadcast.
        ShadowLog.clear();
        app.sendBroadcast(new Intent(ConnectivityManager.CONNECTIVITY_ACTION));
        assertTrue(TestSupport.idleUntil(() -> TestSupport.switchLog().contains("switchImage: " + image)));
    }
}
