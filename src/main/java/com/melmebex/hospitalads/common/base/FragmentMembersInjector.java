/*
 * Assigns a presenter to a BaseFragment's presenter field, either through a MembersInjector built
 * around a Provider or through the static injectPresenter.
 */
package com.melmebex.hospitalads.common.base;

import dagger.MembersInjector;

import javax.inject.Provider;

public final class FragmentMembersInjector<T extends MvpPresenter> implements MembersInjector<BaseFragment<T>> {
  private final Provider<T> presenterProvider;

  public FragmentMembersInjector(Provider<T> presenterProvider) {
    this.presenterProvider = presenterProvider;
  }

  public static <T extends MvpPresenter> MembersInjector<BaseFragment<T>> create(Provider<T> presenterProvider) {
    return new FragmentMembersInjector<>(presenterProvider);
  }

  @Override
  public void injectMembers(BaseFragment<T> instance) {
    // A fresh get on each injection, so whether fragments share a presenter depends only on the
    // provider.
    injectPresenter(instance, presenterProvider.get());
  }

  public static <T extends MvpPresenter> void injectPresenter(BaseFragment<T> instance,
      T presenter) {
    instance.presenter = presenter;
  }
}
