/*
 * Drives SettingActivity under Robolectric in both of its forms, which the netFlag extra selects:
 * 1 for the gateway form and 0 for the local folder form. The gateway tests answer the sign-up
 * path from a TestSupport.Server and read the result from the NoticeDialog. The local tests
 * deliver permission results by hand. Every tap first idles 600 ms, so the activity's fast-click
 * guard does not swallow it, and a test that needs a swallowed click calls performClick directly.
 */
package com.melmebex.hospitalads.setting;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.os.Environment;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.melmebex.hospitalads.R;
import com.melmebex.hospitalads.TestSupport;
import com.melmebex.hospitalads.common.AppConfig;
import com.melmebex.hospitalads.common.app.HospitalAdsAPP;
import com.melmebex.hospitalads.common.dialog.NoticeDialog;
import com.melmebex.hospitalads.common.model.http.ApiConfig;
import com.melmebex.hospitalads.home.HomeActivity;

import java.io.File;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class SettingActivityTest {
    private static final String WRITE = "android.permission.WRITE_EXTERNAL_STORAGE";
    private static final String SIGN_UP = "/" + ApiConfig.SIGN_UP_DEVICE_PATH;

    private final HospitalAdsAPP app = (HospitalAdsAPP) RuntimeEnvironment.getApplication();
    private TestSupport.Server gateway;
    private SettingActivity setting;

    @Before
    public void setUp() throws Exception {
        gateway = new TestSupport.Server();
        // Mounted storage lets the local tests create and use the folder under the external
        // storage directory.
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
    }

    @After
    public void tearDown() {
        gateway.stop();
    }

    private void open(int netFlag) {
        Intent intent = new Intent(app, SettingActivity.class).putExtra("netFlag", netFlag);
        setting = Robolectric.buildActivity(SettingActivity.class, intent).setup().get();
    }

    private void type(int id, String text) {
        ((EditText) setting.findViewById(id)).setText(text);
    }

    /** A tap after the fast-click interval. */
    private void tap(int id) {
        // 600 ms is assumed to be past the guard's interval, and the fast-tap test shows that a
        // click without this wait is ignored.
        TestSupport.idle(600);
        setting.findViewById(id).performClick();
    }

    private void fillNetForm(String gatewayUrl) {
        type(R.id.setting_input_hospital_no, "H1");
        type(R.id.setting_input_device_no, "D7");
        type(R.id.setting_input_corp_no, "C2");
        type(R.id.setting_input_gateway_url, gatewayUrl);
    }

    private String dialogMessage() {
        // Registration answers asynchronously, so this waits until the latest dialog is a
        // NoticeDialog before reading its message.
        TestSupport.idleUntil(() -> ShadowDialog.getLatestDialog() instanceof NoticeDialog);
        return ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.dialog_msg)).getText().toString();
    }

    @Test
    public void networkModeAsksForEachNumberThenStoresTheValuesAndRegistersTheDevice() {
        gateway.bodies.put(SIGN_UP, "{\"resultCode\":\"0\",\"msg\":\"ok\",\"data\":{}}");
        open(1);
        assertEquals(View.VISIBLE, setting.findViewById(R.id.setting_net).getVisibility());
        assertEquals(View.GONE, setting.findViewById(R.id.setting_no_net).getVisibility());

        // The empty fields are reported one at a time in a fixed order: hospital, then device,
        // then campus number.
        tap(R.id.setting_confirm);
        assertEquals("请输入医院编号", ShadowToast.getTextOfLatestToast());
        type(R.id.setting_input_hospital_no, "H1");
        tap(R.id.setting_confirm);
        assertEquals("请输入设备编号", ShadowToast.getTextOfLatestToast());
        type(R.id.setting_input_device_no, "D7");
        tap(R.id.setting_confirm);
        assertEquals("请输入院区编号", ShadowToast.getTextOfLatestToast());

        String hostAndPort = gateway.url().substring("http://".length(), gateway.url().length() - 1);
        fillNetForm(hostAndPort);
        tap(R.id.setting_confirm);

        assertEquals("设置成功", dialogMessage());
        AppConfig config = app.getConfig();
        assertEquals(gateway.url(), config.getGateWayUrl());
        // The hospital number is stored as corpId and the campus number as corpNo.
        assertEquals("H1", config.getCorpId());
        assertEquals("C2", config.getCorpNo());
        assertEquals("D7", config.getDeviceNo());
        assertTrue(config.isRegisterSuccess());
        String request = gateway.requests.get(0);
        // The device number is sent as both deviceName and deviceNo, and the device type appears
        // URL-encoded in UTF-8.
        assertTrue(request, request.startsWith("POST " + SIGN_UP + " managerId=H1&macAddress="));
        assertTrue(request, request.contains("&deviceName=D7&deviceNo=D7&deviceType=Android%E5%B9%BF%E5%91%8A%E5%B1%8F&appVersion=1.0.1"));

        // Confirming the success dialog starts HomeActivity and finishes the settings screen.
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_confirm).performClick();
        assertEquals(HomeActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing());
    }

    @Test
    public void aRefusedOrUnreachableGatewayGivesTheErrorDialog() {
        // A non-zero resultCode is a refusal and gives the same failure message as an unreachable
        // server.
        gateway.bodies.put(SIGN_UP, "{\"resultCode\":\"1\",\"msg\":\"refused\",\"data\":null}");
        open(1);
        fillNetForm(gateway.url());
        tap(R.id.setting_confirm);
        assertEquals("设置失败，请检查网关地址与网络", dialogMessage());
        assertFalse(app.getConfig().isRegisterSuccess());
        ShadowDialog.getLatestDialog().dismiss();

        gateway.stop();
        tap(R.id.setting_confirm);
        // The dismissed first dialog is still listed, so this waits for a second dialog before
        // reading the latest one.
        TestSupport.idleUntil(() -> ShadowDialog.getShownDialogs().size() == 2);
        assertEquals("设置失败，请检查网关地址与网络", dialogMessage());
        // The error part of the dialog is visible on network failure.
        assertEquals(View.VISIBLE, ShadowDialog.getLatestDialog().findViewById(R.id.dialog_error).getVisibility());
        assertFalse(app.getConfig().isRegisterSuccess());
    }

    @Test
    public void localModeMakesTheFolderOnceGrantedAndStoresIt() {
        open(0);
        assertEquals(View.VISIBLE, setting.findViewById(R.id.setting_no_net).getVisibility());
        tap(R.id.setting_make_file);
        // Requesting the permission also records a started activity, which the next line drains so
        // that the final checks see only the start of HomeActivity.
        assertEquals(WRITE, shadowOf(setting).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(setting).getNextStartedActivity();

        shadowOf(app).grantPermissions(WRITE);
        // SettingActivity uses request code 1 here.
        setting.onRequestPermissionsResult(1, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_GRANTED});
        String path = ((EditText) setting.findViewById(R.id.setting_file_path)).getText().toString();
        // The folder is made under external storage as melmebex/res/, and the field shows the path
        // with a trailing slash.
        assertEquals(Environment.getExternalStorageDirectory().getAbsolutePath() + "/melmebex/res/", path);
        assertTrue(new File(path).isDirectory());

        tap(R.id.setting_confirm);
        assertEquals("设置成功", dialogMessage());
        assertEquals(path, app.getConfig().getNativePath());
        // the success dialog confirms itself after 30 s and returns home
        TestSupport.idle(29_000);
        assertEquals(null, shadowOf(setting).getNextStartedActivity());
        TestSupport.idle(1_500);
        assertEquals(HomeActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void localModeRefusesAnEmptyPathOrAFileAndReportsRefusedPermission() throws Exception {
        open(0);
        tap(R.id.setting_confirm);
        assertEquals("请确认文件路径", ShadowToast.getTextOfLatestToast());
        // A regular file at the typed path cannot become the folder, which gives the creation
        // failure toast.
        File file = File.createTempFile("not", "folder");
        type(R.id.setting_file_path, file.getPath());
        tap(R.id.setting_confirm);
        assertEquals("创建目录失败，请重新创建", ShadowToast.getTextOfLatestToast());

        // A denial without a rationale gives the never-ask text; once the package manager says to
        // show a rationale, the plain denial text is given instead.
        setting.onRequestPermissionsResult(1, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.permission_write_neverask), ShadowToast.getTextOfLatestToast());

        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(WRITE, true);
        setting.onRequestPermissionsResult(1, new String[]{WRITE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals(app.getString(R.string.permission_write_denied), ShadowToast.getTextOfLatestToast());

        // With a rationale due, the tap shows an AlertDialog, and its negative button reports a
        // denial. idle(0) runs the tasks it posted.
        tap(R.id.setting_make_file);
        AlertDialog rationale = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.permission_write_rationale), shadowOf(rationale).getMessage());
        ShadowToast.reset();
        rationale.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
        TestSupport.idle(0);
        assertEquals(app.getString(R.string.permission_write_denied), ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void homeIconReturnsHomeCancelClosesAndAFastSecondTapIsIgnored() throws Exception {
        open(1);
        tap(R.id.setting_confirm);
        // A second click straight after the tapped one is ignored, so only one toast is shown.
        setting.findViewById(R.id.setting_confirm).performClick();
        assertEquals(1, ShadowToast.shownToastCount());

        tap(R.id.home);
        assertEquals(HomeActivity.class.getName(), shadowOf(setting).getNextStartedActivity().getComponent().getClassName());
        assertTrue(setting.isFinishing());
        // the home screen below is reused, not started a second time
        assertEquals(ActivityInfo.LAUNCH_SINGLE_TASK,
                app.getPackageManager().getActivityInfo(new ComponentName(app, HomeActivity.class), 0).launchMode);

        open(1);
        tap(R.id.setting_cancel);
        assertTrue(setting.isFinishing());
        // Cancel only finishes the screen and starts nothing.
        assertEquals(null, shadowOf(setting).getNextStartedActivity());
    }
}
