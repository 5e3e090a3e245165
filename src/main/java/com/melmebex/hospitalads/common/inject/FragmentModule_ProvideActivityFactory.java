/*
 * Dagger factory for the Activity from a FragmentModule: get() delegates through provideInstance
 * to proxyProvideActivity, which checks the result for null.
 */
package com.melmebex.hospitalads.common.inject;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class FragmentModule_ProvideActivityFactory implements Factory<Activity> {
  private final FragmentModule module;

  public FragmentModule_ProvideActivityFactory(FragmentModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return provideInstance(module);
  }

  public static Activity provideInstance(FragmentModule module) {
    return proxyProvideActivity(module);
  }

  public static FragmentModule_ProvideActivityFactory create(FragmentModule module) {
    return new FragmentModule_ProvideActivityFactory(module);
  }

  /**
   * Calls getActivity() on the module each time, so injecting through a fragment that is not
   * attached to an Activity throws NullPointerException with the message below.
   */
  public static Activity proxyProvideActivity(FragmentModule instance) {
    return Preconditions.checkNotNull(instance.getActivity(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
