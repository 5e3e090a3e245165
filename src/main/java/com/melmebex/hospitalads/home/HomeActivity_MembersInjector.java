/*
 * Supplies HomeActivity with its presenter and app config from two providers, calling get on each
 * provider for every injection. The static helpers let the config be written without an injector
 * instance.
 */
package com.melmebex.hospitalads.home;

import dagger.MembersInjector;

import com.melmebex.hospitalads.common.AppConfig;
import com.melmebex.hospitalads.common.base.ActivityMembersInjector;
import com.melmebex.hospitalads.home.presenter.HomePresenterImpl;

import javax.inject.Provider;

/**
 * Fills HomeActivity's injected fields: the presenter through ActivityMembersInjector, and
 * the app config directly.
 */
public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<HomePresenterImpl> presenterProvider;
  private final Provider<AppConfig> appConfigProvider;

  public HomeActivity_MembersInjector(Provider<HomePresenterImpl> presenterProvider, Provider<AppConfig> appConfigProvider) {
    this.presenterProvider = presenterProvider;
    this.appConfigProvider = appConfigProvider;
  }

  /**
   * Static factory equivalent to the constructor.
   */
  public static MembersInjector<HomeActivity> create(Provider<HomePresenterImpl> presenterProvider, Provider<AppConfig> appConfigProvider) {
      return new HomeActivity_MembersInjector(presenterProvider, appConfigProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    injectHomeActivity(instance);
  }

  public void injectHomeActivity(HomeActivity instance) {
    // The presenter is injected before the app config.
    ActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
    injectAppConfig(instance, appConfigProvider.get());
  }

  /**
   * Writes the package-private field directly, which works because this class shares the
   * activity's package.
   */
  public static void injectAppConfig(HomeActivity instance, AppConfig appConfig) {
    instance.appConfig = appConfig;
  }
}
