/*
 * Service whose destruction opens the app's launch activity. startRelaunch stores a context, sets
 * relaunching and starts the service. When the service is destroyed, for example through
 * stopRelaunch, onDestroy starts the package's launch intent through the stored context.
 */
package com.melmebex.hospitalads.common.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.IBinder;
import android.util.Log;

import com.melmebex.hospitalads.BuildConfig;

public class LaucherService extends Service {
    public LaucherService() {
    }

    String tag = LaucherService.class.getSimpleName();
    /**
     * Set by startRelaunch, or in onCreate when the system recreates the service in a new process,
     * so that onDestroy always has a context.
     */
    static Context appContext;
    /**
     * startRelaunch sets this to true; nothing in this class sets it back.
     */
    public static boolean relaunching = false;

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(tag, "onCreate: ");
        if (appContext == null) appContext = getApplicationContext();
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        Log.d(tag, "onStartCommand: ");
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public IBinder onBind(Intent intent) {
        return null;
    }

    @Override
    public void onDestroy() {
        // Runs on every destroy, including the one stopRelaunch causes, so each stop of this
        // service brings the launch activity up. The activity starts before super.onDestroy.
        Intent launchIntent = appContext.getPackageManager().getLaunchIntentForPackage(BuildConfig.APPLICATION_ID);
        appContext.startActivity(launchIntent);
        super.onDestroy();
    }

    public static void startRelaunch(Context context) {
        Log.d("TAG", "onCreate: start relauch service");
        appContext = context;
        relaunching = true;
        Intent intent = new Intent(context, LaucherService.class);
        // Starting an already running service creates no second instance; it only delivers another
        // onStartCommand.
        context.startService(intent);
    }

    public static void stopRelaunch(Context context) {
        Intent intent = new Intent(context, LaucherService.class);
        context.stopService(intent);
    }
}
