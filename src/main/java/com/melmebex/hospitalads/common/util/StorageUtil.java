/*
 * Single lookup of the external storage root path.
 */
package com.melmebex.hospitalads.common.util;

import android.os.Environment;

public class StorageUtil {

    /**
     * 外部存储根目录，未挂载时返回空串
     */
    public static String getStoragePath() {
        // Only MEDIA_MOUNTED counts; a read-only mount falls through to the empty string.
        if (Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())) {
            return Environment.getExternalStorageDirectory().getAbsolutePath();
        }
        return "";
    }
}
