/*
 * Robolectric tests for the app's standalone helpers, each driven directly with its assertions
 * against the results. The helpers covered are date formatting, the asynchronous preference store,
 * the event bus, connectivity checks, the file walker, video measuring, logging, `AppConfig` and
 * the notice dialog. Tests that involve background threads wait through `TestSupport`, either with
 * real sleeps or by idling the looper until a condition holds.
 */
package com.melmebex.hospitalads.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.view.View;

import com.melmebex.hospitalads.BuildConfig;
import com.melmebex.hospitalads.R;
import com.melmebex.hospitalads.TestSupport;
import com.melmebex.hospitalads.common.app.HospitalAdsAPP;
import com.melmebex.hospitalads.common.dialog.NoticeDialog;
import com.melmebex.hospitalads.common.model.bus.RxBus;
import com.melmebex.hospitalads.common.util.AsyncPreferenceStore;
import com.melmebex.hospitalads.common.util.DateUtil;
import com.melmebex.hospitalads.common.util.FileWalker;
import com.melmebex.hospitalads.common.util.LogUtil;
import com.melmebex.hospitalads.common.util.PreferenceHelper;
import com.melmebex.hospitalads.common.util.SystemUtil;
import com.melmebex.hospitalads.common.widget.video.MeasureHelper;
import com.melmebex.hospitalads.home.HomeActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.GregorianCalendar;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowNetworkInfo;

@RunWith(RobolectricTestRunner.class)
public class LibraryCallsTest {
    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    /**
     * The application Robolectric created for this test, with the app's own class.
     */
    private final HospitalAdsAPP app = (HospitalAdsAPP) RuntimeEnvironment.getApplication();

    @Test
    public void sameDayAndRelativeDayTellAnotherYearApart() {
        long now = System.currentTimeMillis();
        // The current moment is the same day; the same date a year earlier is not.
        assertTrue(DateUtil.isSameDay(now));
        Calendar lastYear = Calendar.getInstance();
        lastYear.add(Calendar.YEAR, -1);
        assertFalse(DateUtil.isSameDay(lastYear.getTimeInMillis()));

        String thisWeek = DateUtil.formatDateTime(now);
        // A time in the current week is expected to come back as the date in the "(E) HH:mm"
        // pattern.
        assertEquals(DateUtil.formatDate(new java.util.Date(now), "(E) HH:mm"), DateUtil.formatRelativeDay(thisWeek));
        Calendar lastWeek = Calendar.getInstance();
        lastWeek.add(Calendar.WEEK_OF_YEAR, -1);
        // A time one week back is expected to gain a fixed prefix before the weekday.
        assertTrue(DateUtil.formatRelativeDay(DateUtil.formatDateTime(lastWeek.getTimeInMillis())).startsWith("上("));
        GregorianCalendar sameWeekLastYear = new GregorianCalendar();
        // Same week number and weekday, one week-year earlier. The text is expected back
        // unchanged, so the week alone does not make a date relative.
        sameWeekLastYear.setWeekDate(sameWeekLastYear.getWeekYear() - 1,
                sameWeekLastYear.get(Calendar.WEEK_OF_YEAR), sameWeekLastYear.get(Calendar.DAY_OF_WEEK));
        String old = DateUtil.formatDateTime(sameWeekLastYear.getTimeInMillis());
        assertEquals(old, DateUtil.formatRelativeDay(old));

        // text that does not parse gives 0 instead of a crash
        assertEquals(0, DateUtil.parseToMillis("soon", DateUtil.DATE_TIME_FORMAT));
        // The test expects 0 for this input as well.
        assertEquals(0, DateUtil.todayTimeToMillis("08:30"));
    }

    @Test
    public void aRemovedPreferenceStaysRemovedAfterTheQueuedWritesAreFlushed() {
        // Reset first, so writes still queued by earlier tests do not reach this one.
        AsyncPreferenceStore.getInstance(app).reset();
        PreferenceHelper helper = PreferenceHelper.getDefault(app);
        helper.putString("TIME", "first");
        helper.putString("TIME", "second");
        helper.remove("TIME");
        // Writes are queued and flushed later; 1.5 real seconds is the wait the test allows for
        // the flush.
        TestSupport.sleep(1500);
        assertNull(helper.getString("TIME", null));
        // `getAll` shows the keys as stored, with the `Default_SP_` prefix in front of the name
        // given to `putString`.
        assertFalse(helper.getAll().containsKey("Default_SP_TIME"));

        // a clear drops the queued writes too
        helper.putString("NAME", "queued");
        helper.clear();
        TestSupport.sleep(1500);
        assertFalse(helper.getAll().containsKey("Default_SP_NAME"));

        // after a reset the old store still answers and still flushes its queued writes
        helper.putString("NAME", "kept");
        // The helper keeps the store it was built with, so after the reset it still answers reads
        // and flushes its queued write, and a fresh `getDefault` then reads "kept".
        AsyncPreferenceStore.getInstance(app).reset();
        assertEquals("none", helper.getString("URL", "none"));
        TestSupport.sleep(1500);
        assertEquals("kept", PreferenceHelper.getDefault(app).getString("NAME", null));
    }

