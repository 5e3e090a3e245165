/*
 * Dagger factory for OkHttpClient: it pulls a builder from builderProvider and hands it to
 * HttpModule.provideOkHttp, which configures that builder and builds the client.
 */
package com.melmebex.hospitalads.common.inject;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HttpModule_ProvideOkHttpClientFactory implements Factory<OkHttpClient> {
  private final HttpModule module;
  private final Provider<OkHttpClient.Builder> builderProvider;

  public HttpModule_ProvideOkHttpClientFactory(
      HttpModule module, Provider<OkHttpClient.Builder> builderProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
  }

  @Override
  public OkHttpClient get() {
    return provideInstance(module, builderProvider);
  }

  public static OkHttpClient provideInstance(
      HttpModule module, Provider<OkHttpClient.Builder> builderProvider) {
    // The builder is fetched on every call and then changed by provideOkHttp, so two calls that
    // get the same builder add the interceptor to it a second time and reset its cookie jar and
    // cache.
    return proxyProvideOkHttpClient(module, builderProvider.get());
  }

  public static HttpModule_ProvideOkHttpClientFactory create(
      HttpModule module, Provider<OkHttpClient.Builder> builderProvider) {
    return new HttpModule_ProvideOkHttpClientFactory(module, builderProvider);
  }

  /**
   * Running provideOkHttp also creates the cache File and the cookie persistor from
   * HospitalAdsAPP.get(), so the application object must be available at this point.
   */
  public static OkHttpClient proxyProvideOkHttpClient(
      HttpModule instance, OkHttpClient.Builder builder) {
    return Preconditions.checkNotNull(instance.provideOkHttp(builder),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
