/*
 * Implements FragmentComponent with a single DoubleCheck provider that caches the Activity from
 * FragmentModule. The Builder requires both a FragmentModule and an AppComponent before build, and
 * each setter rejects null.
 */
package com.melmebex.hospitalads.common.component;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import android.app.Activity;

import com.melmebex.hospitalads.common.inject.FragmentModule;
import com.melmebex.hospitalads.common.inject.FragmentModule_ProvideActivityFactory;

import javax.inject.Provider;

public final class FragmentComponentImpl implements FragmentComponent {
  private Provider<Activity> activityProvider;

  private FragmentComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  private void initialize(final Builder builder) {
    // The first getActivity call asks the module for the Activity, and later calls return that
    // same instance.
    this.activityProvider =
        DoubleCheck.provider(FragmentModule_ProvideActivityFactory.create(builder.fragmentModule));
  }

  @Override
  public Activity getActivity() {
    return activityProvider.get();
  }

  public static final class Builder {
    private FragmentModule fragmentModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public FragmentComponent build() {
      // A missing setter call fails here with IllegalStateException, whose message names the
      // module or component class that was not set.
      if (fragmentModule == null) {
        throw new IllegalStateException(FragmentModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new FragmentComponentImpl(this);
    }

    public Builder fragmentModule(FragmentModule fragmentModule) {
      // A null argument throws a NullPointerException at once rather than at build.
      this.fragmentModule = Preconditions.checkNotNull(fragmentModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