    @Test
    public void rxBusDeliversEachEventToTheSubscribersOfItsType() {
        List<String> received = new ArrayList<>();
        // Subscribes for `String` events only.
        RxBus.getInstance().subscribe(String.class, received::add);
        // the subscription is made on a computation thread
        TestSupport.sleep(300);
        // An `Integer` event is posted first and is expected not to reach a `String` subscriber.
        RxBus.getInstance().post(1);
        RxBus.getInstance().post("hello");
        // Waits until exactly one event has arrived; the check below confirms it is the string.
        assertTrue(TestSupport.idleUntil(() -> received.size() == 1));
        assertEquals("hello", received.get(0));
    }

    @Test
    public void wifiAndMobileCountOnlyWhenConnected() {
        ConnectivityManager manager = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Wi-Fi is present but disconnected while mobile is connected, so each check must look at
        // the connection state and not only at availability.
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_WIFI, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.DISCONNECTED, ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
        shadowOf(manager).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, ShadowNetworkInfo.newInstance(
                NetworkInfo.DetailedState.CONNECTED, ConnectivityManager.TYPE_MOBILE, 0, true, NetworkInfo.State.CONNECTED));
        assertFalse(SystemUtil.isWifiConnected());
        assertTrue(SystemUtil.isMobileConnected());
    }

    @Test
    public void fileWalkerYieldsEveryFileBelowTheFolder() throws Exception {
        File root = temp.newFolder("root");
        File sub = new File(root, "sub");
        sub.mkdirs();
        new File(root, "a.png").createNewFile();
        new File(sub, "b.mp4").createNewFile();
        Set<String> names = new HashSet<>();
        // The walk is consumed as a blocking iterable. Only file names are collected, and the
        // expected set shows the `sub` directory is not listed.
        for (File file : FileWalker.listFilesRecursively(root).blockingIterable()) {
            names.add(file.getName());
        }
        assertEquals(new HashSet<>(java.util.Arrays.asList("a.png", "b.mp4")), names);
    }

    @Test
    public void measureHelperFitsTheVideoInsideItsSpace() {
        MeasureHelper helper = new MeasureHelper(new View(app));
        // A 1920×1080 video in an exact 1000×1000 space keeps its ratio: 1000 × 1080 / 1920 =
        // 562.5, truncated to 562.
        helper.setVideoSize(1920, 1080);
        int side = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY);
        helper.measure(side, side);
        assertEquals(1000, helper.getMeasuredWidth());
        assertEquals(562, helper.getMeasuredHeight());

        int atMost = View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.AT_MOST);
        // Rotated by 90 under an AT_MOST limit, the test expects the same 1000×562.
        helper.setVideoRotation(90);
        helper.measure(atMost, atMost);
        assertEquals(1000, helper.getMeasuredWidth());
        assertEquals(562, helper.getMeasuredHeight());
    }

    @Test
    public void disabledLoggingPrintsNothing() {
        // Log is cleared first, so any message containing "hidden" would have to come from this
        // call.
        ShadowLog.clear();
        LogUtil.logString("LibraryCallsTest", "hidden");
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            assertFalse(item.msg, item.msg.contains("hidden"));
        }
    }

    @Test
    public void configKeepsItsValuesAcrossInstancesWithItsDefaults() {
        AppConfig config = new AppConfig(app);
        // A new config starts with the build's gateway URL and the home activity's path as
        // defaults.
        assertEquals(BuildConfig.BASE_URL, config.getGateWayUrl());
        assertEquals(HomeActivity.Path, config.getNativePath());
        config.setCorpNo("C2");
        config.setRegisterSuccess(true);
        // A second instance reads back what the first stored.
        AppConfig next = new AppConfig(app);
        assertEquals("C2", next.getCorpNo());
        assertTrue(next.isRegisterSuccess());
    }

    @Test
    public void errorNoticeShowsItsRowAndWaitsForResetOrCancel() {
        List<String> calls = new ArrayList<>();
        // Error mode with a listener that records which callback runs.
        NoticeDialog dialog = new NoticeDialog(Robolectric.buildActivity(android.app.Activity.class).setup().get())
                .setIconRes(R.mipmap.ic_error)
                .setMessageRes(R.string.notice_dialog_error)
                .setButtonMode(NoticeDialog.TYPE_ERROR)
                .setListener(new NoticeDialog.NoticeListener() {
                    @Override
                    public void onCancel(NoticeDialog d) {
                        calls.add("cancel");
                    }

                    @Override
                    public void onReset(NoticeDialog d) {
                        calls.add("reset");
                    }

                    @Override
                    public void onConfirm(NoticeDialog d) {
                        calls.add("confirm");
                    }
                });
        dialog.show();
        // Error mode shows the error row and hides the confirm button.
        assertEquals(View.VISIBLE, dialog.findViewById(R.id.dialog_error).getVisibility());
        assertEquals(View.GONE, dialog.findViewById(R.id.dialog_confirm).getVisibility());
        // After 31 seconds of looper time the error notice is expected to still be open.
        TestSupport.idle(31_000);
        assertTrue(dialog.isShowing());
        // Reset closes the dialog and is expected to call only `onReset`.
        dialog.findViewById(R.id.dialog_reset).performClick();
        assertFalse(dialog.isShowing());
        dialog.show();
        dialog.findViewById(R.id.dialog_cancel).performClick();
        assertFalse(dialog.isShowing());
        // Another 31 seconds after cancel, so any later callback would show up in the list; only
        // reset and cancel are expected, in that order.
        TestSupport.idle(31_000);
        assertEquals(java.util.Arrays.asList("reset", "cancel"), calls);
    }
}
