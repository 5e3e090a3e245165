/*
 * Activity-scoped Dagger component. It depends on AppComponent for shared services, takes the
 * Activity from ActivityModule, and injects HomeActivity and SettingActivity.
 */
package com.melmebex.hospitalads.common.component;

import android.app.Activity;

import dagger.Component;

import com.melmebex.hospitalads.common.inject.ActivityModule;
import com.melmebex.hospitalads.common.scopes.ActivityScope;
import com.melmebex.hospitalads.home.HomeActivity;
import com.melmebex.hospitalads.setting.SettingActivity;

@Component(modules = ActivityModule.class, dependencies = AppComponent.class)
@ActivityScope
public interface ActivityComponent {

    Activity getActivity();

    void inject(HomeActivity activity);

    void inject(SettingActivity activity);
}
