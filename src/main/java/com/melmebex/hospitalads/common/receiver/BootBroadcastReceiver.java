package com.melmebex.hospitalads.common.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.melmebex.hospitalads.BuildConfig;

/** 开机广播监听
 * This broadcast receiver will listen for system boot
 * and launch the main activity of the app
 *
 */
public class BootBroadcastReceiver extends BroadcastReceiver {
    /**
     * The intent action is not checked, so any broadcast delivered here starts the app's launch
     * activity.
     */
    @Override
    public void onReceive(Context context, Intent intent) {
        Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        context.startActivity(launchIntent);
    }
}
