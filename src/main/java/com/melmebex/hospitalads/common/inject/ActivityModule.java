/*
 * Holds the Activity passed to its constructor and offers it to Dagger as an ActivityScope
 * binding, so one component shares that same instance.
 */
package com.melmebex.hospitalads.common.inject;

import android.app.Activity;

import com.melmebex.hospitalads.common.scopes.ActivityScope;

import dagger.Module;
import dagger.Provides;

@Module
public class ActivityModule {
    private Activity activity;

    public ActivityModule(Activity activity) {
        this.activity = activity;
    }


    @Provides
    @ActivityScope
    public Activity getActivity() {
        return activity;
    }

}
