/*
 * Dagger module for application-wide singletons: it returns the app and DaoSession passed to its
 * constructor, builds one AppConfig from the app, and binds AdApi to the AdRepository instance
 * Dagger supplies.
 */
package com.melmebex.hospitalads.common.inject;

import com.melmebex.hospitalads.common.AppConfig;
import com.melmebex.hospitalads.common.app.HospitalAdsAPP;
import com.melmebex.hospitalads.common.model.http.AdApi;
import com.melmebex.hospitalads.common.model.http.AdRepository;
import com.melmebex.hospitalads.common.model.http.entity.DaoSession;

import javax.inject.Singleton;

import dagger.Module;
import dagger.Provides;

@Module
public class AppModule {

    private final HospitalAdsAPP mApp;
    private DaoSession daoSession;

    public AppModule(HospitalAdsAPP app,DaoSession daoSession) {
        mApp = app;
        this.daoSession = daoSession;
    }

    @Provides
    @Singleton
    HospitalAdsAPP getApp() {
        return mApp;
    }
    @Provides
    @Singleton
    DaoSession getDaoSession(){
        return daoSession;
    }
    /**
     * Singleton scope means this AppConfig is built once per component, not on each injection.
     */
    @Provides @Singleton AppConfig provideCache(){
        return new AppConfig(mApp);
    }
    /**
     * Dagger must be able to supply AdRepository for this binding to resolve; the method only
     * exposes that same object under the AdApi type.
     */
    @Provides
    @Singleton
    AdApi provideApi(AdRepository adRepository){
        return adRepository;
    }



}
