/*
 * Runs the write-storage permission flow for SettingActivity. requestWriteStorage either calls
 * createFileDirectory at once, shows the rationale, or asks the system. handleRequestResult turns
 * the system's answer into one of the activity's callbacks. Both sides share one request code, and
 * the rationale path uses a PermissionRequest that holds the activity weakly.
 */
package com.melmebex.hospitalads.setting;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import permissions.dispatcher.PermissionRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;

final class StoragePermissionHelper {

    /**
     * handleRequestResult acts only on results that carry this code.
     */
    private static final int REQUEST_WRITE_STORAGE = 1;

    private static final String[] WRITE_STORAGE_PERMISSIONS = new
            String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE};

    private StoragePermissionHelper() {
    }

    static void requestWriteStorage(SettingActivity activity) {
        if (PermissionUtils.hasSelfPermissions(activity, WRITE_STORAGE_PERMISSIONS)) {
            activity.createFileDirectory();
            return;
        }

        // The platform reports true here after an earlier denial, so the rationale comes before a
        // second prompt.
        if (PermissionUtils.shouldShowRequestPermissionRationale(activity, WRITE_STORAGE_PERMISSIONS)) {
            activity.showPermissionRationale(new WriteStoragePermissionRequest(activity));
            return;
        }

        ActivityCompat.requestPermissions(activity, WRITE_STORAGE_PERMISSIONS,
                REQUEST_WRITE_STORAGE);
    }

    static void handleRequestResult(SettingActivity activity, int requestCode,
                                    int[] grantResults) {
        if (requestCode != REQUEST_WRITE_STORAGE) {
            return; // Unexpected request code that wasn't for us.
        }

        if (PermissionUtils.verifyPermissions(grantResults)) {
            activity.createFileDirectory();
            return;
        }

        // After a denial, a false rationale flag means the system will not prompt again, so it is
        // reported as never-ask-again; otherwise it is a plain denial.
        if (!PermissionUtils.shouldShowRequestPermissionRationale(activity, WRITE_STORAGE_PERMISSIONS)) {
            activity.onStoragePermissionNeverAskAgain();
        } else {
            activity.onStoragePermissionDenied();
        }
    }

    private static final class WriteStoragePermissionRequest implements PermissionRequest {

        /**
         * Weak, so a pending rationale dialog does not keep a finished activity alive; once it has
         * been collected, proceed and cancel do nothing.
         */
        private final WeakReference<SettingActivity> activityRef;

        private WriteStoragePermissionRequest(SettingActivity activity) {
            this.activityRef = new WeakReference<SettingActivity>(activity);
        }

        @Override
        public void proceed() {
            SettingActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            ActivityCompat.requestPermissions(activity, WRITE_STORAGE_PERMISSIONS,
                    REQUEST_WRITE_STORAGE);
        }

        @Override
        public void cancel() {
            SettingActivity activity = activityRef.get();
            if (activity == null) {
                return;
            }

            activity.onStoragePermissionDenied();
        }
    }
}
