/*
 * Application-wide Dagger component in Singleton scope, built from AppModule and HttpModule. Its
 * accessors expose the app, the AdApi service, the DaoSession, AppConfig and the OkHttp client to
 * dependent components such as ActivityComponent.
 */
package com.melmebex.hospitalads.common.component;

import com.melmebex.hospitalads.common.AppConfig;
import com.melmebex.hospitalads.common.app.HospitalAdsAPP;
import com.melmebex.hospitalads.common.inject.AppModule;
import com.melmebex.hospitalads.common.inject.HttpModule;
import com.melmebex.hospitalads.common.model.http.AdApi;
import com.melmebex.hospitalads.common.model.http.entity.DaoSession;

import javax.inject.Singleton;

import dagger.Component;

import okhttp3.OkHttpClient;

/**
 * App注入器
 *
 */
@Component(modules = {AppModule.class, HttpModule.class})
@Singleton
public interface AppComponent {

    HospitalAdsAPP getApp();

    AdApi getHttpService();

    DaoSession getDaoSession();

    AppConfig getAppConfig();

    OkHttpClient getOkHttpClient();

}
