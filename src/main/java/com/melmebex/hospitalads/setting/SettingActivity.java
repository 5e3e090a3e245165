/*
 * Settings screen with two modes chosen by the netFlag extra. The network panel collects hospital,
 * device and corp numbers plus a gateway URL, and the local panel takes a folder path. Confirm
 * checks the visible panel and passes its values to SettingPresenter; in local mode it then shows
 * the success dialog itself. The make-folder button goes through StoragePermissionHelper, which
 * calls back into the permission methods here, and createFileDirectory fills the path field. The
 * home icon and the dialog's confirm both open HomeActivity and close this screen.
 */
package com.melmebex.hospitalads.setting;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.support.annotation.NonNull;
import android.support.v7.app.AlertDialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import butterknife.BindView;

import com.melmebex.hospitalads.R;
import com.melmebex.hospitalads.common.app.HospitalAdsAPP;
import com.melmebex.hospitalads.common.base.BaseActivity;
import com.melmebex.hospitalads.common.dialog.NoticeDialog;
import com.melmebex.hospitalads.common.util.ActivityAnimUtils;
import com.melmebex.hospitalads.common.util.StorageUtil;
import com.melmebex.hospitalads.home.HomeActivity;
import com.melmebex.hospitalads.setting.contract.SettingContract;
import com.melmebex.hospitalads.setting.presenter.SettingPresenter;

import permissions.dispatcher.NeedsPermission;
import permissions.dispatcher.OnNeverAskAgain;
import permissions.dispatcher.OnPermissionDenied;
import permissions.dispatcher.OnShowRationale;
import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.RuntimePermissions;

import java.io.File;

@RuntimePermissions
public class SettingActivity extends BaseActivity<SettingPresenter> implements SettingContract.SettingView {

    public static final String TAG = "SettingActivity";
    /**
     * Values of the netFlag extra; any other value, including a missing extra, shows the local
     * panel.
     */
    public static final int NET_FLAG_YES = 1;
    public static final int NET_FLAG_NO = 0;
    /**
     * Package-private so SettingActivity_ViewBinding can assign them; they are null before binding
     * and after unbind.
     */
    @BindView(R.id.home)
    ImageView mIcHome;
    @BindView(R.id.setting)
    TextView mIcSetting;
    @BindView(R.id.setting_make_file)
    TextView mMakeFile;
    @BindView(R.id.setting_file_path)
    EditText mFilePath;
    @BindView(R.id.setting_no_net)
    LinearLayout mNoNet;
    @BindView(R.id.setting_input_hospital_no)
    EditText mInputHospitalNo;
    @BindView(R.id.setting_input_device_no)
    EditText mInputDeviceNo;
    @BindView(R.id.setting_input_corp_no)
    EditText mInputCorpNo;
    @BindView(R.id.setting_input_gateway_url)
    EditText mInputGatewayUrl;
    @BindView(R.id.setting_net)
    LinearLayout mNet;
    @BindView(R.id.setting_cancel)
    TextView mCancel;
    @BindView(R.id.setting_confirm)
    TextView mConfirm;

    /**
     * Read once in initWidget and used again on confirm to choose which panel's inputs are
     * checked.
     */
    private int netFlag;

    public static void launch(Activity activity, int netFlag) {
        Intent intent = new Intent(activity, SettingActivity.class);
        // This key must match the one initWidget reads.
        intent.putExtra("netFlag", netFlag);
        activity.startActivity(intent);
        // Runs after startActivity, so it applies to the transition into the new screen.
        ActivityAnimUtils.startAnim("right-in", activity);
    }

    @Override
    protected int getLayoutId() {
        return R.layout.activity_setting;
    }

    @Override
    protected void initWidget() {
        // A launch without the extra falls back to NET_FLAG_NO, the local panel.
        netFlag = getIntent().getIntExtra("netFlag", NET_FLAG_NO);
        if (netFlag == NET_FLAG_YES) {
            mNet.setVisibility(View.VISIBLE);
            mNoNet.setVisibility(View.GONE);
        } else {
            mNet.setVisibility(View.GONE);
            mNoNet.setVisibility(View.VISIBLE);
        }
    }

