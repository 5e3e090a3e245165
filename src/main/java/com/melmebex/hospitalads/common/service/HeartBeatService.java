/*
 * Started service that posts a heartbeat form to the gateway URL through HttpClient on a repeating
 * Handler timer. onStartCommand stores the service as context and, on the first start, creates the
 * Handler and a Runnable that reschedules itself. Each run builds the form from AppConfig, the
 * device IP and the current time, sends it, and posts itself again. onDestroy removes the pending
 * Runnable, ending the chain.
 */
package com.melmebex.hospitalads.common.service;

import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.util.Log;

import com.melmebex.hospitalads.BuildConfig;
import com.melmebex.hospitalads.common.AppConfig;
import com.melmebex.hospitalads.common.app.HospitalAdsAPP;
import com.melmebex.hospitalads.common.util.DateUtil;
import com.melmebex.hospitalads.common.util.HttpClient;
import com.melmebex.hospitalads.common.util.NetworkUtils;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.Response;
import okhttp3.FormBody;

/**
 * Started, not bound. Sends a heartbeat 10 s after the first start command and then every 10 minutes.
 */
public class HeartBeatService extends Service {
    /**
     * Set in onStartCommand before the first tick is posted. sendHeartBeat passes it to
     * HttpClient.post, so it must be set first.
     */
    Context context;
    String tag = this.getClass().getSimpleName();
    /**
     * Non-null once the chain has started; onStartCommand uses this as its marker.
     */
    Handler handler;
    Runnable heartBeatRunnable;

    public HeartBeatService() {
    }

    public static void start(Context context) {
        Intent intent = new Intent(context, HeartBeatService.class);
        context.startService(intent);
    }

    @Override
    public void onCreate() {
        super.onCreate();
        Log.d(tag, "onCreate: ");
    }

    private void startHeartBeat() {
        // Built without a Looper argument, so it binds to the calling thread. onStartCommand runs
        // on the main thread, so every tick, including building the request, runs there too.
        handler = new Handler();
        heartBeatRunnable = new Runnable() {
            @Override
            public void run() {
                sendHeartBeat();
                onHeartBeatTick();
                // Reposting after the send keeps the chain alive; 10 * 60 * 1000 = 600000 ms, or
                // ten minutes, between ticks.
                handler.postDelayed(heartBeatRunnable, 10 * 60 * 1000);
            }
        };
        handler.postDelayed(heartBeatRunnable, 10 * 1000);
    }

    private void onHeartBeatTick() {

    }

    private void sendHeartBeat() {
        AppConfig appConfig = HospitalAdsAPP.get().getConfig();
        FormBody requestBody = new FormBody.Builder()
        .add("method", "heart")
        .add("deviceNo", appConfig.getDeviceNo())
        .add("deviceIp", NetworkUtils.getIpAddress(getApplicationContext()))
        .add("deviceType", "Android广告屏")
        .add("deviceVersion", "Android广告屏")
        .add("deviceMac", appConfig.getMacAddress())
        .add("service", "melmebex.wap.monitor.service")
        .add("sign_type", "RSA")
        .add("sign", "sign")
        .add("sourceCode", "3")
        .add("hospCode", appConfig.getCorpNo())
        .add("hospitalId", appConfig.getCorpId())
        .add("flowId", "123")
        .add("flowTime", DateUtil.formatDateTime(System.currentTimeMillis()))
        .build();

        // Outcomes are only logged; a failure or non-2xx code leaves the schedule unchanged.
        HttpClient.post(context, requestBody, BuildConfig.GATEWAY_URL, new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                Log.d(tag, "onFailure: " + e.getMessage());
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                Log.d(tag, "onResponse: " + response.toString());
                if (response.isSuccessful()) {
                    // string() reads the whole body and closes it; the error branch never reads
                    // its body, so it closes the response explicitly.
                    String result = response.body().string();
                    Log.d(tag, "onResponse: " + result);
                    Log.d(tag, "onResponse: " + response.headers().toString());
                    Log.d(tag, "onResponse: " + response.message());
                } else {
                    Log.e(tag, "onResponse: errorCode=" + response.code());
                    response.close();
                }
            }
        });
    }

    @Override
    public IBinder onBind(Intent intent) {
        // Returning null refuses binding; the service runs only through start.
        return null;
    }

    @Override
    public int onStartCommand(Intent intent, int flags, int startId) {
        context = this;
        Log.d(tag, "onCreate: ");
        // Only the first start command builds the chain; later ones leave it running, so one
        // chain beats at a time.
        if (handler == null) {
            startHeartBeat();
        }
        return super.onStartCommand(intent, flags, startId);
    }

    @Override
    public void onDestroy() {
        if(handler != null && heartBeatRunnable != null) {
            // Removing the queued Runnable is what stops further heartbeats once the service is
            // destroyed.
            handler.removeCallbacks(heartBeatRunnable);
        }
        super.onDestroy();
    }
}
