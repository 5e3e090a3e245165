/*
 * Builds HomePresenterImpl for dependency injection from three providers: the ad API, the
 * DaoSession and AppConfig. get and provide make a new presenter on every call and read each
 * provider again, so whether those dependencies are shared depends on how the providers are
 * scoped. create wraps the providers in a factory. newInstance builds a presenter straight from
 * ready values without any provider.
 */
package com.melmebex.hospitalads.home.presenter;

import dagger.internal.Factory;

import com.melmebex.hospitalads.common.AppConfig;
import com.melmebex.hospitalads.common.model.http.AdApi;
import com.melmebex.hospitalads.common.model.http.entity.DaoSession;

import javax.inject.Provider;

public final class HomePresenterFactory implements Factory<HomePresenterImpl> {
  private final Provider<AdApi> adApiProvider;

  private final Provider<DaoSession> daoSessionProvider;

  private final Provider<AppConfig> appConfigProvider;

  public HomePresenterFactory(Provider<AdApi> adApiProvider,
      Provider<DaoSession> daoSessionProvider, Provider<AppConfig> appConfigProvider) {
    this.adApiProvider = adApiProvider;
    this.daoSessionProvider = daoSessionProvider;
    this.appConfigProvider = appConfigProvider;
  }

  @Override
  public HomePresenterImpl get() {
    return provide();
  }

  public HomePresenterImpl provide() {
    return provideInstance(adApiProvider, daoSessionProvider, appConfigProvider);
  }

  public static HomePresenterImpl provideInstance(Provider<AdApi> adApiProvider,
      Provider<DaoSession> daoSessionProvider, Provider<AppConfig> appConfigProvider) {
    // Each provider is asked once per presenter; the constructor then takes the item Dao from the
    // session.
    return new HomePresenterImpl(adApiProvider.get(), daoSessionProvider.get(), appConfigProvider.get());
  }

  public static HomePresenterFactory create(Provider<AdApi> adApiProvider,
      Provider<DaoSession> daoSessionProvider, Provider<AppConfig> appConfigProvider) {
    return new HomePresenterFactory(adApiProvider, daoSessionProvider, appConfigProvider);
  }

  /**
   * Proxies {@link HomePresenterImpl#HomePresenterImpl(AdApi, DaoSession, AppConfig)}.
   */
  public static HomePresenterImpl newInstance(AdApi repository, DaoSession session,
      AppConfig appConfig) {
    return new HomePresenterImpl(repository, session, appConfig);
  }
}
