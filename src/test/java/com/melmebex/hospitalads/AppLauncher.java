/*
 * Drives the real app under Robolectric as a launcher would and prints each change on the home
 * screen to standard output. `launch` sets up `HomeActivity`, runs the looper for three seconds,
 * and can walk the settings form when `-Dgateway` is given. It then watches for the number of
 * seconds in `-Dseconds`. `run` is the one watcher and is called from both phases. The fields let
 * `run` print only what is new between calls: the clock text, the toast and log counts, the last
 * dialog, the last permission request and the next service start id.
 */
package com.melmebex.hospitalads;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.app.Service;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.os.Looper;
import android.util.Log;
import android.widget.EditText;
import android.widget.TextView;

import com.melmebex.hospitalads.home.HomeActivity;
import com.melmebex.hospitalads.setting.SettingActivity;

import java.time.Duration;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowMediaPlayer;
import org.robolectric.shadows.ShadowToast;

/**
 * Starts the app in its host as the launcher does (HospitalAdsAPP, then HomeActivity), runs the main
 * looper for -Dseconds and prints what the screen shows as it changes. With -Dgateway (and
 * -Dhospital, -Ddevice, -Dcorp) it first taps the clock, fills the settings form, confirms and
 * confirms the dialog. Permission prompts are answered as a user who allows them. Not a test.
 */
@RunWith(RobolectricTestRunner.class)
public class AppLauncher {
    /**
     * Starts empty, so the first non-empty clock text is always printed.
     */
    private String clock = "";
    /**
     * Count of toasts already printed, compared against Robolectric's running total of shown
     * toasts.
     */
    private int toasts;
    /**
     * Index of the next `HomeSwitch` log item to print, since `ShadowLog` keeps every item from
     * earlier steps.
     */
    private int logs;
    /**
     * Last dialog printed; the settings phase also polls it to learn that confirming opened a
     * dialog.
     */
    private Dialog dialog;
    /**
     * Compared by identity, so one permission request is answered only once even though the shadow
     * keeps returning it.
     */
    private ShadowActivity.PermissionsRequest answered;
    /**
     * Incremented before each use, so the first started service gets start id 1.
     */
    private int startId;

    @Test
    public void launch() throws Exception {
        // Code that checks the external storage state sees it as mounted, as on a device with
        // storage.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        // Every media source reports a 10,000 ms duration and no preparation delay, so players
        // prepare at once instead of failing on unknown media.
        ShadowMediaPlayer.setMediaInfoProvider(source -> new ShadowMediaPlayer.MediaInfo(10_000, 0));
        // Falls back to 30 when the property is absent or is not a number.
        long seconds = Long.getLong("seconds", 30);
        say("start HospitalAdsAPP, then HomeActivity; external storage " + Environment.getExternalStorageDirectory());
        // `setup` takes the activity through create, start, resume and visible, as a launch does.
        ActivityController<HomeActivity> home = Robolectric.buildActivity(HomeActivity.class).setup();
        run(home.get(), 3_000);
        String gateway = System.getProperty("gateway");
        if (gateway != null) {
            say("tap the clock");
            home.get().findViewById(R.id.home_time).performClick();
            // The intent the clock tap produced; the settings activity is built from it so it gets
            // the same extras.
            Intent intent = shadowOf(home.get()).getNextStartedActivity();
            // Home is paused and stopped before settings start, in the order Android uses when one
            // activity covers another.
            home.pause().stop();
            ActivityController<SettingActivity> setting = Robolectric.buildActivity(SettingActivity.class, intent).setup();
            type(setting.get(), R.id.setting_input_hospital_no, System.getProperty("hospital", ""));
            type(setting.get(), R.id.setting_input_device_no, System.getProperty("device", ""));
            type(setting.get(), R.id.setting_input_corp_no, System.getProperty("corp", ""));
            type(setting.get(), R.id.setting_input_gateway_url, gateway);
            say("tap confirm");
            setting.get().findViewById(R.id.setting_confirm).performClick();
            // Polls in 100 ms steps for at most 300 steps, which is 30 seconds, and stops as soon
            // as `run` records a dialog.
            for (int i = 0; i < 300 && dialog == null; i++) {
                run(setting.get(), 100);
            }
            // `isShown` also needs every parent to be visible, so a dialog that hides its confirm
            // button is left open.
            if (dialog != null && dialog.findViewById(R.id.dialog_confirm).isShown()) {
                say("tap the dialog's confirm");
                dialog.findViewById(R.id.dialog_confirm).performClick();
                // The activity that settings started is handed to the existing home as a new
                // intent instead of building a second home.
                home.newIntent(shadowOf(setting.get()).getNextStartedActivity());
                setting.pause();
                // Restart, start and resume is the path a stopped activity takes when it comes
                // back to the front.
                home.restart().start().resume();
                // Settings is stopped and destroyed only after home has resumed, matching how the
                // finishing activity is torn down.
                setting.stop().destroy();
            }
        }
        // Main watching period; for example the default of 30 seconds gives 300 steps of `run`.
        run(home.get(), seconds * 1000);
        say("end");
    }

