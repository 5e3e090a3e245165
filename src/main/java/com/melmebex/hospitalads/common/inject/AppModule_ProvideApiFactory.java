/*
 * Supplies AdApi to Dagger by taking an AdRepository from its provider and handing it to
 * AppModule.provideApi, through the chain get → provideInstance → proxyProvideApi.
 */
package com.melmebex.hospitalads.common.inject;

import com.melmebex.hospitalads.common.model.http.AdApi;
import com.melmebex.hospitalads.common.model.http.AdRepository;

import javax.inject.Provider;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class AppModule_ProvideApiFactory implements Factory<AdApi> {
  private final AppModule module;
  private final Provider<AdRepository> apiProvider;

  public AppModule_ProvideApiFactory(
      AppModule module, Provider<AdRepository> apiProvider) {
    this.module = module;
    this.apiProvider = apiProvider;
  }

  @Override
  public AdApi get() {
    return provideInstance(module, apiProvider);
  }

  public static AdApi provideInstance(
      AppModule module, Provider<AdRepository> apiProvider) {
    // apiProvider.get() is called on each run of this factory, so whether the repository is shared
    // depends on how that provider is scoped.
    return proxyProvideApi(module, apiProvider.get());
  }

  public static AppModule_ProvideApiFactory create(
      AppModule module, Provider<AdRepository> apiProvider) {
    return new AppModule_ProvideApiFactory(module, apiProvider);
  }

  /**
   * Fails with NullPointerException if provideApi returns null, which here happens only when the
   * repository passed in is null.
   */
  public static AdApi proxyProvideApi(AppModule instance, AdRepository adRepository) {
    return Preconditions.checkNotNull(instance.provideApi(adRepository),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
