/*
 * Fires one asynchronous POST and reports through the given Callback.
 */
package com.melmebex.hospitalads.common.util;

import android.content.Context;

import com.melmebex.hospitalads.common.app.HospitalAdsAPP;

import okhttp3.Callback;
import okhttp3.Request;
import okhttp3.RequestBody;

public class HttpClient {

    /**
     * 通过应用的 OkHttpClient 异步 POST，与其它请求走同一网关
     */
    public static void post(Context context, RequestBody body, String url, Callback callback) {
        // The application context must be HospitalAdsAPP or the cast throws. enqueue returns at
        // once and the callback runs on an OkHttp worker thread, not the main thread.
        Request request = new Request.Builder().url(url).post(body).build();
        ((HospitalAdsAPP) context.getApplicationContext()).getAppComponent().getOkHttpClient()
                .newCall(request).enqueue(callback);
    }
}
