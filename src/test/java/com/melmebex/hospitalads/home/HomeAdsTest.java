/*
 * Drives HomeActivity under Robolectric against a TestSupport.Server whose bodies map the tests
 * fill per request path, and checks the ad table through ScreenAdItemBeanDao. The online tests
 * call startRegisteredOnline first, which has to run before the activity is built so that Rx timed
 * work already lands on the TestScheduler and the config already points at the server. settle then
 * polls the looper and fires due Rx actions until a condition holds. The playback tests go through
 * play, which turns the switch log into name@uptime entries that shownFor turns into display
 * times.
 */
package com.melmebex.hospitalads.home;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.pm.PackageManager;
import android.media.MediaMetadataRetriever;
import android.os.SystemClock;

import com.melmebex.hospitalads.R;
import com.melmebex.hospitalads.TestSupport;
import com.melmebex.hospitalads.common.app.HospitalAdsAPP;
import com.melmebex.hospitalads.common.model.http.ApiConfig;
import com.melmebex.hospitalads.common.model.http.entity.ScreenAdItemBean;
import com.melmebex.hospitalads.common.model.http.entity.ScreenAdItemBeanDao;
import com.melmebex.hospitalads.common.widget.HomeSwitch;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import io.reactivex.plugins.RxJavaPlugins;
import io.reactivex.schedulers.TestScheduler;

