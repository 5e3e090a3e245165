/*
 * Static helpers for network state, the clipboard and a process's command line. The network checks
 * reach the ConnectivityManager through the application object from HospitalAdsAPP.get(), so they
 * take no context argument. The other two work on the context or pid passed in.
 */
package com.melmebex.hospitalads.common.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.text.TextUtils;
import android.widget.Toast;

import com.melmebex.hospitalads.common.app.HospitalAdsAPP;

import java.io.BufferedReader;
import java.io.FileReader;
import java.io.IOException;

public class SystemUtil {

    /**
     * @return true if wifi is connected.
     */
    public static boolean isWifiConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) HospitalAdsAPP.get().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * @return true if mobile network is connected.
     */
    public static boolean isMobileConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) HospitalAdsAPP.get().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager
                .getNetworkInfo(ConnectivityManager.TYPE_MOBILE);
        return networkInfo != null && networkInfo.isConnected();
    }

    /**
     * @return true if there is an active network.
     */
    public static boolean isNetworkConnected() {
        ConnectivityManager connectivityManager = (ConnectivityManager) HospitalAdsAPP.get().getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        // Unlike the two checks above, this one only tests that an active network exists, not that
        // it is connected.
        return networkInfo != null;
    }

    public static void copyToClipboard(Context ctx,String url){
        ClipData clipData = ClipData.newPlainText("url", url);
        ClipboardManager clipboardManager = (ClipboardManager)ctx.getSystemService(Context.CLIPBOARD_SERVICE);
        clipboardManager.setPrimaryClip(clipData);
        // Shows a short toast, so the call has to run on a thread with a Looper, normally the main
        // thread.
        Toast.makeText(ctx, "已复制到剪贴板", Toast.LENGTH_SHORT).show();
    }


    public static String readProcessCmdline(int pid) {
        BufferedReader cmdlineReader = null;
        try {
            // /proc/<pid>/cmdline holds the arguments separated by NUL characters, and readLine
            // stops only at a line break, so the line read can contain those NULs.
            cmdlineReader = new BufferedReader(new FileReader("/proc/" + pid + "/cmdline"));
            String cmdline = cmdlineReader.readLine();
            if (!TextUtils.isEmpty(cmdline)) {
                // trim removes leading and trailing characters at or below a space, which includes
                // trailing NULs. An empty file makes readLine return null, and that null is
                // returned as it is.
                cmdline = cmdline.trim();
            }
            return cmdline;
        } catch (Throwable throwable) {
            throwable.printStackTrace();
        } finally {
            if (cmdlineReader != null) {
                try {
                    cmdlineReader.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
        return null;
    }
}
