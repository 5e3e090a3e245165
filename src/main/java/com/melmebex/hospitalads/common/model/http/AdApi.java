/*
 * Declares the two ad-server calls: fetching a hospital's screen ads filtered by position and
 * status, and registering this device with its network and app details.
 */
package com.melmebex.hospitalads.common.model.http;

import io.reactivex.Flowable;

import com.melmebex.hospitalads.common.model.http.entity.ScreenAdItemBean;

import java.util.List;

public interface AdApi {

    // ad api
    Flowable<List<ScreenAdItemBean>> getScreenAdList(String hospitalCode, String position, String status);

    Flowable<Object> signUpDevice(String managerId, String macAddress, String ipAddress,
                             String deviceIp, String deviceName, String deviceType,
                             String appVersion);

}
