/*
 * Dagger factory for ApiService: it takes a Retrofit from its provider and passes it to
 * HttpModule.provideApiService, which creates the service interface from it.
 */
package com.melmebex.hospitalads.common.inject;

import javax.inject.Provider;

import com.melmebex.hospitalads.common.model.http.api.ApiService;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HttpModule_ProvideApiServiceFactory implements Factory<ApiService> {
  private final HttpModule module;
  private final Provider<Retrofit> retrofitProvider;

  public HttpModule_ProvideApiServiceFactory(
      HttpModule module, Provider<Retrofit> retrofitProvider) {
    this.module = module;
    this.retrofitProvider = retrofitProvider;
  }

  @Override
  public ApiService get() {
    return provideInstance(module, retrofitProvider);
  }

  public static ApiService provideInstance(
      HttpModule module, Provider<Retrofit> retrofitProvider) {
    return proxyProvideApiService(module, retrofitProvider.get());
  }

  public static HttpModule_ProvideApiServiceFactory create(
      HttpModule module, Provider<Retrofit> retrofitProvider) {
    return new HttpModule_ProvideApiServiceFactory(module, retrofitProvider);
  }

  /**
   * Each call runs retrofit.create again, so every get() yields a new service proxy unless the
   * component caches the result.
   */
  public static ApiService proxyProvideApiService(HttpModule instance, Retrofit retrofit) {
    return Preconditions.checkNotNull(instance.provideApiService(retrofit),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
