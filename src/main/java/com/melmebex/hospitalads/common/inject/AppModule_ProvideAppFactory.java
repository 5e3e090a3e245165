/*
 * Dagger factory returning the HospitalAdsAPP stored in an AppModule: get() calls provideInstance,
 * which calls proxyProvideApp, which reads getApp() and rejects null.
 */
package com.melmebex.hospitalads.common.inject;

import com.melmebex.hospitalads.common.app.HospitalAdsAPP;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideAppFactory implements Factory<HospitalAdsAPP> {
  private final AppModule module;

  public AppModule_ProvideAppFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public HospitalAdsAPP get() {
    return provideInstance(module);
  }

  public static HospitalAdsAPP provideInstance(AppModule module) {
    return proxyProvideApp(module);
  }

  public static AppModule_ProvideAppFactory create(AppModule module) {
    return new AppModule_ProvideAppFactory(module);
  }

  /**
   * A null app given to the AppModule constructor shows up here as a NullPointerException at
   * injection time, not when the module is built.
   */
  public static HospitalAdsAPP proxyProvideApp(AppModule instance) {
    return Preconditions.checkNotNull(instance.getApp(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
