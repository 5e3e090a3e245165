/*
 * Implements the ad calls on top of the injected ApiService. ResultMapper unwraps each response
 * and turns a failed result into an ApiException error on the stream. The customMain schedulers
 * finish each stream. The ad-list call also flattens the nested response into a single list of
 * items.
 */
package com.melmebex.hospitalads.common.model.http;

import io.reactivex.Flowable;
import io.reactivex.schedulers.Schedulers;

import com.melmebex.hospitalads.common.model.http.api.ApiService;
import com.melmebex.hospitalads.common.model.http.entity.ScreenAdItemBean;
import com.melmebex.hospitalads.common.model.http.scheduler.FlowableSchedulers;

import java.util.ArrayList;
import java.util.List;

import javax.inject.Inject;

/**
 * 功能描述： 广告相关
 */
public class AdRepository implements AdApi {

    private ApiService api;

    @Inject
    public AdRepository(ApiService api) {
        this.api = api;
    }

    @Override
    public Flowable<List<ScreenAdItemBean>> getScreenAdList(String hospitalCode, String position, String status) {
        // observeOn moves the flattening map onto the computation scheduler before customMain
        // applies its own scheduling.
        return api.getScreenAdList(hospitalCode, position, status).map(new ResultMapper<>()).observeOn(Schedulers.computation()).map(model -> {
            // Only the first ad list's content is returned. A missing or empty list, or a first
            // entry without content, maps to an empty list: the server has no ads.
            if (model.getAdList() != null && model.getAdList().size() > 0 && model.getAdList().get(0).getContentList() != null) {
                return model.getAdList().get(0).getContentList();
            }
            return new ArrayList<ScreenAdItemBean>();
        }).compose(FlowableSchedulers.customMain());
    }

    /**
     * 注册广告设备接口
     */
    @Override
    public Flowable<Object> signUpDevice(String managerId, String macAddress, String ipAddress, String deviceIp, String deviceName, String deviceType, String appVersion) {
        // The payload is passed on untyped as Object; a failed result still surfaces as an
        // ApiException from ResultMapper.
        return api.signUpDevice(managerId, macAddress, ipAddress, deviceIp, deviceName, deviceName, deviceType, appVersion).map(new ResultMapper<>()).compose(FlowableSchedulers.customMain());
    }
}