    /**
     * Logs the resource entry name of the field, so the printed line names the input rather than a
     * number.
     */
    private void type(Activity activity, int id, String text) {
        say("type \"" + text + "\" into " + activity.getResources().getResourceEntryName(id));
        ((EditText) activity.findViewById(id)).setText(text);
    }

    /** Runs the main looper in step with real time, printing each change on the screen. */
    private void run(Activity activity, long millis) throws Exception {
        // Works in 100 ms steps, so a duration that is not a multiple of 100 rounds up; 150 gives
        // two steps.
        for (long t = 0; t < millis; t += 100) {
            // Advances the looper's clock by 100 ms and then sleeps 100 ms of real time, so
            // background threads keep pace with the simulated clock.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Thread.sleep(100);
            // Settings has no `home_time` view, so the lookup can be null there.
            TextView time = activity.findViewById(R.id.home_time);
            if (time != null && !clock.contentEquals(time.getText())) {
                clock = time.getText().toString();
                say("clock " + clock);
            }
            // Prints the latest toast text for each toast not yet seen, so two toasts in one step
            // both print the newer text.
            for (; toasts < ShadowToast.shownToastCount(); toasts++) {
                say("toast " + ShadowToast.getTextOfLatestToast());
            }
            List<ShadowLog.LogItem> items = ShadowLog.getLogsForTag("HomeSwitch");
            for (; logs < items.size(); logs++) {
                say("HomeSwitch " + items.get(logs).msg);
            }
            // Only a new dialog that is still showing is reported; its text comes from
            // `dialog_msg`, or failing that from the `AlertDialog` message.
            Dialog latest = ShadowDialog.getLatestDialog();
            if (latest != null && latest != dialog && latest.isShowing()) {
                dialog = latest;
                TextView msg = dialog.findViewById(R.id.dialog_msg);
                say("dialog " + (msg != null ? msg.getText() : shadowOf((android.app.AlertDialog) dialog).getMessage()));
            }
            // Robolectric only records started services, so each recorded intent is turned into a
            // real service that is created and given a start command; one is taken per step.
            Intent service = shadowOf(activity.getApplication()).getNextStartedService();
            if (service != null) {
                say("start service " + service.getComponent().getShortClassName());
                Robolectric.buildService(Class.forName(service.getComponent().getClassName()).asSubclass(Service.class), service).create().startCommand(0, ++startId);
            }
            // The prompt is answered as a user who allows everything: the app is granted the
            // permissions and the activity gets a result of all granted.
            ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
            if (request != null && request != answered) {
                answered = request;
                String[] asked = request.requestedPermissions;
                say("permission prompt " + String.join(",", asked) + ": allow");
                shadowOf(activity.getApplication()).grantPermissions(asked);
                int[] granted = new int[asked.length];
                java.util.Arrays.fill(granted, PackageManager.PERMISSION_GRANTED);
                activity.onRequestPermissionsResult(request.requestCode, asked, granted);
            }
        }
    }

    private static void say(String line) {
        // Time is the simulated uptime in seconds to one decimal, padded to width 7; 12,345 ms
        // prints as "   12.3s". The line also goes to `ShadowLog` under the `AppLauncher` tag.
        System.out.printf("[screen] %7.1fs %s%n", android.os.SystemClock.uptimeMillis() / 1000.0, line);
        Log.i("AppLauncher", line);
    }
}