import org.junit.After;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HomeAdsTest {
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String LIST = "/" + ApiConfig.FIND_DOUBLE_SCREEN_AD_PATH;

    @Rule
    public TemporaryFolder temp = new TemporaryFolder();

    private final HospitalAdsAPP app = (HospitalAdsAPP) RuntimeEnvironment.getApplication();
    private final ScreenAdItemBeanDao dao = app.getAppComponent().getDaoSession().getScreenAdItemBeanDao();
    /**
     * Installed as the Rx computation scheduler in startRegisteredOnline, so timed work there runs
     * only when the test calls triggerActions or advanceTimeBy; the one-minute refetch is driven
     * this way.
     */
    private final TestScheduler computation = new TestScheduler();
    private TestSupport.Server gateway;
    private ActivityController<HomeActivity> controller;
    /** What would end the app on the device: errors that reach the main thread uncaught. */
    private final List<Throwable> crashes = new java.util.concurrent.CopyOnWriteArrayList<>();
    private HomeActivity home;

    /**
     * Destroys the activity before the server stops, so its requests don't fail against a closed
     * port. Resets the Rx plugins and the uncaught handler so the TestScheduler and the crash list
     * don't carry into the next test.
     */
    @After
    public void tearDown() {
        // Null when the test failed before building an activity; the same holds for gateway in
        // tests that never start one.
        if (controller != null) {
            controller.pause().stop().destroy();
        }
        if (gateway != null) {
            gateway.stop();
        }
        RxJavaPlugins.reset();
        Thread.currentThread().setUncaughtExceptionHandler(null);
    }

    /**
     * Takes name and show-time pairs, so an odd count throws at nameAndShowTime[i + 1]. For
     * example, list("keep.png", "3") gives one item
     * {"type":1,"url":"<base>advertise/keep.png","showTime":3} inside one adList entry. Names go
     * into the JSON unescaped.
     */
    private String list(String... nameAndShowTime) {
        StringBuilder items = new StringBuilder();
        for (int i = 0; i < nameAndShowTime.length; i += 2) {
            items.append(i == 0 ? "" : ",").append("{\"type\":1,\"url\":\"").append(gateway.url())
                    .append("advertise/").append(nameAndShowTime[i]).append("\",\"showTime\":")
                    .append(nameAndShowTime[i + 1]).append('}');
        }
        return "{\"resultCode\":\"0\",\"msg\":\"ok\",\"data\":{\"adList\":[{\"contentList\":[" + items + "]}]}}";
    }

    private String url(String name) {
        // The same string goes into rows, into list bodies and into dao.load, so rows and list
        // items match exactly. The bodies paths such as /advertise/change.png line up with it only
        // if gateway.url() ends in a slash.
        return gateway.url() + "advertise/" + name;
    }

    private int showTimeOf(String name) {
        // dao.load takes the URL as the row key; -1 stands for no row, since no real show time
        // used here is negative.
        ScreenAdItemBean row = dao.load(url(name));
        return row == null ? -1 : row.getShowTime();
    }

    private void startRegisteredOnline() throws Exception {
        gateway = new TestSupport.Server();
        // Set before setup() so the activity's Rx work is scheduled on the TestScheduler from its
        // first subscription.
        RxJavaPlugins.setComputationSchedulerHandler(scheduler -> computation);
        Thread.currentThread().setUncaughtExceptionHandler((thread, error) -> crashes.add(error));
        // Registered and pointing at the local server, so the activity takes the online path
        // instead of playing the configured folder.
        app.getConfig().setRegisterSuccess(true);
        app.getConfig().setGateWayUrl(gateway.url());
        // HomeActivity.Path is a fixed folder shared by all tests, not the temporary one, so files
        // left by an earlier test are deleted here.
        File downloads = new File(HomeActivity.Path);
        downloads.mkdirs();
        for (File file : downloads.listFiles()) {
            file.delete();
        }
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
    }

    private boolean settle(BooleanSupplier condition) {
        return TestSupport.idleUntil(() -> {
            // triggerActions runs only actions already due and never moves the TestScheduler
            // clock. Time passes only through advanceTimeBy, as in the one-minute checks.
            computation.triggerActions();
            return condition.getAsBoolean();
        });
    }

    @Test
    public void onlineHomeSyncsTheListDownloadsNewAdsThenPlaysTheDownloadFolder() throws Exception {
        startRegisteredOnline();
        // Against the stored rows inserted below, keep.png is unchanged, change.png changes from 9
        // to 4, new.png is new, and gone.png is no longer listed.
        gateway.bodies.put(LIST, list("keep.png", "3", "change.png", "4", "new.png", "6"));
        gateway.bodies.put("/advertise/change.png", "changed");
        gateway.bodies.put("/advertise/new.png", "new");
        dao.insert(new ScreenAdItemBean(1L, 1, url("keep.png"), 3));
        dao.insert(new ScreenAdItemBean(2L, 1, url("change.png"), 9));
        dao.insert(new ScreenAdItemBean(3L, 1, url("gone.png"), 5));
        File gone = new File(HomeActivity.Path, "gone.png");
        Files.write(gone.toPath(), new byte[]{1});

        TestSupport.idle(2100);
        // The test expects the activity to ask for storage permission, since none was granted yet,
        // before anything is downloaded.
        assertTrue(settle(() -> shadowOf(home).getLastRequestedPermission() != null));
        assertEquals(3, showTimeOf("keep.png"));
        assertEquals(4, showTimeOf("change.png"));
        assertEquals(6, showTimeOf("new.png"));
        assertEquals(-1, showTimeOf("gone.png"));
        // The row for gone.png is gone and so is its file, which was written only so that its
        // removal can be seen.
        assertTrue(settle(() -> !gone.exists()));
        // The request list is ordered, so the first entry must be the list fetch with the
        // hospitalCode query; the request line doubles as the failure message.
        assertTrue(gateway.requests.get(0), gateway.requests.get(0).startsWith("GET " + LIST + "?hospitalCode="));

        // the user allows storage: the changed and the new ad are downloaded, then the folder plays
        shadowOf(app).grantPermissions(WRITE);
        // Robolectric does not answer a permission request, so the result is delivered by hand
        // after granting it. Here the code is 0.
        home.onRequestPermissionsResult(0, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        File changed = new File(HomeActivity.Path, "change.png");
        // Either downloaded file appearing in the switch log shows that playback of the folder
        // began after the downloads.
        assertTrue(settle(() -> TestSupport.switchLog().contains(HomeActivity.Path + "/change.png")
                || TestSupport.switchLog().contains(HomeActivity.Path + "/new.png")));
        assertEquals("changed", new String(Files.readAllBytes(changed.toPath()), StandardCharsets.UTF_8));
        assertEquals("new", new String(Files.readAllBytes(new File(HomeActivity.Path, "new.png").toPath()), StandardCharsets.UTF_8));
        // keep.png kept its show time of 3, so it must not be fetched again.
        assertFalse(gateway.requests.toString().contains("keep.png"));
        assertTrue(crashes.toString(), crashes.isEmpty());

        // a minute later the list is fetched again and synced the same way
        gateway.bodies.put(LIST, list("keep.png", "3"));
        // Moves the TestScheduler clock one minute ahead, which is what fires the second list
        // fetch; the new body lists only keep.png.
        computation.advanceTimeBy(1, TimeUnit.MINUTES);
        assertTrue(settle(() -> showTimeOf("change.png") == -1 && showTimeOf("new.png") == -1 && !changed.exists()));
        assertEquals(3, showTimeOf("keep.png"));
    }

    @Test
    public void aFirstSyncWithNothingNewPlaysTheDownloadFolder() throws Exception {
        startRegisteredOnline();
        gateway.bodies.put(LIST, list("keep.png", "3"));
        dao.insert(new ScreenAdItemBean(1L, 1, url("keep.png"), 3));
        File keep = new File(HomeActivity.Path, "keep.png");
        Files.write(keep.toPath(), new byte[]{1});

        TestSupport.idle(2100);
        // With nothing new to fetch, the stored file plays without any permission request, as the
        // next assertion checks.
        assertTrue(settle(() -> TestSupport.switchLog().contains("switchImage: " + keep)));
        assertEquals(null, shadowOf(home).getLastRequestedPermission());

        // a minute later the server has no ads: the stored one goes with its file
        gateway.bodies.put(LIST, "{\"resultCode\":\"0\",\"msg\":\"ok\",\"data\":{\"adList\":[]}}");
        computation.advanceTimeBy(1, TimeUnit.MINUTES);
        // An empty adList removes every stored row together with its file.
        assertTrue(settle(() -> showTimeOf("keep.png") == -1 && !keep.exists()));
    }

    /** Plays the folder from the settings and notes when each file is shown, in looper time. */
    private List<String> play(File folder, int count) {
        // Set before the activity is built, so it reads this folder when it starts.
        app.getConfig().setNativePath(folder.getPath());
        controller = Robolectric.buildActivity(HomeActivity.class).setup();
        home = controller.get();
        // Clears earlier log output, so line n of the switch log corresponds to entry n of shown.
        ShadowLog.clear();
        ((HomeSwitch) home.findViewById(R.id.home_switch)).playOffline();
        List<String> shown = new ArrayList<>();
        // Polls at most 400 times 100 ms, which is 40 s of looper time, and stops early once count
        // files have shown. With a count of 0 it returns right after setup.
        for (int i = 0; i < 400 && shown.size() < count; i++) {
            TestSupport.idle(100);
            String[] lines = TestSupport.switchLog().split("\n");
            // Each new non-empty line is taken as one file switch. The entry keeps the file name
            // after the last slash and the uptime of this poll, which can be up to 100 ms after
            // the real switch.
            for (int n = shown.size(); n < lines.length && !lines[n].isEmpty(); n++) {
                shown.add(lines[n].substring(lines[n].lastIndexOf('/') + 1) + "@" + SystemClock.uptimeMillis());
            }
        }
        return shown;
    }

    private static long shownFor(List<String> shown, String name) {
        for (int i = 0; i + 1 < shown.size(); i++) {
            if (shown.get(i).startsWith(name + "@")) {
                // Time on screen is the gap to the next entry. For example, a.png@2300 followed by
                // b.mp4@4300 gives 2000. A name that appears only as the last entry is not
                // followed, so it throws below.
                return at(shown.get(i + 1)) - at(shown.get(i));
            }
        }
        throw new AssertionError(name + " not followed in " + shown);
    }

    private static long at(String entry) {
        return Long.parseLong(entry.substring(entry.indexOf('@') + 1));
    }

    private static void assertAbout(long expectedMillis, long actualMillis) {
        assertTrue("expected about " + expectedMillis + " ms, was " + actualMillis,
                Math.abs(actualMillis - expectedMillis) <= 400);
    }

    @Test
    public void playbackShowsEachFileForItsStoredShowTimeElseTenSecondsInALoop() throws Exception {
        File folder = temp.newFolder("ads");
        for (String name : new String[]{"a.png", "b.mp4", "notes.txt"}) {
            Files.write(new File(folder, name).toPath(), new byte[]{1});
        }
        // The row's host is not the server's, so the 2 s expected below means playback matches the
        // row to a.png by file name. notes.txt is expected to be skipped.
        dao.insert(new ScreenAdItemBean(1L, 1, "http://gateway/advertise/a.png", 2));

        List<String> shown = play(folder, 4);

        assertEquals(shown.toString(), 4, shown.size());
        assertAbout(2000, shownFor(shown, "a.png"));
        assertAbout(10_000, shownFor(shown, "b.mp4"));
        // With two playable files, the third entry must be the first file again, which shows that
        // playback loops.
        assertEquals(shown.get(0).split("@")[0], shown.get(2).split("@")[0]);
        assertTrue(TestSupport.switchLog().contains("switchVideo: " + folder + "/b.mp4"));
        assertFalse(shown.toString().contains("notes.txt"));
    }

    @Test
    public void withAnEmptyTableAVideoShowsForItsOwnLengthAndBadFoldersOrFilesGiveToasts() throws Exception {
        File folder = temp.newFolder("videos");
        for (String name : new String[]{"v1.mp4", "v2.mp4"}) {
            Files.write(new File(folder, name).toPath(), new byte[]{1});
        }
        // Only v1.mp4 gets a duration, 2500 ms. It is expected to show for about 3000 ms, which
        // the 400 ms slack would not allow for 2500. v2.mp4 has no duration and falls back to 10
        // s.
        ShadowMediaMetadataRetriever.addMetadata(new File(folder, "v1.mp4").getPath(),
                MediaMetadataRetriever.METADATA_KEY_DURATION, "2500");

        List<String> shown = play(folder, 3);
        assertAbout(3000, shownFor(shown, "v1.mp4"));
        assertAbout(10_000, shownFor(shown, "v2.mp4"));
        controller.pause().stop().destroy();

        // A folder that does not exist and an empty folder each end in their own toast; the
        // activity is destroyed between runs so that each play builds a fresh one.
        play(new File(folder, "missing"), 0);
        assertTrue(TestSupport.idleUntil(() -> "请点击左上角时间进行本地资源设置".equals(ShadowToast.getTextOfLatestToast())));
        controller.pause().stop().destroy();
        play(temp.newFolder("empty"), 0);
        assertTrue(TestSupport.idleUntil(() -> "目录下文件为空，请放入相应资源".equals(ShadowToast.getTextOfLatestToast())));

        ShadowToast.reset();
        // A path with no image or video extension gives the path error toast.
        home.handleUrl(folder + "/readme.txt");
        assertEquals("文件路径出错", ShadowToast.getTextOfLatestToast());
    }
}
