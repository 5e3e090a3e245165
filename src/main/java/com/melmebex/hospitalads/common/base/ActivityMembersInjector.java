/*
 * Fills the presenter field of a BaseActivity, either through a MembersInjector built around a
 * Provider or through the static injectPresenter, which ActivityComponentImpl calls directly.
 */
package com.melmebex.hospitalads.common.base;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class ActivityMembersInjector<T extends MvpPresenter> implements MembersInjector<BaseActivity<T>> {
  private final Provider<T> presenterProvider;

  public ActivityMembersInjector(Provider<T> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static <T extends MvpPresenter> MembersInjector<BaseActivity<T>> create(
      Provider<T> presenterProvider) {
    return new ActivityMembersInjector<>(presenterProvider);
  }

  @Override
  public void injectMembers(BaseActivity<T> instance) {
    // The provider is asked for a presenter on every injection, so whether activities share a
    // presenter depends only on that provider.
    injectPresenter(instance, presenterProvider.get());
  }

  public static <T extends MvpPresenter> void injectPresenter(BaseActivity<T> instance, T presenter) {
    instance.presenter = presenter;
  }
}
