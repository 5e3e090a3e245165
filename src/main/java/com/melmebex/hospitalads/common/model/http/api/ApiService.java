/*
 * Declares the two gateway calls as Retrofit methods that return Flowable streams of the shared
 * ApiResponse envelope: a GET for the screen ad list and a form POST that registers the device.
 * Paths come from ApiConfig constants, so the base URL is whatever the Retrofit instance building
 * this interface was given.
 */
package com.melmebex.hospitalads.common.model.http.api;

import com.melmebex.hospitalads.common.model.http.ApiConfig;
import com.melmebex.hospitalads.common.model.http.entity.ScreenAdResponse;
import com.melmebex.hospitalads.common.model.http.response.ApiResponse;

import io.reactivex.Flowable;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

/**
 * 功能描述： 网关接口
 */
public interface ApiService {

    /**
     * Each argument becomes a query parameter of the same name; Retrofit leaves out a query
     * parameter whose value is null.
     */
    @GET(ApiConfig.FIND_DOUBLE_SCREEN_AD_PATH)
    Flowable<ApiResponse<ScreenAdResponse>> getScreenAdList(@Query("hospitalCode") String hospitalCode,
                                                            @Query("position") String position,
                                                            @Query("status") String status);

    /**
     * FormUrlEncoded is required for the Field parameters to be sent as a form body, and a null
     * field value is left out. Object data means only the envelope's result code matters to
     * callers.
     */
    @FormUrlEncoded
    @POST(ApiConfig.SIGN_UP_DEVICE_PATH)
    Flowable<ApiResponse<Object>> signUpDevice(@Field("managerId") String managerId,
                                               @Field("macAddress") String macAddress,
                                               @Field("ipAddress") String ipAddress,
                                               @Field("deviceIp") String deviceIp,
                                               @Field("deviceName") String deviceName,
                                               @Field("deviceNo") String deviceNo,
                                               @Field("deviceType") String deviceType,
                                               @Field("appVersion") String appVersion);
}
