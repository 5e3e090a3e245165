/*
 * Dagger factory that yields the Activity held by an ActivityModule: get() delegates through
 * provideInstance to proxyProvideActivity, which calls the module's getActivity() and rejects a
 * null result.
 */
package com.melmebex.hospitalads.common.inject;

import android.app.Activity;

import dagger.internal.Factory;
import dagger.internal.Preconditions;

public final class ActivityModule_ProvideActivityFactory implements Factory<Activity> {
  private final ActivityModule module;

  public ActivityModule_ProvideActivityFactory(ActivityModule module) {
    this.module = module;
  }

  @Override
  public Activity get() {
    return provideInstance(module);
  }

  public static Activity provideInstance(ActivityModule module) {
    return proxyProvideActivity(module);
  }

  public static ActivityModule_ProvideActivityFactory create(ActivityModule module) {
    return new ActivityModule_ProvideActivityFactory(module);
  }

  public static Activity proxyProvideActivity(ActivityModule instance) {
    return Preconditions.checkNotNull(instance.getActivity(),
        "Cannot return null from a non-@Nullable @Provides method");
  }
}
