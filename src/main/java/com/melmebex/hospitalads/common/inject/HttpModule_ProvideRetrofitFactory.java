/*
 * Dagger factory for the qualified Retrofit: it obtains a Retrofit.Builder and an OkHttpClient
 * from its two providers and passes both to HttpModule.provideRetrofit, which applies the root URL
 * and factories.
 */
package com.melmebex.hospitalads.common.inject;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class HttpModule_ProvideRetrofitFactory implements Factory<Retrofit> {
  private final HttpModule module;
  private final Provider<Retrofit.Builder> builderProvider;
  /**
   * Provides the client that provideRetrofit attaches, carrying the cache, cookies and interceptor
   * set up in provideOkHttp.
   */
  private final Provider<OkHttpClient> okHttpProvider;

  public HttpModule_ProvideRetrofitFactory(
      HttpModule module,
      Provider<Retrofit.Builder> builderProvider,
      Provider<OkHttpClient> okHttpProvider) {
    this.module = module;
    this.builderProvider = builderProvider;
    this.okHttpProvider = okHttpProvider;
  }

  @Override
  public Retrofit get() {
    return provideInstance(module, builderProvider, okHttpProvider);
  }

  public static Retrofit provideInstance(
      HttpModule module,
      Provider<Retrofit.Builder> builderProvider,
      Provider<OkHttpClient> okHttpProvider) {
    // The builder is fetched before the client, and okHttpProvider.get() may build the
    // OkHttpClient at this point, so the first Retrofit request can trigger the client's whole
    // setup.
    return proxyProvideRetrofit(module, builderProvider.get(), okHttpProvider.get());
  }

  public static HttpModule_ProvideRetrofitFactory create(
      HttpModule module,
      Provider<Retrofit.Builder> builderProvider,
      Provider<OkHttpClient> okHttpProvider) {
    return new HttpModule_ProvideRetrofitFactory(module, builderProvider, okHttpProvider);
  }

  /**
   * A Retrofit.Builder that is reused across calls keeps the factories already added, so building
   * from it again adds EmptyBodyConverterFactory, Gson and the RxJava adapter a second time.
   */
  public static Retrofit proxyProvideRetrofit(
      HttpModule instance, Retrofit.Builder builder, OkHttpClient client) {
    return Preconditions.checkNotNull(instance.provideRetrofit(builder, client),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