    @Override
    protected void initListener() {
        mIcHome.setOnClickListener(view -> {
            // Taps that ActivityAnimUtils.isFastClick rejects are ignored, here and on the other
            // buttons.
            if (ActivityAnimUtils.isFastClick()) return;
            HomeActivity.launch(SettingActivity.this);
            finish();
        });
        // When permission is already held the folder is set up at once; otherwise a rationale or
        // the system prompt comes first, and the answer returns through
        // onRequestPermissionsResult.
        mMakeFile.setOnClickListener(view -> {
            if (ActivityAnimUtils.isFastClick()) return;
            // Check runtime permission
            StoragePermissionHelper.requestWriteStorage(SettingActivity.this);
        });
        // Tapping a field shows its cursor and gives it focus; each input below follows the same
        // pattern.
        mFilePath.setOnClickListener(view -> {
            mFilePath.setCursorVisible(true);
            mFilePath.requestFocus();
        });
        mInputHospitalNo.setOnClickListener(view -> {
            mInputHospitalNo.setCursorVisible(true);
            mInputHospitalNo.requestFocus();
        });
        mInputDeviceNo.setOnClickListener(view -> {
            mInputDeviceNo.setCursorVisible(true);
            mInputDeviceNo.requestFocus();
        });
        mInputCorpNo.setOnClickListener(view -> {
            mInputCorpNo.setCursorVisible(true);
            mInputCorpNo.requestFocus();
        });
        mInputGatewayUrl.setOnClickListener(view -> {
            mInputGatewayUrl.setCursorVisible(true);
            mInputGatewayUrl.requestFocus();
        });
        mCancel.setOnClickListener(view -> {
            if (ActivityAnimUtils.isFastClick()) return;
            finish();
        });
        mConfirm.setOnClickListener(view -> {
            if (ActivityAnimUtils.isFastClick()) return;
            // Fields are checked in the order hospital, device, corp; the first empty one shows a
            // toast and stops, so later fields are not checked.
            if (netFlag == NET_FLAG_YES) {
                String hospitalNo = mInputHospitalNo.getText().toString().trim();
                if (TextUtils.isEmpty(hospitalNo)) {
                    Toast.makeText(HospitalAdsAPP.get(), "请输入医院编号", Toast.LENGTH_SHORT).show();
                    return;
                }
                String deviceNo = mInputDeviceNo.getText().toString().trim();
                if (TextUtils.isEmpty(deviceNo)) {
                    Toast.makeText(HospitalAdsAPP.get(), "请输入设备编号", Toast.LENGTH_SHORT).show();
                    return;
                }
                String corpNo = mInputCorpNo.getText().toString().trim();
                if (TextUtils.isEmpty(corpNo)) {
                    Toast.makeText(HospitalAdsAPP.get(), "请输入院区编号", Toast.LENGTH_SHORT).show();
                    return;
                }
                String url = mInputGatewayUrl.getText().toString().trim();
                if (!url.startsWith("http")) {
                    url = "http://" + url;
                }
                if (!url.endsWith("/")) {
                    url = url + "/";
                }

                // The arguments go in the order device, hospital, corp, URL, not the order in
                // which the fields are read.
                presenter.saveNetConfig(deviceNo, hospitalNo, corpNo, url);
            } else {
                String path = mFilePath.getText().toString().trim();
                if (TextUtils.isEmpty(path)) {
                    Toast.makeText(HospitalAdsAPP.get(), "请确认文件路径", Toast.LENGTH_SHORT).show();
                    return;
                }
                // isDirectory is false both for a path that does not exist and for a plain file.
                File directory = new File(path);
                if (!directory.isDirectory()) {
                    Toast.makeText(HospitalAdsAPP.get(), "创建目录失败，请重新创建", Toast.LENGTH_SHORT).show();
                    return;
                }
                presenter.saveNativePath(path);
                // Only the local branch shows the dialog here; the network branch leaves that to
                // the presenter through the view contract.
                showDialog(true);
            }
        });
    }

    @Override
    protected void injectComponent() {
        buildActivityComponent().inject(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // The helper ignores any request code other than its own.
        StoragePermissionHelper.handleRequestResult(this, requestCode, grantResults);
    }

    /**
     * Reached only through the permission helper. It fills the field with <storage>/melmebex/res/,
     * and the isDirectory check on confirm catches a directory that was not created.
     */
    @NeedsPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void createFileDirectory() {
        String storageRoot = StorageUtil.getStoragePath();
        // An empty storage root is treated as having no access, and the method ends with a toast.
        if (TextUtils.isEmpty(storageRoot)) {
            Toast.makeText(this, "检查是否开启文件读写权限", Toast.LENGTH_SHORT).show();
            return;
        }
        // Example: a root of /storage/emulated/0 gives /storage/emulated/0/melmebex/res/.
        String directory = storageRoot + "/melmebex/res/";
        final File file = new File(directory);
        if (!file.exists()) {
            try {
                file.mkdirs();
                this.mFilePath.setText(directory);
            } catch (Exception e) {
                e.printStackTrace();
                Toast.makeText(SettingActivity.this, "创建目录失败，请重新创建", Toast.LENGTH_SHORT).show();
            }
        } else {
            this.mFilePath.setText(directory);
        }
    }

    @OnShowRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void showPermissionRationale(final PermissionRequest request) {
        // Allow sends the system request again through the PermissionRequest; deny reports it as a
        // denial toast.
        new AlertDialog.Builder(this)
                .setMessage(R.string.permission_write_rationale)
                .setPositiveButton(R.string.button_allow, (dialog, which) -> request.proceed())
                .setNegativeButton(R.string.button_deny, (dialog, which) -> request.cancel())
                .show();
    }

    @OnPermissionDenied(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStoragePermissionDenied() {
        // Reached after a denial while the system would still prompt next time.
        Toast.makeText(this, R.string.permission_write_denied, Toast.LENGTH_SHORT).show();
    }

    @OnNeverAskAgain(Manifest.permission.WRITE_EXTERNAL_STORAGE)
    void onStoragePermissionNeverAskAgain() {
        // Reached when the system will no longer show the prompt, so the user has to grant access
        // in system settings.
        Toast.makeText(this, R.string.permission_write_neverask, Toast.LENGTH_SHORT).show();
    }

    /**
     * isSuccess picks the icon, the message and the button mode (confirm on success, the error
     * row otherwise). Only confirm does anything.
     */
    @Override
    public void showDialog(boolean isSuccess) {
        new NoticeDialog(this)
                .setIconRes(isSuccess ? R.mipmap.ic_success : R.mipmap.ic_error)
                .setMessageRes(isSuccess ? R.string.notice_dialog_success : R.string.notice_dialog_error)
                .setButtonMode(isSuccess ? NoticeDialog.TYPE_CONFIRM : NoticeDialog.TYPE_ERROR)
                .setListener(new NoticeDialog.NoticeListener() {
                    @Override
                    public void onConfirm(NoticeDialog dialog) {
                        HomeActivity.launch(SettingActivity.this);
                        SettingActivity.this.finish();
                    }

                    @Override
                    public void onCancel(NoticeDialog dialog) {
                    }

                    @Override
                    public void onReset(NoticeDialog dialog) {
                    }
                })
                .show();
    }

}
