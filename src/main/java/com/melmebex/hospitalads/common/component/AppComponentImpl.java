/*
 * Builds the application object graph. initialize wires providers in dependency order: the OkHttp
 * builder feeds the client, the Retrofit builder and client feed Retrofit, Retrofit feeds
 * ApiService, and ApiService feeds the AdApi through AdRepositoryFactory, while the app,
 * DaoSession and AppConfig come from AppModule alone. Every provider behind an accessor is wrapped
 * in DoubleCheck, so each object is created on its first get and reused afterwards. The Builder
 * requires an AppModule and falls back to a default HttpModule.
 */
package com.melmebex.hospitalads.common.component;

import com.melmebex.hospitalads.common.AppConfig;
import com.melmebex.hospitalads.common.app.HospitalAdsAPP;
import com.melmebex.hospitalads.common.inject.AppModule;
import com.melmebex.hospitalads.common.inject.AppModule_ProvideApiFactory;
import com.melmebex.hospitalads.common.inject.AppModule_ProvideAppFactory;
import com.melmebex.hospitalads.common.inject.AppModule_ProvideCacheFactory;
import com.melmebex.hospitalads.common.inject.AppModule_ProvideDaoSessionFactory;
import com.melmebex.hospitalads.common.inject.HttpModule;
import com.melmebex.hospitalads.common.inject.HttpModule_ProvideApiServiceFactory;
import com.melmebex.hospitalads.common.inject.HttpModule_ProvideOkHttpBuilderFactory;
import com.melmebex.hospitalads.common.inject.HttpModule_ProvideOkHttpClientFactory;
import com.melmebex.hospitalads.common.inject.HttpModule_ProvideRetrofitBuilderFactory;
import com.melmebex.hospitalads.common.inject.HttpModule_ProvideRetrofitFactory;
import com.melmebex.hospitalads.common.model.http.AdApi;
import com.melmebex.hospitalads.common.model.http.AdRepositoryFactory;
import com.melmebex.hospitalads.common.model.http.api.ApiService;
import com.melmebex.hospitalads.common.model.http.entity.DaoSession;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import javax.inject.Provider;

import okhttp3.OkHttpClient;

import retrofit2.Retrofit;

public final class AppComponentImpl implements AppComponent {
  private Provider<HospitalAdsAPP> appProvider;

  private Provider<Retrofit.Builder> retrofitBuilderProvider;

  private Provider<OkHttpClient.Builder> okHttpBuilderProvider;

  private Provider<OkHttpClient> okHttpClientProvider;

  private Provider<Retrofit> retrofitProvider;

  private Provider<ApiService> httpApiProvider;

  private AdRepositoryFactory serviceFactory;

  private Provider<AdApi> httpServiceProvider;

  private Provider<DaoSession> daoSessionProvider;

  private Provider<AppConfig> appConfigProvider;

  private AppComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // Order matters: each factory receives provider fields assigned above it, so moving a line
    // ahead of its inputs would hand that factory a null provider.
    this.appProvider =
        DoubleCheck.provider(AppModule_ProvideAppFactory.create(builder.appModule));

    this.retrofitBuilderProvider =
        DoubleCheck.provider(HttpModule_ProvideRetrofitBuilderFactory.create(builder.httpModule));

    this.okHttpBuilderProvider =
        DoubleCheck.provider(HttpModule_ProvideOkHttpBuilderFactory.create(builder.httpModule));

    this.okHttpClientProvider =
        DoubleCheck.provider(
            HttpModule_ProvideOkHttpClientFactory.create(
                builder.httpModule, okHttpBuilderProvider));

    // Retrofit takes the cached client provider, so Retrofit and getOkHttpClient share one
    // OkHttpClient.
    this.retrofitProvider =
        DoubleCheck.provider(
            HttpModule_ProvideRetrofitFactory.create(
                builder.httpModule, retrofitBuilderProvider, okHttpClientProvider));

    this.httpApiProvider =
        DoubleCheck.provider(HttpModule_ProvideApiServiceFactory.create(builder.httpModule, retrofitProvider));

    // Stored as is rather than through DoubleCheck.provider like the other providers.
    this.serviceFactory = AdRepositoryFactory.create(httpApiProvider);

    // DoubleCheck caches the AdApi itself, so the module method behind this factory runs at most
    // once per component.
    this.httpServiceProvider =
        DoubleCheck.provider(AppModule_ProvideApiFactory.create(builder.appModule, serviceFactory));

    // DaoSession and AppConfig depend only on AppModule, so creating them never builds any part of
    // the HTTP chain.
    this.daoSessionProvider =
        DoubleCheck.provider(AppModule_ProvideDaoSessionFactory.create(builder.appModule));

    this.appConfigProvider =
        DoubleCheck.provider(AppModule_ProvideCacheFactory.create(builder.appModule));
  }

  @Override
  public HospitalAdsAPP getApp() {
    return appProvider.get();
  }

  @Override
  public AdApi getHttpService() {
    // The first call creates the whole chain behind it; here that means the OkHttp client,
    // Retrofit, ApiService and the AdApi, each built once.
    return httpServiceProvider.get();
  }

  @Override
  public DaoSession getDaoSession() {
    return daoSessionProvider.get();
  }

  @Override
  public AppConfig getAppConfig() {
    return appConfigProvider.get();
  }

  @Override
  public OkHttpClient getOkHttpClient() {
    return okHttpClientProvider.get();
  }

  public static final class Builder {
    private AppModule appModule;

    private HttpModule httpModule;

    private Builder() {
    }

    public AppComponent build() {
      // AppModule has no default and must be supplied before build.
      if (appModule == null) {
        throw new IllegalStateException(AppModule.class.getCanonicalName() + " must be set");
      }
      if (httpModule == null) {
        // When no HttpModule was set, one is created with its no-argument constructor, so callers
        // may skip httpModule.
        this.httpModule = new HttpModule();
      }
      return new AppComponentImpl(this);
    }

    public Builder appModule(AppModule appModule) {
      // A null argument throws a NullPointerException immediately, not at build.
      this.appModule = Preconditions.checkNotNull(appModule);
      return this;
    }

    public Builder httpModule(HttpModule httpModule) {
      this.httpModule = Preconditions.checkNotNull(httpModule);
      return this;
    }
  }
}
