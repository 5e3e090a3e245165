/*
 * Gates the ad download on the WRITE_EXTERNAL_STORAGE permission. requestStorage runs
 * addDownloadTasks at once when the permission is held. Otherwise it stores a pending request
 * carrying the ads and either shows the activity's rationale dialog or asks the system.
 * handleRequestResult, fed from onRequestPermissionsResult, grants that request or reports the
 * denial, then clears it. The pending request is one static slot, so a newer call replaces an
 * older one.
 */
package com.melmebex.hospitalads.home;

import android.Manifest;
import android.support.v4.app.ActivityCompat;

import com.melmebex.hospitalads.common.model.http.entity.ScreenAdItemBean;

import permissions.dispatcher.GrantableRequest;
import permissions.dispatcher.PermissionUtils;

import java.lang.ref.WeakReference;
import java.util.List;

final class StoragePermissionHelper {
    private StoragePermissionHelper() {
    }

    private static final int REQUEST_CODE = 0;
    private static final String[] PERMISSIONS = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
    private static GrantableRequest pendingRequest;

    static void requestStorage(HomeActivity target, List<ScreenAdItemBean> ads) {
        //获取存储权限
        if (PermissionUtils.hasSelfPermissions(target, PERMISSIONS)) {
            target.addDownloadTasks(ads);
        } else {
            pendingRequest = new StoragePermissionRequest(target, ads);
            if (PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
                target.showWriteStorageRationale(pendingRequest);
            } else {
                // 直接请求权限
                ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
            }
        }
    }

    static void handleRequestResult(HomeActivity target, int requestCode,
                                    int[] grantResults) {
        // Results with other request codes are ignored and leave the pending request in place.
        if (requestCode == REQUEST_CODE) {
            //如果授权了
            if (PermissionUtils.verifyPermissions(grantResults)) {
                if (pendingRequest != null) {
                    pendingRequest.grant();
                }
            } else if (!PermissionUtils.shouldShowRequestPermissionRationale(target, PERMISSIONS)) {
                target.onWriteStorageNeverAsk();
            } else {
                target.onWriteStorageDenied();
            }
            pendingRequest = null;
        }
    }

    private static final class StoragePermissionRequest implements GrantableRequest {
        /**
         * Held weakly so a finished activity is not kept alive; if it is gone, each callback does
         * nothing.
         */
        private final WeakReference<HomeActivity> activityRef;

        private final List<ScreenAdItemBean> ads;

        private StoragePermissionRequest(HomeActivity target, List<ScreenAdItemBean> ads) {
            this.activityRef = new WeakReference<>(target);
            this.ads = ads;
        }

        @Override
        public void proceed() {
            HomeActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            ActivityCompat.requestPermissions(target, PERMISSIONS, REQUEST_CODE);
        }

        @Override
        public void cancel() {
            HomeActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            target.onWriteStorageDenied();
        }

        @Override
        public void grant() {
            HomeActivity target = activityRef.get();
            if (target == null) {
                return;
            }
            target.addDownloadTasks(ads);
        }
    }
}
