package com.melmebex.hospitalads.home;

import dagger.MembersInjector;

import com.melmebex.hospitalads.common.AppConfig;
import com.melmebex.hospitalads.common.base.ActivityMembersInjector;
import com.melmebex.hospitalads.home.presenter.HomePresenterImpl;

import javax.inject.Provider;

/**
 * Fills HomeActivity's injected fields: the presenter through ActivityMembersInjector, and
 * registration directly.
 */
public final class HomeActivity_MembersInjector implements MembersInjector<HomeActivity> {
  private final Provider<HomePresenterImpl> presenterProvider;
  private final Provider<AppConfig> registrationProvider;

  public HomeActivity_MembersInjector(Provider<HomePresenterImpl> presenterProvider, Provider<AppConfig> registrationProvider) {
    this.presenterProvider = presenterProvider;
    this.registrationProvider = registrationProvider;
  }

  public static MembersInjector<HomeActivity> create(Provider<HomePresenterImpl> presenterProvider, Provider<AppConfig> registrationProvider) {
      return new HomeActivity_MembersInjector(presenterProvider, registrationProvider);
  }

  @Override
  public void injectMembers(HomeActivity instance) {
    injectHomeActivity(instance);
  }

  public void injectHomeActivity(HomeActivity instance) {
    // The presenter is injected before registration.
    ActivityMembersInjector.injectPresenter(instance, presenterProvider.get());
    injectRegistration(instance, registrationProvider.get());
  }

  /**
   * Static, so the field can be set without an injector instance. This works because the field is
   * package-private in the same package.
   */
  public static void injectRegistration(HomeActivity instance, AppConfig registration) {
    instance.registration = registration;
  }
}
