/*
 * Implements ActivityComponent. Its Builder requires both an ActivityModule and an AppComponent,
 * and initialize caches the module's Activity behind a DoubleCheck provider. Each inject call
 * builds a new presenter from AppComponent services and writes it into the activity through
 * ActivityMembersInjector; HomeActivity also receives the AppConfig. Presenters are not cached, so
 * every inject produces a separate instance.
 */
package com.melmebex.hospitalads.common.component;

import dagger.internal.DoubleCheck;
import dagger.internal.Preconditions;

import android.app.Activity;

import com.melmebex.hospitalads.common.base.ActivityMembersInjector;
import com.melmebex.hospitalads.common.inject.ActivityModule;
import com.melmebex.hospitalads.common.inject.ActivityModule_ProvideActivityFactory;
import com.melmebex.hospitalads.home.HomeActivity;
import com.melmebex.hospitalads.home.HomeActivity_MembersInjector;
import com.melmebex.hospitalads.home.presenter.HomePresenterImpl;
import com.melmebex.hospitalads.setting.SettingActivity;
import com.melmebex.hospitalads.setting.presenter.SettingPresenter;

import javax.inject.Provider;

public final class ActivityComponentImpl implements ActivityComponent {
  private AppComponent appComponent;

  private Provider<Activity> activityProvider;

  private ActivityComponentImpl(Builder builder) {
    initialize(builder);
  }

  public static Builder builder() {
    return new Builder();
  }

  /**
   * Builds a new HomePresenterImpl on every call; checkNotNull turns a null from any AppComponent
   * accessor into a NullPointerException carrying the given message.
   */
  private HomePresenterImpl getHomePresenter() {
    return new HomePresenterImpl(
        Preconditions.checkNotNull(appComponent.getHttpService(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.getDaoSession(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.getAppConfig(), "Cannot return null from a non-@Nullable component method"));
  }

  private SettingPresenter getSettingPresenter() {
    return new SettingPresenter(
        Preconditions.checkNotNull(appComponent.getHttpService(), "Cannot return null from a non-@Nullable component method"),
        Preconditions.checkNotNull(appComponent.getAppConfig(), "Cannot return null from a non-@Nullable component method"));
  }

  private void initialize(final Builder builder) {
    // DoubleCheck remembers the first Activity the module returns, so getActivity yields that same
    // instance for the life of this component.
    this.activityProvider =
        DoubleCheck.provider(ActivityModule_ProvideActivityFactory.create(builder.activityModule));

    // Only the reference is kept; the AppComponent accessors are called each time a presenter or
    // field is injected.
    this.appComponent = builder.appComponent;
  }

  @Override
  public Activity getActivity() {
    return activityProvider.get();
  }

  @Override
  public void inject(HomeActivity activity) {
    injectHomeActivity(activity);
  }

  @Override
  public void inject(SettingActivity activity) {
    injectSettingActivity(activity);
  }

  /**
   * Sets the presenter first, then the app config from getAppConfig.
   */
  private HomeActivity injectHomeActivity(HomeActivity instance) {
    ActivityMembersInjector.injectPresenter(instance, getHomePresenter());
    // With AppComponentImpl the AppConfig provider is DoubleCheck-wrapped, so the activity and its
    // presenter receive the same AppConfig instance.
    HomeActivity_MembersInjector.injectAppConfig(instance,
        Preconditions.checkNotNull(appComponent.getAppConfig(), "Cannot return null from a non-@Nullable component method"));
    return instance;
  }

  private SettingActivity injectSettingActivity(SettingActivity instance) {
    // SettingPresenter needs only the HTTP service and AppConfig, and SettingActivity gets no
    // field besides its presenter.
    ActivityMembersInjector.injectPresenter(instance, getSettingPresenter());
    return instance;
  }

  public static final class Builder {
    private ActivityModule activityModule;

    private AppComponent appComponent;

    private Builder() {
    }

    public ActivityComponent build() {
      // Neither dependency has a default, so a missing setter call fails here with
      // IllegalStateException rather than later at injection time.
      if (activityModule == null) {
        throw new IllegalStateException(ActivityModule.class.getCanonicalName() + " must be set");
      }
      if (appComponent == null) {
        throw new IllegalStateException(AppComponent.class.getCanonicalName() + " must be set");
      }
      return new ActivityComponentImpl(this);
    }

    public Builder activityModule(ActivityModule activityModule) {
      // A null module is rejected at once with a NullPointerException.
      this.activityModule = Preconditions.checkNotNull(activityModule);
      return this;
    }

    public Builder appComponent(AppComponent appComponent) {
      this.appComponent = Preconditions.checkNotNull(appComponent);
      return this;
    }
  }
}
