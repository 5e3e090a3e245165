/*
 * Dagger factory for AppConfig that forwards to AppModule.provideCache through provideInstance and
 * proxyProvideCache, checking the result for null.
 */
package com.melmebex.hospitalads.common.inject;

import com.melmebex.hospitalads.common.AppConfig;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideCacheFactory implements Factory<AppConfig> {
  private final AppModule module;

  public AppModule_ProvideCacheFactory(AppModule module) {
    this.module = module;
  }

  @Override
  public AppConfig get() {
    return provideInstance(module);
  }

  /**
   * Each call runs provideCache again and so builds a new AppConfig; this method itself keeps no
   * instance.
   */
  public static AppConfig provideInstance(AppModule module) {
    return proxyProvideCache(module);
  }

  public static AppModule_ProvideCacheFactory create(AppModule module) {
    return new AppModule_ProvideCacheFactory(module);
  }

  public static AppConfig proxyProvideCache(AppModule instance) {
    return Preconditions.checkNotNull(instance.provideCache(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
