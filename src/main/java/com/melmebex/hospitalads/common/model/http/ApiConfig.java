/*
 * Holds request constants and works out the server root from the app's configured gateway. A
 * non-empty gateway is normalised and also set as RetrofitUrlManager's global domain, a side
 * effect repeated on every call. An empty gateway returns a fixed default and leaves the global
 * domain untouched.
 */
package com.melmebex.hospitalads.common.model.http;

import android.text.TextUtils;
import android.util.Log;

import com.melmebex.hospitalads.common.app.HospitalAdsAPP;

import me.jessyan.retrofiturlmanager.RetrofitUrlManager;

public class ApiConfig {

    public static final String CONTENT_TYPE_FORM = "application/x-www-form-urlencoded";

    // url
    public static final String ADVERTISE_PATH = "advertise/";
    public static final String SIGN_UP_DEVICE_PATH = "adApi/open/signUpDevice.do";
    public static final String FIND_DOUBLE_SCREEN_AD_PATH = "adApi/open/findDoubleScreenAd.json";

    public static String getRootUrl() {
        String url = HospitalAdsAPP.get().getConfig().getGateWayUrl();
        Log.d("TAG", "getRootUrl: =" + url);
        if (TextUtils.isEmpty(url)) {
            return "https://adserver.example/";
        } else {
            if (!url.startsWith("http")) {
                url = "http://" + url;
            }
            if (!url.endsWith("/")) {
                url += "/";
            }
            // 其它主机的请求（心跳）也走已配置的网关
            RetrofitUrlManager.getInstance().setGlobalDomain(url);
            return url;
        }
    }

}
