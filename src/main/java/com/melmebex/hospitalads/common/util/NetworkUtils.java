/*
 * Answers connectivity questions, with or without a caller's context, and reports the device's
 * local address.
 */
package com.melmebex.hospitalads.common.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import com.melmebex.hospitalads.common.app.HospitalAdsAPP;

import java.net.InetAddress;

public class NetworkUtils {

    /**
     * 是否有已连接的网络
     */
    public static boolean isNetworkAvailable(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing service and no active network both count as offline.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        return info != null && info.isConnected();
    }

    public static boolean isConnected() {
        // Uses the application instance, so callers need no context of their own.
        return isNetworkAvailable(HospitalAdsAPP.get());
    }

    /**
     * 设备的 IPv4 地址，没有时返回空串
     */
    public static String getIpAddress(Context context) {
        InetAddress address = ((HospitalAdsAPP) context.getApplicationContext()).getLocalInetAddress();
        // getHostAddress gives the numeric text form of the address, with no host name lookup.
        return address == null ? "" : address.getHostAddress();
    }
}
